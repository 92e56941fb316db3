/*
 * Go button handler: returns result 1 with the three skill flags (sk1 to sk3) and the mission
 * number (midx). Before that it saves remainingStones, which canAfford keeps equal to the stones
 * left once the checked skills are paid for.
 */
package com.lantavel.alert;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class GoClickListener implements View.OnClickListener
{
	final MissionConfirmActivity activity;
	GoClickListener(MissionConfirmActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("sk1", activity.skill1On);
		intent.putExtra("sk2", activity.skill2On);
		intent.putExtra("sk3", activity.skill3On);
		intent.putExtra("midx", activity.missionCell.getMid());
		activity.getSharedPreferences("magicstone", Context.MODE_PRIVATE).edit().putInt("stone", activity.remainingStones).commit();
		activity.setResult(1, intent);
		activity.finish();
	}
}
