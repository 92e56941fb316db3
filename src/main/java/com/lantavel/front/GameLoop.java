/*
 * Body of the view's drawing thread: while running, it draws frames, sleeping 5 ms when no frame
 * was due and 100 ms while paused, then recycles the background when the loop exits.
 */
package com.lantavel.front;

class GameLoop implements Runnable {

	final FallingView view;

	GameLoop(FallingView view) {
		this.view = view;

	}

	@Override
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
