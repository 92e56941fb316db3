/*
 * Runs on the handler's thread to redraw the button.
 */
package com.lantavel.mission;

class InvalidateTask implements Runnable {
	final IconLoader loader;

	InvalidateTask(IconLoader loader) {
		this.loader = loader;
	}

	public void run() {
		loader.task.invalidate();
	}

}
