/*
 * Draws a task tile: coloured top and bottom bars with outlines, a title, a label and a centred
 * icon. All of its state arrives as comma-separated button text built by encode. The first onDraw
 * parses that text once. Every onDraw then calls prepare, which fetches the lock and tick bitmaps
 * from the activity's BitmapCache and starts an IconLoader while no task icon is present.
 * setNewMark and setNewAva change state and request a redraw.
 */
package com.lantavel.mission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.Button;

import weltetor.fall.engine.BitmapCache;

public class TaskButton extends Button {

	private boolean available = false;
	private int mark;
	private int taskNumber;

	private String label;

	private Bitmap lockIcon;
	Bitmap taskIcon;
	private Bitmap tickIcon;
	private int bgColor;
	private int textColor;

	/**
	 * The lock icon and the task icon (via IconLoader) are both this fraction of the button height
	 * on each side.
	 */
	static float lockScale = 0.5f;
	private static float tickScale = 0.3f;
	private static Paint bgPaint;
	private static Paint linePaint;
	/**
	 * Each bar is a fifth of the height; a 100 px button gets 20 px bars.
	 */
	private static float barScale = 0.2f;
	private boolean parsed = false;
	private BitmapCache bitmapCache;

	// largest text size at which ref still fits into maxWidth x maxHeight
	private static Paint createTextPaint(int maxWidth, int maxHeight,
			int color, String ref) {
		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		tPaint.setStyle(Paint.Style.FILL);
		tPaint.setTextAlign(Paint.Align.CENTER);
		tPaint.setColor(color);
		// Grows the size by one until the text overflows, then steps back one size. If even size 1
		// overflows, the size ends up 0.
		int i = 1;
		while (true) {
			tPaint.setTextSize(i);
			Rect bounds = new Rect();
			tPaint.getTextBounds(ref, 0, ref.length(), bounds);
			if (bounds.height() > maxHeight) {
				break;
			}
			if (bounds.width() > maxWidth) {
				break;
			}
			i++;
		}
		tPaint.setTextSize(i - 1);

		return tPaint;
	}

	/**
	 * Runs on every draw: the lock bitmap is fetched once, but the tick is recomputed from the
	 * current mark.
	 */
	private void prepare() {

		

		if (this.lockIcon == null) {
			int lockDim =(int)  (getHeight() * lockScale);
			this.lockIcon = bitmapCache.getBitmap(lockDim, lockDim,
					"lock");
		}
		// Until a loader has set taskIcon, each draw starts another loader thread.
		if (this.taskIcon == null) {
			loadTaskIcon();
		}
		if (this.mark > 0) {
			int tickDim = (int) (getHeight() * tickScale);
			// The bitmap key is built from the mark, so mark 2 asks for "tick2"; a mark of 0 or
			// less shows no tick.
			this.tickIcon = bitmapCache.getBitmap(tickDim, tickDim,
					"tick" + this.mark);
		} else {
			this.tickIcon = null;
		}

		// bgPaint is static and made only once; each button sets its own background colour on it.
		if (bgPaint == null) {
			bgPaint = new Paint();
		}
		bgPaint.setColor(this.bgColor);
		
		// linePaint is static and rebuilt on every draw. It is sized so "Task 000" fits the width
		// and 4/5 of a bar, which is 16 px for a 100 px button.
		linePaint = createTextPaint(getWidth(), (int) ((getHeight() * barScale) * 4.0f/5.0f), textColor, "Task 000");
	}

	public boolean isAvailable() {
		return available;
	}

	public int getMid() {
		return taskNumber;
	}

	public void setNewMark(int mark) {
		this.mark = mark;
		invalidate();
	}

	/**
	 * Fields are joined in the order parseState reads them, so label and imageKey must not contain
	 * commas or the later fields shift.
	 */
	public static String encode(int taskNumber, String label, int mark,
			boolean ava, String imageKey, int bgColor, int textColor) {
		return taskNumber + "," + label + "," + mark + "," + ava + ","
				+ imageKey + "," + bgColor + "," + textColor;
	}

	/**
	 * Integer.parseInt throws if a numeric field is not a number.
	 */
	private void parseState() {
		String state = this.getText().toString();
		String[] tokens = state.split(",");
		this.taskNumber = Integer.parseInt(tokens[0]);
		this.label = tokens[1];
		this.mark = Integer.parseInt(tokens[2]);
		this.available = Boolean.parseBoolean(tokens[3]);
		this.imageKey = tokens[4];
		this.bgColor = Integer.parseInt(tokens[5]);
		this.textColor = Integer.parseInt(tokens[6]);
	}

	protected void onDraw(Canvas canvas) {
		// Parsing happens only once, so any later change to the text is not read again.
		if (!parsed){
			parseState();
			parsed =true;
		}
		prepare();
		canvas.drawRect(0, 0, getWidth(),  getHeight()  * barScale, bgPaint);
		canvas.drawRect(0, getHeight() - (getHeight()  * barScale ), getWidth(),
				getHeight(), bgPaint);
		
		// The four lines outline the top bar one pixel inside its edges, using the text colour.
		canvas.drawLine(0, 0, getWidth() - 1, 0, linePaint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, (getHeight()  * barScale) - 1,
				linePaint);																
		canvas.drawLine(getWidth() - 1, (getHeight()  * barScale) - 1, 0, (getHeight()  * barScale) - 1,
				linePaint);
		canvas.drawLine(0, (getHeight()  * barScale) - 1, 0, 0,
				linePaint);
		
		
		canvas.drawLine(0, getHeight() - (getHeight()  * barScale) - 1, getWidth() - 1, getHeight() - (getHeight()  * barScale) - 1,
				linePaint);
		canvas.drawLine(getWidth() - 1, getHeight() - (getHeight()  * barScale) - 1, getWidth() - 1, getHeight() - 1,
				linePaint);
		canvas.drawLine(getWidth() - 1, getHeight() - 1, 0, getHeight() - 1,
				linePaint);
		canvas.drawLine(0, getHeight() - 1, 0, getHeight() - (getHeight()  * barScale) - 1,
				linePaint);
		
			// An unavailable task shows only the lock. An available one shows its icon once
			// loaded, plus the tick with its top-left corner at the centre.
			if (!this.available) {
				int x = (getWidth() - lockIcon.getWidth()) / 2;
				int y = (getHeight() - lockIcon.getHeight()) / 2;
				canvas.drawBitmap(lockIcon, x, y, null);
			}else {
				if (this.taskIcon != null) {
					int x = (getWidth() - taskIcon.getWidth()) / 2;
					int y = (getHeight() - taskIcon.getHeight()) / 2;
					canvas.drawBitmap(taskIcon, x, y, null);
				}
				if (this.tickIcon != null) {
					canvas.drawBitmap(tickIcon, getWidth() / 2, getHeight()  / 2,
							null);
				}
			}
		
			// The baseline sits a fifth of a bar above the bar's bottom edge; for a 100 px button
			// that is y = 16.
			canvas.drawText("Task " + this.taskNumber, getWidth() / 2, getHeight()  * barScale - (getHeight()  * barScale / 5.0f),
					linePaint);
			canvas.drawText(this.label, getWidth() / 2,
					getHeight() - (getHeight()  * barScale) / 5.0f, linePaint);
		
	}

	private void loadTaskIcon() {
		// The Handler is created on the thread that runs onDraw, so InvalidateTask runs there too.
		Handler handler = new Handler();
		new Thread(new IconLoader(this,  handler)).start();
	}

	public void setNewAva(boolean b) {
		this.available = b;
		invalidate();
	}

	/**
	 * Set by parseState and read by IconLoader as the icon key.
	 */
	String imageKey;

	public TaskButton(Context context) {

		super(context);
		// The context must be a MainActivity, or this cast fails.
		this.bitmapCache = ((MainActivity)context).getBitmapCache();
	}

}
