/*
 * Handles the 3-stone skill box, which onCreate disables for some missions. An unaffordable check
 * is reverted, and the repeated unchecked call recomputes remainingStones, before Store.launch is
 * called.
 */
package com.lantavel.alert;

import android.widget.CompoundButton;

import com.lantavel.buystone.Store;

class Skill3CheckListener implements CompoundButton.OnCheckedChangeListener {
	final MissionConfirmActivity activity;

	Skill3CheckListener(MissionConfirmActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.skill3On = (isChecked);
		if(!activity.canAfford())
		{
			activity.skill3On = false;
			activity.skill3Box.setChecked(false);
			Store.launch(activity);
		}
		else
			activity.updateInfoText();
	}
}
