/*
 * Sprite drawn from bitmaps looked up by frame name. The constructor keeps the names and allocates
 * an empty frame array. loadFrames fills it at one size from the game's cache, so subclasses must
 * call loadFrames before drawing.
 */
package weltetor.fall.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;

public abstract class BitmapSprite extends Sprite {
	
	protected Paint paint;
	protected Bitmap[] frames;
	protected float x = 0, y = 0;
	private String[] frameNames;

	protected BitmapSprite(GameActivity game, String[] frameNames) {
		super(game);
		this.frames = new Bitmap[frameNames.length];
		this.frameNames = frameNames;
		paint = new Paint();
	}
	
	protected void loadFrames(int width, int height) {
		for (int i = 0; i < frames.length; i++) {
			frames[i] = game.getBitmapCache().getBitmap(width, height, this.frameNames[i]);
		}
	}
	
}
