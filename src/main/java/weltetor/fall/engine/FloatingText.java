/*
 * Text that drifts up or down the screen for about a second. setText picks the largest italic font
 * that fits a box scaled to the text length and screen size, and it creates the Paint. So setText
 * must come before setColor, which uses that Paint. Each draw call checks expiry, moves the text
 * by the frame's time step, then paints it.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class FloatingText
{
	private Paint paint;
	private String text;
	private long elapsed;
	private float speed;
	private float posX;
	private float posY;
	private boolean movingUp;
	private boolean expired;
	private final int lifetimeMs = 1000;
	private final int textColor = 0xff000000;
	private int screenWidth, screenHeight;
	private final float baseWidth = 40;
	private final float baseSpeed = 50;

	public FloatingText(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		elapsed = 0;
		expired = false;
		// Speed scales with screen height: on an 800-pixel-tall screen it is 50 pixels per second,
		// and on 1600 it is 100.
		speed = screenHeight * baseSpeed / 800f;
	}

	private Paint createPaint(String text, int width, int height)
	{
		Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
		int ts = 0;
		// Grows the size one step at a time until the text is taller or wider than the box. The
		// step back after the loop leaves the largest size that fits: if size 23 first overflows,
		// 22 is kept.
		while (true)
		{
			paint.setTextSize(++ts);
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			if (rect.height() > height)
				break;
			else
				if (rect.width() > width)
					break;
		}
		paint.setTextSize(--ts);
		return paint;
	}
	
	private void checkExpired()
	{
		// Checked before advance in draw, so the item still moves and draws on the frame where
		// elapsed first passes 1000.
		if (elapsed > lifetimeMs)
			expired = true;
	}
	
	private void render(Canvas canvas)
	{
		canvas.drawText(text, posX, posY, paint);
	}

	private void advance()
	{
		elapsed += GameClock.deltaMs;
		if (!movingUp)
			posY += GameClock.deltaMs / 1000f * speed;
		else
			posY -= GameClock.deltaMs / 1000f * speed;
	}

	public void setPosX(float posX)
	{
		this.posX = posX;
	}

	public void setColor(int color)
	{
		paint.setColor(color);
	}

	public void draw(Canvas canvas)
	{
		checkExpired();
		advance();
		render(canvas);
	}
	
	public void setText(String s)
	{
		text = s;
		// The box is one fortieth of the screen width per character: 10 characters on a 480-wide
		// screen give a 120-pixel-wide box, as tall as the whole screen.
		paint = createPaint(s, (int)(s.length() / baseWidth * screenWidth), screenHeight);
	}

	public boolean isExpired()
	{
		return expired;
	}
	
	public void setPosY(float posY)
	{
		this.posY = posY;
		// Text placed within three seconds' travel of the top moves down, and any lower text moves
		// up. At speed 50 the cutoff is y 150.
		if (this.posY < speed * 3)
			movingUp = false;
		else
			movingUp = true;
	}
}
