/*
 * Posted by BitmapLoader so that the cell's invalidate runs on the Handler's thread.
 */
package com.lantavel.alert;

final class InvalidateRunnable implements Runnable{
	final BitmapLoader loader;
	
	InvalidateRunnable(BitmapLoader loader)
	{
		this.loader = loader;
	}
	public void run() {
		loader.cell.invalidate();
	}
}
