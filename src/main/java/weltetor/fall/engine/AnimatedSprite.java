/*
 * Base for a touchable sprite that keeps an array of frame bitmaps and a screen position;
 * subclasses say what a hit does. The constructor only sizes the frame array, and loadFrames fills
 * it from the game's bitmap cache. Until loadFrames has run, handleTouch reads a null first frame
 * and throws.
 */
package weltetor.fall.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;

public abstract class AnimatedSprite implements Renderable {
	protected GameActivity game;
	private String[] frameNames;
	protected Bitmap[] frames;
	protected Paint paint;
	
	protected float posX = 0;
	protected float posY = 0;
	
	protected AnimatedSprite(GameActivity game, String[] frameNames)
	{
		this.game = game;
		this.frameNames = frameNames;
		frames = new Bitmap[frameNames.length];
		paint = new Paint();
	}

	protected abstract void onHit();
	
	/**
	 * Hit test on a half-open box sized by the first frame: with posX 10 and width 20, x from 10
	 * up to just under 30 calls onHit, and 30 does not. An empty frame list makes frames[0] throw.
	 */
	public void handleTouch(float x, float y)
	{
		if ((x >= posX) && (x < posX + frames[0].getWidth()))
			if ((y >= posY) && (y < posY + frames[0].getHeight()))
				onHit();
	}
	
	protected void loadFrames(int width, int height)
	{
		// Frame i is looked up by name i, so both arrays keep the same order and length.
		for (int i = 0; i < frames.length; i++)
			frames[i] = game.getBitmapCache().getBitmap(width, height, frameNames[i]);
	}
}
