package com.lantavel.mission;

import android.view.View;

class ShowClickListener implements View.OnClickListener {

	final MainActivity activity;
	ShowClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * HideClickListener does the same with false.
	 */
	public void onClick(View v) {
		activity.changeLevel(true);
	}

}
