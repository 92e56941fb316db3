package com.lantavel.data;

/**
 * Game parameters for one level; every numeric field starts at -1 and every string at "" until
 * set.
 */
public class ParameterSet {
	//参数集合，各关卡的游戏参数存储于此
	
	private int level = -1;		//关卡索引
	private int score = -1;
	private String name = "";


	private int speed = -1;		//速度
	private int size = -1;
	private int count = -1;
	private int width = -1;		//场地宽度
	private int height = -1;	//场地高度
	private int delay = -1;
	private int limit = -1;		//限制的时间
	private String title = "";	//关卡标题
	private int index = -1;
	/**
	 * A new set starts closed; the level opens only after setEnabled(true).
	 */
	private boolean enabled = false;//关卡是否开放
	private String description = "";
	
	/**
	 * Getters return the -1 default for any field never set, so -1 reads as unset.
	 */
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public void setName(String name) { this.name = name; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public String getName() { return name; }
	public void setScore(int _score) {this.score = _score;}
	public void setTitle(String _title) { this.title = _title; }
	
	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public void setDescription(String description){ this.description = description; }
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getDelay() { return delay; }
	public void setDelay(int delay) { this.delay = delay; }
	public int getLimit() { return limit; }
	public void setLimit(int limit) { this.limit = limit; }
	public String getTitle(){ return title; }
	public void setIndex(int index) {this.index = index;}
	public int getIndex() {return index;}
	public boolean isEnabled() { return enabled; }
	public String getDescription() { return description; }
}
