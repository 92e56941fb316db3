/*
 * Back button handler for MissionConfirmActivity: returns result code 2, matching onBackPressed,
 * and saves nothing.
 */
package com.lantavel.alert;

import android.view.View;

class MissionBackClickListener implements View.OnClickListener
{
	final MissionConfirmActivity activity;
	MissionBackClickListener(MissionConfirmActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(2);
		activity.finish();
	}
}
