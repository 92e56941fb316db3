/*
 * Holds the settings of one mission as a plain mutable bean: its ids, a world name, seven int
 * colours, an image key, a mark, an open flag and a description. Nothing is checked or derived
 * here. Each value stays at its start value until a setter runs, and a later call to the same
 * setter replaces it.
 */
package com.lantavel.data;

/**
 * One mission's row of the mission table; every numeric field starts at -1 and every string at
 * "" until set.
 */
public class ParameterSet {
	//参数集合，各关卡的游戏参数存储于此
	
	private int missionId = -1;		//关卡索引
	private int worldId = -1;
	private String worldName = "";


	/**
	 * These seven colours are plain ints. The -1 start value can't be told apart from a colour
	 * whose int value is itself -1, so only the caller knows whether a colour was set.
	 */
	private int bgColor = -1;
	private int textColor = -1;
	private int topDropColor = -1;
	private int dropColor = -1;
	private int barColor0 = -1;
	private int barColor1 = -1;
	private int barColor2 = -1;
	private String imageKey = "";
	/**
	 * Unlike the colours, mark has both a getter and a setter and no meaning is attached to it
	 * here; -1 stays until setMark runs.
	 */
	private int mark = -1;
	/**
	 * A new set starts closed; the mission opens only after setAvailable(true).
	 */
	private boolean available = false;//关卡是否开放
	private String description = "";
	
	/**
	 * Getters return the stored field with no fallback, so a value that was never set comes back
	 * as -1 or "".
	 */
	public int getMissionId() { return missionId; }
	public void setMissionId(int missionId) { this.missionId = missionId; }
	public void setWorldName(String worldName) { this.worldName = worldName; }
	public void setAvailable(boolean available) { this.available = available; }
	public String getWorldName() { return worldName; }
	public void setWorldId(int _worldId) {this.worldId = _worldId;}
	public void setImageKey(String _imageKey) { this.imageKey = _imageKey; }
	
	public int getBgColor() { return bgColor; }
	public void setBgColor(int bgColor) { this.bgColor = bgColor; }
	public void setDescription(String description){ this.description = description; }
	public int getTextColor() { return textColor; }
	public void setTextColor(int textColor) { this.textColor = textColor; }
	public int getTopDropColor() { return topDropColor; }
	public void setTopDropColor(int topDropColor) { this.topDropColor = topDropColor; }
	public int getDropColor() { return dropColor; }
	public void setDropColor(int dropColor) { this.dropColor = dropColor; }
	public int getBarColor0() { return barColor0; }
	public void setBarColor0(int barColor0) { this.barColor0 = barColor0; }
	public int getBarColor1() { return barColor1; }
	public void setBarColor1(int barColor1) { this.barColor1 = barColor1; }
	public int getBarColor2() { return barColor2; }
	public void setBarColor2(int barColor2) { this.barColor2 = barColor2; }
	public String getImageKey(){ return imageKey; }
	public void setMark(int mark) {this.mark = mark;}
	public int getMark() {return mark;}
	public boolean isAvailable() { return available; }
	public String getDescription() { return description; }
}
