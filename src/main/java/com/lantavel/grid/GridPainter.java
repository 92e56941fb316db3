/*
 * Draws red outlined squares, each cell pixels wide, from x 0 across the canvas width at the given
 * top; the last square can run past the right edge.
 */
package com.lantavel.grid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the dead line as a row of square cells across the canvas.
 */
public class GridPainter {

	private Paint paint;

	public GridPainter() {
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	public void drawGrid(Canvas canvas, int top, int cell) {
		// cell must be above zero; at zero x never advances.
		for (int x = 0; x < canvas.getWidth(); x += cell) {
			canvas.drawRect(x, top, x + cell, top + cell, paint);
		}
	}
}
