/*
 * Counts finished sprites against a total and shows done * 100 / total in a text view. The static
 * methods need a constructed instance first, and postPercent needs the text view set.
 */
package com.lantavel.typingmaster;

import android.widget.TextView;

public class ProgressTracker {
	protected static ProgressTracker instance;
	protected TextView textView;
	private int total = 0;
	private int done = 0;
	
	/**
	 * 只需要创建一个实例，内部使用静态变量引用
	 */
	public ProgressTracker(){
		instance = this;
	}
	
	public static void setTotal(int value){
		instance.total = value;
	}
	
	public static void advanceProgress(){
		instance.increment();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	protected void increment() {
		done++;
		postPercent();
	}

	public void postPercent() {
		// A zero total skips the update. With 3 done of 12, it posts 25, since integer division
		// truncates.
		if (total != 0){
			int percent = done * 100 / total;
			textView.getHandler().post(new PercentTextTask(this, percent));
		}
		
	}

}
