/*
 * Drops a typed word from above the screen, drawing one letter bitmap per character while the
 * player types its letters in order. draw runs a WordState machine each frame: Swift falls fast
 * until on screen, Run and Rotating fall at the configured speed with a spin every two seconds,
 * and the dead line or a finished word leads through Dying or Grasped to Dead. onKeyPressed moves
 * nextLetterIndex forward and updates PlayerStats, and it acts only in Run or Rotating.
 */
package com.lantavel.typingmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.lantavel.data.PlayerStats;

import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

public class FallingWord extends BitmapSprite {
	private WordState state;
	private float runSpeed = 20;
	private float swiftSpeed = 60;
	private float rotationSpeed = 360.0F;
	private float rotation = 0.0F;
	private float rotationDuration = 2000.0F;
	private float elapsed = 0.0F;
	private String text;
	private int nextLetterIndex = 0;

	public FallingWord(GameActivity game, int level, String word) {
		super(game, BitmapLoader.buildKeyLabels(level));
		this.state = WordState.Swift;
		MainActivity main = (MainActivity) game;
		MissionConfig data = main.getConfig();
		runSpeed = data.getFallSpeed();
		runSpeed = ImageUtils.randomAround(runSpeed);
		this.text = word;
		// Each letter cell is a fifteenth of the screen width, and x is picked so the whole word
		// fits: with width 1500 a cell is 100, so a 5-letter word gets x in [0, 1000).
		super.x = ((int) ((ScreenSize.width - word.length()
				* (ScreenSize.width / 15))
				* Math.random()));
		// Starts one cell above the top edge, so the word slides in during Swift.
		super.y = (-ScreenSize.width / 15);

		super.loadFrames(ScreenSize.width / 15, ScreenSize.width / 15);
	}

	/**
	 * 旋转字
	 */
	private void drawRotated(Canvas c, Bitmap letter, float xOffset) {
		Matrix matrix = new Matrix();
		// Moves the bitmap centre to the origin, rotates, then moves it back and out to its slot,
		// so each letter spins about its own centre.
		matrix.postTranslate(-letter.getWidth() / 2, -letter.getHeight() / 2);
		matrix.postRotate(rotation);
		matrix.postTranslate(letter.getWidth() / 2 + xOffset,
				super.y + letter.getHeight() / 2);
		c.drawBitmap(letter, matrix, null);
	}

	private void drawText(Canvas c) {
		int lenSum = 0;
		for (int i = 0; i < text.length(); i++) {
			int charVal = text.charAt(i);
			// Untyped lowercase letters use frame (char - 97), so 'a' maps to frame 0; typed
			// letters and any other character use frame 26.
			if ((charVal >= 97) && (charVal <= 122) && nextLetterIndex <= i) {
				drawRotated(c, this.frames[(charVal - 97 + 0)], super.x
						+ lenSum);
				lenSum += this.frames[(charVal - 97)].getWidth();
			} else {
				drawRotated(c, this.frames[26], super.x + lenSum);
				lenSum += this.frames[26].getWidth();
			}
		}
	}

	@Override
	protected int getHitOffset(char c) {
		// Only the next letter can score: nextLetterIndex 2, screen height 800 and y 150 give
		// 1750, while a wrong key or any state other than Run or Rotating gives 0.
		int offset = nextLetterIndex * ScreenSize.height;
		offset += (int) super.y;

		offset = text.charAt(nextLetterIndex) == c ? offset : 0;
		return ((this.state == WordState.Run || this.state == WordState.Rotating) ? offset
				: 0);
	}

	@Override
	protected int onKeyPressed(char c, long hitTime, int offset) {
		if (((this.state == WordState.Run || this.state == WordState.Rotating))
				&& (text.charAt(nextLetterIndex) == c)) {
			PlayerStats.getInstance().addLetterCount(c, 1);
			PlayerStats.getInstance().addRotatingKilled(1);
			PlayerStats.getInstance().addLetterType(1);
			PlayerStats.getInstance().addExp(2);
			int hitIndex = nextLetterIndex;
			// On the last letter the index is not moved past the end, and Grasped stops further
			// hits. A 5-letter word earns 2 exp per letter plus 10 on completion.
			if (nextLetterIndex + 1 >= text.length()) {
				PlayerStats.getInstance().addStringType(1);
				PlayerStats.getInstance().addExp(text.length() * 2);
				this.state = WordState.Grasped;
			} else {
				nextLetterIndex += 1;
			}
			return hitIndex;
		}
		return -1;
	}

	@Override
	protected void onKeyEvent(char item, int pointerCount, long absTime,
			int downTime) {
	}

	@Override
	protected void draw(Canvas c) {
		switch (state) {
		case  Swift:
			// Motion scales with frame time: deltaMs 16 at scale 1 and speed 60 moves about 0.96
			// pixels.
			y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * swiftSpeed;
			drawText(c);
			if (y > 1) {
				state = WordState.Run;
			}
			break;
		case Run:
			y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * runSpeed;
			drawText(c);
			// Time counts only in Run, so a spin starts after 2000 ms of straight falling.
			if (elapsed >= rotationDuration) {
				elapsed = 0.0F;
				state = WordState.Rotating;
			} else {
				elapsed += GameClock.deltaMs;
			}
			if (((MainActivity) game).getDeadLine().isBelow(y + ScreenSize.width / 15)) {
				state = WordState.Dying;
			}
			break;
		case Rotating:
			y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * runSpeed;
			// At 360 degrees per second a full turn takes about a second, and resetting rotation
			// to 0 makes the letters upright again.
			rotation += GameClock.deltaMs / 1000.0F * rotationSpeed;
			drawText(c);
			if (rotation >= 360) {
				rotation = 0;
				state = WordState.Run;
			}
			if (((MainActivity) game).getDeadLine().isBelow(y + ScreenSize.width / 15)) {
				state = WordState.Dying;
			}
			break;
		// Dying and Grasped each last one frame before Dead.
		case Dying:
			FloatingTextManager.addText(super.x + text.length()
					* ScreenSize.width / 15 / 2, super.y + ScreenSize.width
					/ 15, "Miss", Color.RED);
			((MainActivity) game).getDeadLine().raiseTarget();
			game.onMissed(super.getLayer());
			this.state = WordState.Dead;
			break;
		case Dead:
			ProgressTracker.advanceProgress();
			game.scheduleRemoval(this);
			break;
		case Grasped:
			FloatingTextManager.addText(super.x + text.length()
					* ScreenSize.width / 15 / 2, super.y + ScreenSize.width
					/ 15, "Good", Color.CYAN);
			this.state = WordState.Dead;
			break;
		}
	}
}
