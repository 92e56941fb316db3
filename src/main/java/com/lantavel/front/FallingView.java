package com.lantavel.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;

import weltetor.fall.graphics.ImageUtils;

/**
 * Animated background of spinning word blocks. A GameLoop thread draws it from surfaceCreated
 * until surfaceDestroyed.
 */
public class FallingView extends SurfaceView implements SurfaceHolder.Callback {

	volatile boolean running = false;

	private SurfaceHolder holder;
	boolean paused = false;
	private Canvas canvas;

	private Thread thread;

	private ArrayList objects = new ArrayList();
	/**
	 * Starting above 1 makes the first frame with a canvas spawn a block at once.
	 */
	private float timer = 10;

	private long frameTime;
	private long lastUpdate;

	private int width;
	private int height;

	Bitmap background;

	public FallingView(Context context) {
		super(context);
		running = true;

		holder = getHolder();
		holder.addCallback(this);

		frameTime = System.currentTimeMillis();
		lastUpdate = System.currentTimeMillis();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated

		if (background == null) {
			background = ImageUtils
					.loadBackground(getContext(), width, height);

		}

	}

	final boolean drawFrame() {
		// next frame
		frameTime = System.currentTimeMillis();

		// update elapsedtime
		long elapsedTime = this.frameTime - this.lastUpdate;
		float elapsedSeconds = elapsedTime / 1000.0f;
		long frameElapsed = 0;

		// The clock went backwards, so timing restarts from now.
		if (elapsedTime < 0) {
			this.lastUpdate = System.currentTimeMillis();
			elapsedTime = 0;
		}

		// after a stall of more than a second the frame is skipped
		if (elapsedTime > 1000)
			this.lastUpdate = System.currentTimeMillis();
		else
			frameElapsed = elapsedTime;

		// limit the timer to about 60 frames per second
		if (frameElapsed > 16) {

			// The blocks move by the whole elapsed time, so all of it is used up here.
			this.lastUpdate = this.frameTime;

			// lock the canvas for drawing
			this.canvas = this.holder.lockCanvas();

			// lockCanvas gives null while the surface is unavailable; the call still returns true.
			if (this.canvas != null) {

				this.timer += elapsedSeconds;
				if (this.timer >1) {
					this.timer = 0;

					// At most one block per second, and only while the blocks cover less than the
					// canvas area.
					if (FallingObject.totalArea(objects) < this.canvas.getWidth()
							* this.canvas.getHeight()) {

						// Example: canvas width 1080 gives 72 to 432 before clamping to 100..200.
						int blockSize = (int) (Math.random()
								* this.canvas.getWidth() / 3.0 + this.canvas
								.getWidth() / 15);

						
						if (blockSize>200)
							blockSize=200;
						if (blockSize<100)
							blockSize=100;
						

						String word = WordPicker.pick();

						this.objects.add(new FallingObject(this.getContext(),
								this.canvas.getWidth(), this.canvas.getHeight(),
								blockSize, word));
					}
				}

				// After a removal, the next object shifts into slot i and is checked next.
				for (int i = 0; i < objects.size(); i++) {
					if (((FallingObject) objects.get(i)).isOffScreen()) {
						((FallingObject) objects.get(i)).recycle();
						objects.remove(i);
						i--;
					}
				}

				if (background != null) {
					this.canvas.drawBitmap(background, 0, 0, null);
				}
				// Speed scales with canvas height / 800, so a 1600 px tall canvas moves blocks
				// twice as fast.
				for (int i = 0; i < objects.size(); i++) {

					if (Float.isNaN(elapsedSeconds))
						Log.v("Error A" + i, "Float NaN");

					((FallingObject) objects.get(i)).update(elapsedSeconds, this.canvas.getHeight()/800.0f);
					((FallingObject) objects.get(i)).draw(this.canvas);

				}

				this.holder.unlockCanvasAndPost(this.canvas);

				// Rebuilds the background after GameLoop freed it at the end of a previous
				// surface.
				if (background == null) {
					background = ImageUtils
							.loadBackground(getContext(), width, height);
				}
			}
			// true tells GameLoop a frame slot was used, so it does not sleep.
			return true;
		}
		return false;
	}

	public void pause() {
		this.paused = true;
	}

	public void resume() {
		// Resetting both times keeps the paused span out of the next elapsed time.
		this.frameTime = System.currentTimeMillis();
		this.lastUpdate = System.currentTimeMillis();
		this.paused = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {

		running = true;
		thread = new Thread(new GameLoop(this));
		thread.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

		running = false;
		// Wakes the loop from a sleep so it sees running is false, and waits for it to end.
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
