/*
 * Loads a button's icon on a worker thread at lockScale times its height, stores it in taskIcon,
 * then posts a redraw through the handler.
 */
package com.lantavel.mission;

import android.os.Handler;

import weltetor.fall.graphics.ImageUtils;

class IconLoader implements Runnable {
	final TaskButton task;
	private final Handler handler;

	IconLoader(TaskButton task, Handler handler) {
		this.task = task;
		this.handler = handler;
	}

	public void run() {
		int iconSize = (int) (task.getHeight() * TaskButton.lockScale);
		task.taskIcon = ImageUtils.loadScaledDrawable(task.getContext(),
				iconSize, iconSize, task.imageKey);
		handler.post(new InvalidateTask(this));
	}

}
