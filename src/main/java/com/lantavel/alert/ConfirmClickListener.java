/*
 * Confirm handler for BuyItemActivity. It spends 1 stone in mode 1 or stoneCost stones in mode 3,
 * saves the new count and finishes with result 1. If the count is too low, it calls Store.launch
 * and leaves the activity open.
 */
package com.lantavel.alert;

import android.content.Context;
import android.view.View;

import com.lantavel.buystone.Store;

class ConfirmClickListener implements View.OnClickListener
{
	final BuyItemActivity mActivity;

	ConfirmClickListener(BuyItemActivity activity) {
		this.mActivity = activity;
	}

	public void onClick(View v) {
		if(BuyItemActivity.mode == 1)
		{
			if(mActivity.stoneCount >= 1)
			{		
				mActivity.getSharedPreferences("magicstone", Context.MODE_PRIVATE).edit().putInt("stone", mActivity.stoneCount-1).commit();	
				mActivity.setResult(1);
				mActivity.finish();
			}
			else{
				Store.launch(mActivity);
			}
		}
		if(BuyItemActivity.mode == 3)
		{
			if(mActivity.stoneCount >= BuyItemActivity.stoneCost)
			{		
				// For example, 5 stones with a cost of 3 stores 2.
				mActivity.getSharedPreferences("magicstone", Context.MODE_PRIVATE).edit().putInt("stone", mActivity.stoneCount-BuyItemActivity.stoneCost).commit();	
				mActivity.setResult(1);
				mActivity.finish();
			}
			else{
				Store.launch(mActivity);
			}
		}			
	}
}
