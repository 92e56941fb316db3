/*
 * Shows a short toast hint about levels when the level label it is attached to is tapped.
 */
package com.lantavel.front;

import android.view.View;
import android.widget.Toast;

class HintClickListener implements View.OnClickListener {

	final MainActivity activity;


	HintClickListener(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View arg0) {
		Toast.makeText(this.activity, "Higher Level = Faster Recovering",  Toast.LENGTH_SHORT).show();
	}

}
