/*
 * Animates falling dots and three scrolling wave curves over a background bitmap on a SurfaceView.
 * The constructor sets up timing, paints, the three wave tracks and the background. surfaceCreated
 * starts a RenderLoop thread that keeps calling drawFrame, and surfaceDestroyed stops it. The view
 * and the loop share running, paused, lastTick and background.
 */
package com.lantavel.mission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;

import weltetor.fall.graphics.ImageUtils;

public class FallingView extends SurfaceView implements
		SurfaceHolder.Callback {


	private int dropRadius;
	/**
	 * Read on the render thread on every pass; volatile so that clearing it in surfaceDestroyed
	 * ends the loop.
	 */
	volatile boolean running = false;
	private SurfaceHolder holder;
	private Thread renderThread;
	boolean paused = false;

	private int screenWidth;
	private int screenHeight;
	private long frameTime;

	/**
	 * Holds Drop objects and is capped at 200 entries by drawFrame.
	 */
	private ArrayList drops = new ArrayList();
	private ArrayList bars = new ArrayList();
	private float spawnTimer;
	private PaintCache paints;

	private Canvas canvas;
	private long lastTick;
	Bitmap background;



	private int topColor = 0xFF000000;
	private int dropColor = 0xFF000000;
	/**
	 * One paint per wave track; index i is used for bars.get(i).
	 */
	private Paint[] barPaints;
	
	/**
	 * Returns true whenever it tried to lock the canvas, otherwise false, which makes RenderLoop
	 * sleep 5 ms. Example: 10 ms after lastTick nothing happens and lastTick stays put, so a call
	 * at 20 ms draws with scaledDt 0.02.
	 */
	final boolean drawFrame() {
		frameTime = System.currentTimeMillis();
		long dt = frameTime - lastTick;
		long elapsed = 0;
		boolean drawn = false;
		float scaledDt = dt / 1000.0f;
		// The clock went backwards, so timing restarts and elapsed stays 0, which means no frame
		// is drawn.
		if (dt < 0){
			lastTick = System.currentTimeMillis();
			dt = 0;
		}
		if (dt > 1000) {
			// too long since the last frame: restart timing and skip drawing
			lastTick = System.currentTimeMillis();
		} else {
			elapsed = dt;
		}

		// Drops and tracks move by the whole elapsed time, so all of it is used up here.
		if (elapsed > 16) {
			// an attempt to render at 60fps
			lastTick = frameTime;
			canvas = holder.lockCanvas();
			drawn = true;
			if (canvas != null) {
				// Spawn time is counted in seconds, so at most one drop is added every 0.1 s,
				// roughly ten a second until the cap is reached.
				spawnTimer += scaledDt;

				if (spawnTimer > 0.1f) {
					spawnTimer = 0;
					if (drops.size() < 200) {
						drops.add(new Drop(screenWidth, dropRadius,
								paints.paintFor(dropColor)));

					}
				}

				// Because of i--, the element that shifts into slot i after a removal is still
				// checked.
				for (int i = 0; i < drops.size(); i++) {
					 if (((Drop) drops.get(i)).isOffscreen(screenWidth,
					 screenHeight)) {
					 drops.remove(i);
					 i--;
					 }
				}

				// The background is drawn before the moving items so that it covers the previous
				// frame.
				if (background != null) {
					canvas.drawBitmap(background, 0, 0, null);
				}
				
				// The speed scale is canvas height divided by 800; for example, a 400 px tall
				// canvas gives 0.5 and halves every speed.
				for (int i = 0; i < drops.size(); i++) {
					((Drop) drops.get(i)).update(scaledDt,
							canvas.getHeight() / 800.0f);

					((Drop) drops.get(i)).draw(canvas);
				}
				
				for (int i =0; i< bars.size();i++){
					((WaveTrack)bars.get(i)).update(scaledDt, canvas.getHeight()/800.0f);
					((WaveTrack)bars.get(i)).draw(canvas, barPaints[i]);
				}


				
				holder.unlockCanvasAndPost(canvas);
				// Reloads the background after posting if it is missing, for example after
				// RenderLoop has recycled it on exit.
				if (background == null) {
					background = ImageUtils.loadBackground(getContext(),
							this.screenWidth, this.screenHeight);
				}
			}

		}

		return drawn;
	}

	public FallingView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		frameTime = System.currentTimeMillis();
		lastTick = System.currentTimeMillis();
		paints = new PaintCache();
		running = true;
		barPaints = new Paint[3];
		for (int i = 0; i < barPaints.length; i++){
			barPaints[i]= new Paint(0xFF000000);
		}
		
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// The drop radius is 1% of the width, so a 480 px wide screen gives 4 px drops.
		this.dropRadius = (int) (screenWidth * 0.01f);
		
		// Each track is a fifth of the screen height tall and is centred on a quarter, half and
		// three-quarter height offset.
		this.bars.add(new WaveTrack(FormulaProvider.randomFormula(), screenWidth, screenHeight/5, screenHeight*1/4));
		this.bars.add(new WaveTrack(FormulaProvider.randomFormula(), screenWidth, screenHeight/5, screenHeight*2/4));
		this.bars.add(new WaveTrack(FormulaProvider.randomFormula(), screenWidth, screenHeight/5, screenHeight*3/4));
		
		if (this.background == null) {
			background = ImageUtils.loadBackground(getContext(),
					this.screenWidth, this.screenHeight);
		}
	}

	public void pause() {
		paused = true;
	}
	
	/**
	 * Only drops created after this call use the new drop colour, taken from PaintCache. The bar
	 * colours change at once on the shared paints.
	 */
	public void setColors(int topDrop, int drop, int bar0, int bar1, int bar2){
		topColor = topDrop;
		dropColor = drop;
		barPaints[0].setColor(bar0);
		barPaints[1].setColor(bar1);
		barPaints[2].setColor(bar2);
	}

	/**
	 * Moves lastTick forward so the pause is not measured as one huge dt on the next frame.
	 */
	public void resume() {
		frameTime = System.currentTimeMillis();
		lastTick = System.currentTimeMillis();
		paused = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each new surface starts its own render thread. surfaceDestroyed stops it by clearing
		// running and interrupting any sleep, and waits for it to end.
		running = true;
		renderThread = new Thread(new RenderLoop(this));
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		// interrupt wakes a sleeping loop early, and join blocks until the loop has finished and
		// released the background.
		renderThread.interrupt();
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
