/*
 * Shows a confirmation screen that spends magic stones either to revive (mode 1) or to unlock a
 * mission (mode 3). Callers use startRevive or startUnlock, which set the static mode and
 * stoneCost before the activity is created, because the Intent carries no extras. onCreate builds
 * the layout in code, and onResume reads the stone count from the "magicstone" preferences and
 * fills in the details text. ConfirmClickListener reads mode, stoneCost and stoneCount straight
 * from this class and finishes with result 1, while Back finishes with 2.
 */
package com.lantavel.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lantavel.typingmaster.R;

public class BuyItemActivity extends Activity {
	/**
	 * 1 means revive and 3 means unlock; any other value leaves both texts empty and makes Confirm
	 * do nothing. Because it is static, it holds the value from whichever start method ran last.
	 */
	static int mode = 0;
	/**
	 * Stones required in unlock mode; it is read only when mode is 3.
	 */
	static int stoneCost = 0;
	private TextView details;
	
	public static void startRevive(Activity activity, int requestCode){
		mode = 1;
		Intent intent = new Intent(activity,BuyItemActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent,requestCode);
	}
	
	public static void startUnlock(Activity activity, int requestCode,int cost){
		mode = 3;
		stoneCost = cost;
		Intent intent = new Intent(activity,BuyItemActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Refreshed in each onResume, and read by ConfirmClickListener to decide whether the purchase
	 * goes through.
	 */
	int stoneCount = 0;

	/**
	 * System Back gives the same result code, 2, as the Back button.
	 */
	@Override
	public void onBackPressed() {
		setResult(2);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int sw = display.getWidth();
		int sh = display.getHeight();
		// The text boxes span three quarters of the screen width, e.g. 540 px on a 720 px screen.
		int bw = sw*3/4;
		
		this.setContentView(linear);
		
		View spaceUp = new View(this);
		View sp1 = new View(this);
		View sp2 = new View(this);
		View spaceDown = new View(this);
		// Every row has height 0 and a weight, so the height is split 40+20+1+60+1+20+40 = 182
		// parts, and the details box gets 60/182, about a third.
		LayoutParams paramSpaceUp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 40);
		LayoutParams paramTv1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 20);
		paramTv1.gravity = Gravity.CENTER;
		LayoutParams paramSp1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1);
		LayoutParams paramTv2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 60);
		paramTv2.gravity = Gravity.CENTER;
		LayoutParams paramSp2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1);
		LayoutParams paramBuyView = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0 ,20);
		paramBuyView.gravity = Gravity.CENTER;
		LayoutParams paramSpaceDown = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 40);
		// Each of the two buttons gets half of bw, so together the pair matches the width of the
		// text boxes.
		LayoutParams paramBtn = new LayoutParams(
				bw/2, LayoutParams.MATCH_PARENT);
		
		TextView statusText = new TextView(this);
		if(mode == 1)
			statusText.setText("Gameover");
		if(mode == 3)
			statusText.setText("Unlock");
		statusText.setBackgroundResource(R.drawable.borderbg);
		statusText.setWidth(bw);
		statusText.setGravity(Gravity.CENTER);
		
		details = new TextView(this);
		details.setBackgroundResource(R.drawable.borderbg);
		details.setWidth(bw);
		details.setGravity(Gravity.CENTER);
		
		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER);
		
		Button btn = new Button(this);
		btn.setText("Confirm");
		btn.setBackgroundResource(R.drawable.borderbg);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new ConfirmClickListener(this));
		
		Button btnBack = new Button(this);
		btnBack.setText("Back");
		btnBack.setBackgroundResource(R.drawable.borderbg);
		btnBack.setWidth(bw);
		btnBack.setGravity(Gravity.CENTER);
		btnBack.setOnClickListener(new BuyBackClickListener(this));
		
		buttonsLayout.addView(btnBack,paramBtn);
		buttonsLayout.addView(btn,paramBtn);
	
		// Dividing pixels by density turns sw/15 px into sp, e.g. 720 px at density 2 gives 24 sp
		// at the default font scale; the details text uses sw/20.
		float tsz = sw/15.0f/this.getResources().getDisplayMetrics().density;
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		details.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/20.0f/this.getResources().getDisplayMetrics().density);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		btnBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		statusText.setTextColor(Color.WHITE);
		details.setTextColor(Color.WHITE);
		btnBack.setTextColor(Color.GREEN);
		btn.setTextColor(Color.GREEN);
		
		linear.addView(spaceUp,paramSpaceUp);
		linear.addView(statusText,paramTv1);
		linear.addView(sp1,paramSp1);
		linear.addView(details,paramTv2);
		linear.addView(sp2, paramSp2);
		linear.addView(buttonsLayout,paramBuyView);
		linear.addView(spaceDown, paramSpaceDown);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so that a count saved while another activity was in
		// front shows when this one returns. With no saved value, the count starts at 10.
		stoneCount = getSharedPreferences("magicstone", MODE_PRIVATE).getInt("stone", 10);
		if(mode == 1)
		{
			details.setText("You can use one magic stone to revive.\n\n(You have " + stoneCount + " magic stone)");
		}
		if(mode == 3)
		{
			details.setText("You can use " + stoneCost + " magic stone to unlock this mission.\n\n(You have " + stoneCount + " magic stone)");
		}
	}
}
