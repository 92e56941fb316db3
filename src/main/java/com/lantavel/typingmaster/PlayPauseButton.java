/*
 * A square button in the top-right corner, 15% of the screen width, that toggles the game clock:
 * each hit flips paused and then blocks or unblocks the clock.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;

import weltetor.fall.bluetooth.ConnectionState;
import weltetor.fall.engine.AnimatedSprite;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.ScreenSize;

public class PlayPauseButton extends AnimatedSprite {
	private static final String[] labels = { "pause", "play" };
	private boolean paused = false;

	public PlayPauseButton(GameActivity game) {
		super(game, labels);
		super.loadFrames((int) (ScreenSize.width * 0.15F), (int) (ScreenSize.width * 0.15F));
		super.posX = ScreenSize.width - (int) (ScreenSize.width * 0.15F);
		super.posY = 0.0F;
	}

	@Override
	protected void onHit() {
		// While ConnectionState.enabled is set, the button neither toggles nor draws.
		if(ConnectionState.enabled)
			return;
		paused = !paused;
		if (paused)
			game.blockClock();
		else {
			game.unblockClock();
		}
	}

	@Override
	public void draw(Canvas c) {
		if(ConnectionState.enabled)
			return;
		// Frame 0 ("pause") shows while running and frame 1 ("play") while paused.
		if (!paused) {
			c.drawBitmap(this.frames[0], super.posX, 0, this.paint);
		} else
			c.drawBitmap(this.frames[1], super.posX, 0, this.paint);
	}
}
