/*
 * Keeps the list of floating texts, shared between the draw path and the static addText, which
 * goes through the most recently built manager. A busy flag is spun on before each list access,
 * and lock sets it inside a synchronized method. Each draw first drops one expired item and then
 * draws every remaining item.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;

import java.util.ArrayList;

public class FloatingTextManager {
	private ArrayList items;
	private volatile boolean busy;
	private int width;
	private int height;

	/**
	 * Set by each constructor. addText throws if no manager has been built yet.
	 */
	private static FloatingTextManager instance;
	
	public FloatingTextManager(int screenWidth, int screenHeight) {
		busy = false;
		items = new ArrayList();
		instance = this;
		width = screenWidth;
		height = screenHeight;
	}
	
	/**
	 * Stops at the first expired item, so it removes at most one per frame. Several items that
	 * expire together leave over several frames, one per draw.
	 */
	private void removeExpired()
	{
		while (isBusy())
			;
		lock();
		for (int i = 0; i < items.size(); i++)
		{
			FloatingText item = (FloatingText)items.get(i);
			if (item.isExpired())
			{
				items.remove(i);
				break;
			}
		}
		unlock();
	}
	
	public static void addText(float x, float y, String text, int color)
	{
		while (instance.busy)
			;
		instance.lock();
		// The item is fully set up, with text and Paint in place before its colour, before it
		// joins the list. So drawAll never sees a half-built item.
		FloatingText item = new FloatingText(instance.width, instance.height);
		item.setPosX(x);
		item.setPosY(y);
		item.setText(text);
		item.setColor(color);
		instance.items.add(item);
		instance.unlock();
	}
	
	private void drawAll(Canvas canvas)
	{
		while (busy)
			;
		lock();
		for (int i = 0; i < items.size(); i++)
		{
			FloatingText item = (FloatingText)items.get(i);
			item.draw(canvas);
		}
		unlock();
	}

	private boolean isBusy() {
		return busy;
	}

	/**
	 * Waits for the list and takes it in one step, so two threads never hold it at once.
	 */
	private synchronized void lock() {
		while (busy)
			;
		busy = true;
	}
	
	/**
	 * Not synchronized. Only the thread that called lock is meant to clear the flag.
	 */
	private void unlock() {
		busy = false;
	}

	public void draw(Canvas canvas) {
		removeExpired();
		drawAll(canvas);
	}
}
