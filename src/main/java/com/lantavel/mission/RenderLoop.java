/*
 * Body of the render thread: it draws frames, sleeping 5 ms when none was due and 100 ms while
 * paused, then recycles the background on exit.
 */
package com.lantavel.mission;

class RenderLoop implements Runnable {


	final FallingView view;
	RenderLoop(FallingView view) {
		this.view = view;
	}

	public void run() {
		while (view.running) {
			if (!view.paused) {
				if (!view.drawFrame()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						 e.printStackTrace();
					}
				}
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					 e.printStackTrace();
				}
			}
		}
		if (view.background != null) {
			view.background.recycle();
			view.background = null;
			System.gc();
		}

	}

}
