/*
 * Runs on a worker thread started by MissionCellButton.loadAvatar: loads the cell's avatar into
 * avatarBitmap, then posts the redraw through the cell's Handler.
 */
package com.lantavel.alert;

import android.os.Handler;

import weltetor.fall.graphics.ImageUtils;

final class BitmapLoader implements Runnable{
	final MissionCellButton cell;
	private final Handler handler;

	BitmapLoader(MissionCellButton cell, Handler handler){
		this.cell = cell;
		this.handler = handler;
	}
	
	public void run() {
		// A square whose side is lockRatio of the cell height, e.g. 0.5 × 200 = 100 px.
		int size = (int)(cell.getHeight()*MissionCellButton.lockRatio);
		cell.avatarBitmap = ImageUtils.loadScaledDrawable(cell.getContext(), size, size, cell.imageKey);

		// redraw on the UI thread
		handler.post(new InvalidateRunnable(this));
	}
}
