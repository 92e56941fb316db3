/*
 * Gathers one player's typing and game counters in memory and turns them into ContentValues for a
 * database row. Counters are raised by the add methods or replaced by the setters. Every int
 * counter outside the letter array starts at -1, so on a fresh object addGameWin(1) leaves gameWin
 * at 0. Each new PlayerStats overwrites the static instance, so getInstance returns the most
 * recently built object, or null before any is built.
 */
package com.lantavel.data;

import android.content.ContentValues;

/**
 * Per-user typing and game counters; alphabetCounts and hitCount are persisted together as
 * one comma-separated string.
 */
public class PlayerStats{

	private int uid = -1;		//用户id
	private int stringType = -1;	//打出字符串的次数
	private int letterType = -1;	//按字母的次数
		
	/**
	 * Index 0 is 'a' and 25 is 'z'; unlike the other counters these start at zero, because a new
	 * int array is zero-filled.
	 */
	private int[] alphabetCounts = new int[26];	//a到z各字母出现的次数
	private int hitCount = -1;
	private int keystrokes = -1;
	
	private int endlessResult = -1;	//最好成绩
	private int exp = -1; 	//总经验值
	private int gameWin = -1;	//胜利次数
	private int gameLose = -1;	//失败次数
	private int gameQuit = -1;	//中途退出次数
	private int mazeKilled = -1;
	private int stormKilled = -1;
	private int rainKilled = -1;
	private int normalKilled = -1;
	private int rotatingKilled = -1;
	private int blinkingKilled = -1;
	private int invisibleKilled = -1;
	private int lurkKilled =-1;

	/**
	 * Saved by toContentValues, but boostActive below is not, so the boost lasts only as long as
	 * this object.
	 */
	private boolean oldUser = false;
	private boolean boostActive = false;
	
	/**
	 * This field is public and the constructor writes it with no guard, so building a second
	 * PlayerStats replaces the one that other code reaches through getInstance.
	 */
	public static PlayerStats instance;

	public PlayerStats () {
		instance = this;
	}
	
	public static PlayerStats getInstance () {
		return instance;
	}

	
	/**
	 * These setters replace a kill counter outright, while the matching add methods further down
	 * add to its current value.
	 */
	public void setStormKilled (int i) { stormKilled = i; }
	public void setRainKilled (int i) { rainKilled = i; }
	public void setNormalKilled (int i) { normalKilled = i; }
	public void setRotatingKilled (int i) { rotatingKilled = i; }
	public void setBlinkingKilled (int i) { blinkingKilled = i; }
	public void setInvisibleKilled (int i) { invisibleKilled = i; }
	public void setLurkKilled (int i) { lurkKilled = i; }
	
	
	/**
	 * Only lowercase 'a' to 'z' map inside the array. An uppercase letter such as 'A' gives index
	 * 65 - 97 = -32 and throws ArrayIndexOutOfBoundsException.
	 */
	public int getLetterCount(char alphabet){
		return alphabetCounts[alphabet - 97];			//a.ascii = 97, b.ascii = 98...因此减97正好是所求下标
	}
	
	/**
	 * Uses the same index rule as getLetterCount; for example, addLetterCount('c', 2) on a stored
	 * 5 leaves 7 at index 2.
	 */
	public void addLetterCount(char alphabet, int count){
		int tmp = alphabetCounts[alphabet - 97];
		tmp += count;
		alphabetCounts[alphabet - 97] = tmp;
	}
	
	public void addStringType(int i){		//打字符串的次数
		stringType += i;
	}
	
	/**
	 * Reads the serializeAlphabet format: 26 letter counts, then hitCount. Fewer than 27
	 * fields throws ArrayIndexOutOfBoundsException, a non-integer field throws
	 * NumberFormatException, and extra fields are ignored.
	 */
	public void loadAlphabet(String alpha){
		//尝试解析alpha，从中读取字母次数值
		
		String[] all = alpha.split(",");
		// The array is overwritten in place as parsing goes, so a bad field partway through leaves
		// the earlier letters already replaced when the exception is thrown.
		for(int i = 0; i < 26; i++){
			alphabetCounts[i] = Integer.parseInt(all[i]);
		}
		hitCount = Integer.parseInt(all[26]);
	}
	
	public void setOldUser(boolean olduser){ this.oldUser = olduser; }
	
	public void activateBoost () { boostActive = true; }
	
	public void addLetterType(int i){		//打按字母的次数
		letterType += i;
	}
	
	public int getStringType(){			//返回打字符串的次数
		return stringType;
	}
	
	public void addHitCount(int i){
		hitCount += i;
	}
	
	public int getLetterType(){		//返回按字母的次数
		return letterType;
	}
	
	public void addKeystrokes(int i){
		keystrokes += i;
	}
	
	public int getHitCount(){
		return hitCount;
	}
	
	/**
	 * With boost on, each gain is multiplied by four, so addExp(10) adds 40. Nothing in this class
	 * sets boostActive back to false, so after activateBoost every later gain on this object is
	 * quadrupled.
	 */
	public void addExp(int i){
		if (boostActive)
			exp += i * 4;
		else
			exp += i;
	}

	public int getKeystrokes(){
		return keystrokes;
	}
	
	public void addGameWin(int i){		//玩游戏赢的次数
		gameWin += i;
	}
	
	public int getEndlessResult(){
		return endlessResult;
	}
	
	public void addGameLose(int i){		//玩游戏输的次数
		gameLose += i;
	}
	
	public int getExp(){
		return exp;
	}
	
	public void addGameQuit(int i){		//游戏中没完成就退出的次数
		gameQuit += i;
	}
	
	public int getGameWin(){
		return gameWin;
	}
	
	/**
	 * The parameter has the same name as the field, so the field is reached through this.
	 */
	public void addMazeKilled(int mazeKilled){
		int tmp = this.mazeKilled;
		tmp += mazeKilled;
		this.mazeKilled = tmp;
	}
	
	public int getGameLose(){
		return gameLose;
	}
	
	public void addStormKilled(int i){
		int tmp = stormKilled;
		tmp += i;
		this.stormKilled = tmp;
	}
	
	public int getGameQuit(){
		return gameQuit;
	}
	
	public void addRainKilled(int i){
		int tmp = rainKilled;
		tmp += i;
		this.rainKilled = tmp;
	}
	
	public int getMazeKilled(){
		return mazeKilled;
	}
	
	public void addNormalKilled(int i){
		int tmp = normalKilled;
		tmp += i;
		this.normalKilled = tmp;
	}
	
	public int getStormKilled(){
		return stormKilled;
	}
	
	public void addRotatingKilled(int i){
		int tmp = rotatingKilled;
		tmp += i;
		this.rotatingKilled = tmp;
	}
	
	public int getRainKilled(){
		return rainKilled;
	}
	
	public void addBlinkingKilled(int i){
		int tmp = blinkingKilled;
		tmp += i;
		this.blinkingKilled = tmp;
	}
	
	public int getNormalKilled(){
		return normalKilled;
	}
	
	public void addInvisibleKilled(int i){
		int tmp = invisibleKilled;
		tmp += i;
		this.invisibleKilled = tmp;
	}
	
	public int getRotatingKilled(){
		return rotatingKilled;
	}
	
	public void addLurkKilled(int i){
		int tmp = lurkKilled;
		tmp += i;
		this.lurkKilled = tmp;
	}
	
	public int getBlinkingKilled(){
		return blinkingKilled;
	}
	
	public void setUid(int id){			//设置用户id
		uid = id;
	}
	
	public int getInvisibleKilled(){
		return invisibleKilled;
	}
	
	public void setStringType(int str){
		stringType = str;
	}
	
	public int getLurkKilled(){
		return lurkKilled;
	}
	
	public void setLetterType(int letter){
		letterType = letter;
	}
	
	public boolean isOldUser(){ return oldUser; }
	
	public void setKeystrokes(int count){
		keystrokes = count;
	}
	
	/**
	 * Each count is followed by a comma and hitCount ends the string, giving 27 fields with
	 * no trailing comma.
	 */
	public String serializeAlphabet(){
		// Builds the string by repeated concatenation. On a fresh object the result is twenty-six
		// "0," fields followed by "-1", because hitCount still holds its -1 start value.
		String s = "";
		for(int i = 0; i < 26; i++){
			s += alphabetCounts[i];
			s += ",";
		}
		s += hitCount;
		
		return s;
	}
	
	public void setEndlessResult(int result){
		endlessResult = result;
	}
	
	public ContentValues toContentValues(){
		ContentValues cv = new ContentValues();
		
		// While uid is still -1 the key is left out, so these values carry no uid at all. Every
		// other field is written even when it still holds -1.
		if (uid != -1)
			cv.put("uid", uid);
		cv.put("stringType", stringType);
		cv.put("letterType", letterType);
		// Letter counts and hitCount share one text value, which loadAlphabet reads back.
		cv.put("alphabetType", serializeAlphabet());
		// The keystrokes counter is stored under the column name wrongType, so a reader must map
		// that column back to setKeystrokes.
		cv.put("wrongType", keystrokes);
		cv.put("endlessResult", endlessResult);
		cv.put("exp", exp);
		cv.put("gameWin", gameWin);
		cv.put("gameLose", gameLose);
		cv.put("gameQuit", gameQuit);
		cv.put("mazeKilled", mazeKilled);
		cv.put("stormKilled", stormKilled);
		cv.put("rainKilled", rainKilled);
		cv.put("normalKilled", normalKilled);
		cv.put("rotatingKilled", rotatingKilled);
		cv.put("blinkingKilled", blinkingKilled);
		cv.put("invisibleKilled", invisibleKilled);
		cv.put("lurkKilled", lurkKilled);
		// oldUser goes in as a boolean, and boostActive is not among these values.
		cv.put("oldUser", oldUser);
		
		return cv;
	}
	
	public void setExp(int num){
		exp = num;
	}
	
	public void setGameWin(int num){
		gameWin = num;
	}
	
	public void setGameLose(int num){
		gameLose = num;
	}
	
	public void setGameQuit(int num){
		gameQuit = num;
	}
	
	public void setMazeKilled(int num){
		mazeKilled = num;
	}
	
}
