/*
 * Click handler that calls changeWorld(true) on the MainActivity it was built with, whatever view
 * was clicked.
 */
package com.lantavel.mission;

import android.view.View;

class NextWorldClickListener implements View.OnClickListener {

	final MainActivity activity;
	NextWorldClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * PrevWorldClickListener does the same with false.
	 */
	public void onClick(View v) {
		activity.changeWorld(true);
	}

}
