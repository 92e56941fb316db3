/*
 * A Runnable posted to the text view's handler that writes the given percentage into
 * ProgressTracker's textView through Html.fromHtml.
 */
package com.lantavel.typingmaster;

import android.text.Html;

class PercentTextTask implements Runnable {

	final ProgressTracker owner;

	private final int percent;

	PercentTextTask(ProgressTracker owner, final int percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public void run() {
		owner.textView.setText(Html.fromHtml("" + percent + ""));
	}
}
