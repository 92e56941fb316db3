/*
 * Keeps a horizontal line whose drawn height eases each frame toward a target height. The target
 * sinks back toward half the screen height at a speed set by setTimer and jumps up a tenth of the
 * screen on each raiseTarget. When the line climbs past dangerY it is held there and, depending on
 * the mission id, either fades the game to black or offers one revive. snapToBottom sets a
 * settling flag that makes raiseTarget and drop do nothing until draw sees the line reach its
 * target.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;

import com.lantavel.alert.BuyItemActivity;
import com.lantavel.grid.GridPainter;
import com.lantavel.data.PlayerStats;

import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.Renderable;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;

/**
 * DeadLine.java a horizontal line that falling sprites must not reach; each
 * miss raises it towards the top of the screen
 * 
 */
public class DeadLine implements Renderable {

	private float speed = 0;
	private GameActivity game;
	private GridPainter painter;

	/**
	 * Highest allowed position: width/15 + 1 pixels from the screen top, since a smaller y is
	 * higher on the canvas.
	 */
	private int dangerY;
	private int bottomY;
	private float currentY;
	private float targetY;
	private boolean warned = false;
	private boolean stopped = false;
	private boolean settling = false;

	private int timer = 0;

	/**
	 * Constructor
	 * 
	 * @param game
	 */
	public DeadLine(GameActivity game) {
		this.game = game;
		this.currentY = ScreenSize.height / 2;
		this.targetY = ScreenSize.height / 2;
		dangerY = ScreenSize.width / 15 + 1;
		bottomY = ScreenSize.height / 2;

		// initialize the painter
		painter = new GridPainter();
	}

	public void advanceTimer() {
		timer += 2000;
		setTimer(timer);
	}

	public void setTimer(int timer) {
		this.timer = timer;
		// Speed grows linearly and stops growing at timer 5000. One advanceTimer call gives
		// 2000/5000*0.05 = 0.02; after three calls the timer is 6000, clamped to 5000, so the
		// speed is 0.05.
		int effTimer = timer >= 5000 ? 5000 : timer;
		this.speed = effTimer / 5000.0f * 0.05f;
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.currentY != this.targetY) {
			float step = GameClock.deltaMs * ScreenScale.scaleX * 0.1f;
			// Snapping once the gap is within one step stops the line from overshooting and
			// jittering around its target. For example, 16 ms at scale 1 gives a 1.6 px step.
			if (this.currentY - this.targetY < step
					&& this.currentY - this.targetY > -step) {
				settling = false;
				this.currentY = this.targetY;
			} else if (this.currentY > this.targetY)
				this.currentY -= step;
			else if (this.currentY < this.targetY)
				this.currentY += step;
		} else {
			settling = false;
		}
		if (currentY < dangerY && !settling) {
			this.currentY = dangerY;

			if (MainActivity.missionId % 9 == 0 || MainActivity.missionId % 9 == 8) {
				if (!stopped) {
					game.fadeToBlack();
				}
			} else if (!warned && !stopped) {
				BuyItemActivity.startRevive(game, 10);
				warned = true;
			}
		} else {
			if (targetY != bottomY) {
				float step = GameClock.deltaMs * ScreenScale.scaleX * speed;
				if (targetY + step > bottomY) {
					targetY = bottomY;
				} else {
					targetY += step;
				}
			}

		}

		painter.drawGrid(canvas, (int) this.currentY - ScreenSize.width / 15,
				ScreenSize.width / 15);

	}

	public boolean isBelow(float value) {
		return !(value < currentY);
	}

	public void raiseTarget() {
		if (!settling) {
			PlayerStats.getInstance().addHitCount(1);
			targetY -= 0.1f * ScreenSize.height;
		}

	}

	public void drop() {
		if (!settling) {
			targetY = -1000 * ScreenSize.height;
		}

	}

	public void snapToBottom() {
		targetY = bottomY;
		settling = true;
		warned = false;
	}

	public void stop() {
		stopped = true;
	}

	public boolean isDead() {
		android.util.Log.v("toDeadPos", "" + targetY);
		return targetY > 0;
	}

	public float getY() {
		return currentY;
	}

}
