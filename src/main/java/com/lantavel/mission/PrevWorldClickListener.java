/*
 * Click handler that calls changeWorld(false) on the MainActivity it was built with, whatever view
 * was clicked.
 */
package com.lantavel.mission;

import android.view.View;

class PrevWorldClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	PrevWorldClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * NextWorldClickListener does the same with true.
	 */
	public void onClick(View v) {
		activity.changeWorld(false);
	}

}
