package com.lantavel.mission;

import android.view.View;

class HideClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	HideClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * ShowClickListener does the same with true.
	 */
	public void onClick(View v) {
		activity.changeLevel(false);
	}

}
