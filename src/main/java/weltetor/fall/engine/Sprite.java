/*
 * Base for everything the game draws and routes keys to. processInputs ranks sprites by
 * getHitOffset, sends typed keys to onKeyPressed, and sends hit markers, matched by layer, to
 * onKeyEvent.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;

public abstract class Sprite {

	protected int layer = 0;
	protected GameActivity game;

	protected Sprite(GameActivity game) {
		this.game = game;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	protected abstract int getHitOffset(char key);

	protected abstract int onKeyPressed(char key, long kind, int code);
	
	protected abstract void onKeyEvent(char key, int code, long kind, int layer);

	protected abstract void draw(Canvas canvas);

	public int getLayer() {
		return layer;
	}
}
