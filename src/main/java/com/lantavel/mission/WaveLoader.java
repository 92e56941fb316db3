/*
 * Fills a WaveTrack's heights on a worker thread with width + 1 samples, so draw can read index i
 * + 1. It then sets ready, which WaveTrack checks before using them.
 */
package com.lantavel.mission;

import weltetor.fall.graphics.ImageUtils;

class WaveLoader implements Runnable {

	final WaveTrack owner;
	private final String formula;
	private final int width;
	private final int height;
	private final int offset;

	WaveLoader(WaveTrack owner, String formula, int width, int height,
			int offset) {
		this.owner = owner;
		this.formula = formula;
		this.width = width;
		this.height = height;
		this.offset = offset;
	}

	public void run() {
		owner.heights = ImageUtils.evaluateSamples(formula, width + 1, height, 2.0f,
				offset);
		owner.ready = true;
	}
}
