/*
 * Back button handler for BuyItemActivity: closes it with result code 2, the same code
 * onBackPressed sets.
 */
package com.lantavel.alert;

import android.view.View;

class BuyBackClickListener implements View.OnClickListener{
	final BuyItemActivity mActivity;
	
	BuyBackClickListener(BuyItemActivity activity) {
		mActivity = activity;
	}

	public void onClick(View v) {
		mActivity.setResult(2);
		mActivity.finish();
	}
}
