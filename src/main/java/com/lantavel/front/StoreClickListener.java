/*
 * Opens the store screen through Store.launch with the main activity when its view is clicked.
 */
package com.lantavel.front;

import android.view.View;

import com.lantavel.buystone.Store;

class StoreClickListener implements View.OnClickListener {

	final MainActivity activity;


	StoreClickListener(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View arg0) {
		Store.launch(activity);
	}

}
