package com.lantavel.mission;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Drop {

	private int radius;
	private Paint paint;
	private float x;
	private float fallSpeed;
	private float angle;
	private float drift;
	private float sway;
	private float y;

	/**
	 * 
	 * @param screenWidth
	 *            in pixels
	 * @param radius
	 *            of falling drop in pixels
	 * @param paint
	 *            used to draw the falling drop
	 */
	public Drop(int screenWidth, int radius, Paint paint) {
		this.radius = radius;
		this.paint = paint;
		this.x = (float) (Math.random() * screenWidth);
		this.y = -10;
		// Speed is 50 plus up to 100 scaled by width / 480. For example, a 480 px screen gives 50
		// to 150 px per second.
		this.fallSpeed = (float) (Math.random() * 100 * screenWidth / 480) + (50);
		// Drift is -10 to 10; it is used as degrees in sin below.
		this.drift = (float) (Math.random() * 20) - 10;
		this.sway = (float) (Math.random() * 50);
		this.angle = (float) (Math.random() * 360);
	}

	/**
	 * 
	 * @param dt
	 *            the time expired since the last frame
	 * @param vScale
	 *            set to 1 if screen height is 800
	 */
	public void update(float dt, float vScale) {
		
		// Sideways speed is sway times cos(angle) plus sin(drift). angle rises one degree per
		// second at vScale 1, so the sway changes slowly.
		this.x = (float) (sway * Math.cos(Math.toRadians(angle))) * dt
				* vScale + (float) Math.sin(Math.toRadians(drift)) * dt * vScale
				+ this.x;
		this.y = this.y + fallSpeed * dt * vScale;
		this.angle += dt * vScale;
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x, y, radius, paint);
	}

	public boolean isOffscreen(int width, int height) {

		// The 10 px margin matches the spawn height of -10, so new drops are not removed at once.
		return y > height + 10 || x > width + 10 || x < -10;

	}

}
