/*
 * OK button handler that only finishes MainActivity, leaving the result unset.
 */
package com.lantavel.alert;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	final MainActivity mActivity;

	OkClickListener(MainActivity activity) {
		mActivity = activity;
	}

	public void onClick(View v) {
		mActivity.finish();
	}

}
