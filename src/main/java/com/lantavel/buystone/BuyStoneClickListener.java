/*
 * Click handler for the store's buy button: it asks BillingClient to purchase the pack id "stones"
 * plus Store.PACK and, when that returns true, updates the Store activity's count, saved
 * preferences and balance text.
 */
package com.lantavel.buystone;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import billing.BillingClient;

class BuyStoneClickListener implements View.OnClickListener {

	final Store activity;

	BuyStoneClickListener(Store activity) {
		this.activity = activity;
	}

	/**
	 * Paid: the pack is added to the balance. Unpaid: the balance stays and a message says so.
	 */
	public void onClick(View v) {
		if (BillingClient.purchase("stones" + Store.PACK)) {
			activity.stoneCount += Store.PACK;
			// The file name and key match the read in Store.onResume, so the new count survives
			// leaving and returning to the store.
			activity.getSharedPreferences("magicstone", Context.MODE_PRIVATE).edit().putInt("stone", activity.stoneCount).commit();
			activity.showBalance();
		} else {
			Toast.makeText(activity, "The purchase did not go through", Toast.LENGTH_SHORT).show();
		}
	}
}
