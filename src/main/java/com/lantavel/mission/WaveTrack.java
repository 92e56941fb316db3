/*
 * A wave curve revealed from left to right with a marker moving along it. Until the loader sets
 * ready, update and draw do nothing. Both the marker and the revealed edge move at 100 px per
 * second times vScale, and the marker wraps to 0 at the width.
 */
package com.lantavel.mission;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class WaveTrack {

	ArrayList heights;
	private float x;
	private float revealed;
	private int segment;
	volatile boolean ready = false;
	private int width;

	public WaveTrack(String formula, int width, int height, int offset) {
		this.width = width;
		this.segment = width / 3;
		new Thread(new WaveLoader(this, formula, width, height, offset)).start();
	}

	public void update(float dt, float vScale) {
		if (ready) {
			this.x += dt * vScale * 100.0f;
			if (this.x >= width) {
				x = 0;
			}
			if (this.revealed < width) {
				this.revealed += dt * vScale * 100.0f;
			}
		}
	}

	public void draw(Canvas canvas, Paint p) {
		if (ready) {
			int layerY = (Integer) heights.get((int) x);
			canvas.drawCircle(x, layerY, 3.0f, p);
			canvas.drawCircle(x, layerY, 1.0f, p);
			for (int i = 0; i < canvas.getWidth(); i++) {
				if (i > revealed) {
					break;
				}

				// A gap of a third of the width is left just ahead of the marker.
				if (i > x && i < x + segment) {
					continue;
				}
				// The gap wraps: with width 480, segment 160 and x 400, pixels below 80 are also
				// skipped.
				if (width < x + segment && i < x + segment - width) {
					continue;
				}
				canvas.drawLine(i, (Integer) heights.get(i), i + 1,
						(Integer) heights.get(i + 1), p);
			}
		}
	}
}
