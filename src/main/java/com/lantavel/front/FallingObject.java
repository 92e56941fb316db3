/*
 * A sprite that appears just outside a random edge of the play area, aims at a random point inside
 * it, and moves in a straight line while spinning. The owner calls update with the elapsed seconds
 * and then draw on each frame. It polls isOffScreen to decide when to recycle the sprite and drop
 * it. totalArea adds up bitmap areas over a list so the caller can cap how much is spawned.
 */
package com.lantavel.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import weltetor.fall.graphics.ImageUtils;

public class FallingObject {
	private Bitmap bitmap;
	/**
	 * The bitmap's centre in pixels, because draw moves the bitmap's middle to the origin before
	 * rotating and then translating by (x, y).
	 */
	private float x, y;
	/**
	 * Degrees, turned into radians in update; the sine part is subtracted from y.
	 */
	private float heading;
	private float rotation = 0f;
	/**
	 * Pixels per second before the caller's scale, drawn from [50, 150).
	 */
	private float speed;

	/**
	 * Degrees per second in [-180, 180); the sign sets the direction of rotation.
	 */
	private float spin;

	private int areaHeight;
	private int areaWidth;

	public FallingObject(Context context, int areaWidth, int areaHeight,
			int blockSize, String word) {

		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;

		this.bitmap = ImageUtils.loadScaledByWidth(context, blockSize, word);

		this.speed = (float) (Math.random() * 100) + 50;

		this.spin = (float) (Math.random() * 360) - 180f;

		this.placeAtEdge();

	}

	/**
	 * The list is raw, so each element is cast; any element that is not a FallingObject throws
	 * ClassCastException, and an empty list gives 0.
	 */
	public static int totalArea(ArrayList objects) {

		int totalArea = 0;

		for (int i = 0; i < objects.size(); i++) {
			totalArea += ((FallingObject) objects.get(i)).area();
		}

		return totalArea;

	}

	private void placeAtEdge() {
		// Each value 0 to 3 matches exactly one branch: left, top, right, bottom. For example,
		// with areaHeight 800 and a bitmap 100 tall, a side edge gets y in [-100, 900), one bitmap
		// height past each end.
		int edge = (int) (Math.random() * 4);

		if (edge == 0) {
			this.x = 0 - this.bitmap.getWidth();
			this.y = (float) (Math.random() * (this.areaHeight + this.bitmap
					.getHeight() * 2)) - this.bitmap.getHeight();
		}
		if (edge == 1) {
			this.x = (float) (Math.random() * (this.areaWidth + this.bitmap
					.getWidth() * 2)) - this.bitmap.getWidth();
			this.y = 0 - this.bitmap.getHeight();
		}
		if (edge == 2) {
			this.x = this.areaWidth + this.bitmap.getWidth();
			this.y = (float) (Math.random() * (this.areaHeight + this.bitmap
					.getHeight() * 2)) - this.bitmap.getHeight();
		}
		if (edge == 3) {
			this.x = (float) (Math.random() * (this.areaWidth + this.bitmap
					.getWidth() * 2)) - this.bitmap.getWidth();
			this.y = this.areaHeight + this.bitmap.getHeight();
		}

		// The target is always inside the area, so the heading points from the outside start into
		// the play area.
		int tx = (int) (Math.random() * this.areaWidth);
		int ty = (int) (Math.random() * this.areaHeight);

		this.heading = (float) ImageUtils.angleBetween(
				new PointF(this.x, this.y), new PointF(tx, ty));
	}

	/**
	 * Distance per call is speed × scale × elapsedSeconds; for example, 100 × 1.5 × 0.02 gives 3
	 * px. A NaN time leaves position and rotation unchanged.
	 */
	public void update(float elapsedSeconds, float scale) {
		if (Float.isNaN(elapsedSeconds))
			Log.v("Error B", "Float NaN");
		else {
			float dx = (float) Math.cos(Math.toRadians(this.heading))
					* elapsedSeconds * scale * this.speed;
			float dy = (float) Math.sin(Math.toRadians(this.heading))
					* elapsedSeconds * scale * this.speed;
			this.x += dx;
			this.y -= dy;

			this.rotation += this.spin * elapsedSeconds;
		}

	}

	public void draw(Canvas canvas) {
		Matrix matrix = new Matrix();
		matrix.postTranslate(-this.bitmap.getWidth() / 2, -this.bitmap
				.getHeight() / 2);
		matrix.postRotate(rotation);
		matrix.postTranslate(x, y);

		canvas.drawBitmap(this.bitmap, matrix, null);

	}

	public boolean isOffScreen() {
		// The margin is two bitmap sizes, wider than the one-size offset used in placeAtEdge, so a
		// new object never counts as off screen at once (for example, spawn x = -w against the
		// limit -2w).
		return this.y > this.areaHeight + this.bitmap.getHeight() * 2
				|| this.y < -this.bitmap.getHeight() * 2
				|| this.x > this.areaWidth + this.bitmap.getWidth() * 2
				|| this.x < -this.bitmap.getWidth() * 2;
	}

	public void recycle() {
		// After this the bitmap can no longer be drawn, so the object must leave the list before
		// the next draw.
		this.bitmap.recycle();

	}

	public int area() {
		return this.bitmap.getWidth() * this.bitmap.getHeight();
	}
}
