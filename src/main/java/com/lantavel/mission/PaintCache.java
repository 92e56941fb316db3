/*
 * Hands out one shared Paint per colour: a linear search returns an existing match, otherwise a
 * new Paint is appended and returned.
 */
package com.lantavel.mission;

import android.graphics.Paint;

import java.util.ArrayList;

public class PaintCache {

	private ArrayList paints = new ArrayList();

	public Paint paintFor(int color) {
		for (int i = 0; i < paints.size(); i++) {
			if (((Paint) paints.get(i)).getColor() == color) {
				return (Paint) paints.get(i);
			}
		}
		Paint newPaint = new Paint();
		newPaint.setColor(color);
		paints.add(newPaint);

		return (Paint) paints.get(paints.size() - 1);
	}

}
