/*
 * A Button that paints a mission tile instead of its own text. The tile has a coloured band with
 * "Task <mid>" at the top, a band with the description at the bottom, and in the middle either a
 * lock or an avatar with an optional tick. Its data comes from its own text, which parseText
 * splits and which must be parsed before the first draw. Each onDraw calls prepareBitmaps, which
 * loads the lock and tick images on the drawing thread and starts a BitmapLoader for the avatar;
 * that loader later triggers another draw.
 */
package com.lantavel.alert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.Button;

import weltetor.fall.graphics.ImageUtils;

public class MissionCellButton extends Button {
	private String description;
	private int mid;
	private int fillColor;
	private int textColor;	
	private boolean available;
	private int mark;
	String imageKey;
	/**
	 * Static, so shared by all cells. fillPaint is created once and takes each cell's fillColor
	 * when it is drawn, and linePaint is rebuilt on every draw.
	 */
	private static Paint linePaint, fillPaint;
	/**
	 * Lock and avatar images are this fraction of the cell height; BitmapLoader reads it too.
	 */
	static float lockRatio = 0.5f;
	private static float tickRatio = 0.3f;
	/**
	 * Each coloured band is this fraction of the height, e.g. 40 px of a 200 px cell.
	 */
	private static float borderRatio = 0.2f;
	private Bitmap lockBitmap, tickBitmap;
	Bitmap avatarBitmap;
	
	public MissionCellButton(Context context) {
		super(context);
	}

	public int getMid() {
		return mid;
	}
	
	// largest text size at which the sample text still fits into the given box
	private static Paint createTextPaint(int width, int height, int color, String sample)
	{
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(color);
		
		// Raises the size one step at a time until the sample's bounds exceed the box, then steps
		// back one. If 13 is the first size that is too big, 12 is used; if size 1 already
		// overflows, the size ends at 0.
		int ts = 1;
		for (ts = 1; ; ts++) {
			p.setTextSize(ts);
			Rect bounds = new Rect();
			p.getTextBounds(sample, 0, sample.length(), bounds);
			if (bounds.height() > height || bounds.width() > width)
				break;
		}
		ts -= 1;
		
		p.setTextSize(ts);
		return p;
	}
	
	private void prepareBitmaps() {
		//lock
		if(lockBitmap == null)
		{
			// Sized from the height at the first draw and kept after that.
			int size = (int)(this.getHeight()*lockRatio);
			lockBitmap = ImageUtils.loadScaledDrawable(this.getContext(), size, size, "lock");
		}
		
		//ava
		if(avatarBitmap == null)
		{
			loadAvatar();
		}
		
		//tick
		if(mark > 0)
		{
			// Reloaded on every draw so that a mark changed by setNewMark shows up; mark 2 loads
			// the drawable named "tick2".
			int size = (int)(this.getHeight()*tickRatio);
			tickBitmap = ImageUtils.loadScaledDrawable(this.getContext(), size, size, "tick"+mark);
		}
		else
			tickBitmap = null;

		//paint
		if(fillPaint == null)
		{
			fillPaint = new Paint();
		}
		fillPaint.setColor(fillColor);
		
		// The text box is the band height less a fifth, e.g. 200 × 0.2 × 4/5 = 32 px tall, and
		// "Task 000" sizes it for a three-digit mid.
		linePaint = createTextPaint(this.getWidth(), (int)(this.getHeight()*borderRatio*4/5), textColor, "Task 000");			
	}

	private void loadAvatar() {
		// Created on the calling thread, which is the UI thread inside onDraw, so
		// InvalidateRunnable runs there.
		Handler handler = new Handler();
		
		BitmapLoader loader = new BitmapLoader(this,handler);
		
		new Thread(loader).start();
	}

	// comma separated: mid, description, mark, available, imageKey, fillColor, textColor
	public void parseText() {
		// There must be at least seven fields, so the description cannot contain a comma. Colours
		// are decimal ints, e.g. -1 for opaque white.
		String[] fields = getText().toString().split(",");
		mid = Integer.parseInt(fields[0]);
		description = fields[1];
		mark = Integer.parseInt(fields[2]);
		available = Boolean.parseBoolean(fields[3]);
		imageKey = fields[4];
		fillColor = Integer.parseInt(fields[5]);
		textColor = Integer.parseInt(fields[6]);	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//bmp, line, text paints
		prepareBitmaps();
		
		//fill color
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight()*borderRatio, fillPaint);
		// The bottom band runs from 0.8 h to h, e.g. 160 to 200 px.
		canvas.drawRect(0, this.getHeight()-this.getHeight()*borderRatio, this.getWidth(), this.getHeight(), fillPaint);
		
		//border
		//top
		canvas.drawLine(0, 0, this.getWidth()-1, 0, linePaint);
		canvas.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight()*borderRatio-1, linePaint);
		canvas.drawLine(this.getWidth()-1, this.getHeight()*borderRatio-1, 0, this.getHeight()*borderRatio-1, linePaint);
		canvas.drawLine(0, this.getHeight()*borderRatio-1, 0, 0, linePaint);
		//bottom
		canvas.drawLine(0, this.getHeight()-this.getHeight()*borderRatio-1, this.getWidth()-1, this.getHeight()-this.getHeight()*borderRatio-1, linePaint);
		canvas.drawLine(this.getWidth()-1, this.getHeight()-this.getHeight()*borderRatio-1, this.getWidth()-1, this.getHeight()-1, linePaint);
		canvas.drawLine(this.getWidth()-1, this.getHeight()-1, 0, this.getHeight()-1, linePaint);
		canvas.drawLine(0, this.getHeight()-1, 0, this.getHeight()-this.getHeight()*borderRatio-1, linePaint);
		
		if(!available)
		{
			// The lock is drawn only when available is false. The avatar and tick are drawn only
			// when it is true.
			int x = (this.getWidth()-lockBitmap.getWidth())/2;
			int y = (this.getHeight()-lockBitmap.getHeight())/2;
			canvas.drawBitmap(lockBitmap, x, y, null);			
		} else
		{
			if(avatarBitmap != null)
			{
				int x = (this.getWidth()-avatarBitmap.getWidth())/2;
				int y = (this.getHeight()-avatarBitmap.getHeight())/2;
				canvas.drawBitmap(avatarBitmap, x, y, null);
			}
			if(tickBitmap != null)
			{
				// The tick's top-left corner sits at the centre, so it extends toward the lower
				// right.
				canvas.drawBitmap(tickBitmap, this.getWidth()/2, this.getHeight()/2, null);
			}
		}
		
		//text
		canvas.drawText("Task " + mid,
				this.getWidth()/2,
				this.getHeight()*borderRatio-this.getHeight()*borderRatio/5, linePaint);
		
		// The baseline sits a fifth of a band above the bottom edge, 192 px in a 200 px cell, just
		// as the top label sits at 32 px.
		canvas.drawText(description, this.getWidth()/2,
				this.getHeight()-this.getHeight()*borderRatio/5, linePaint);		
	}

	/**
	 * Switches between lock and avatar on the next draw.
	 */
	public void setNewAva(boolean available) {
		this.available = available;
		invalidate();
	}

	public void setNewMark(int m) {
		mark =m;
		invalidate();
	}
}
