/*
 * Activity that shows the stone balance above a buy button, both built in code at three quarters
 * of the screen width. onCreate builds the views and attaches a BuyStoneClickListener, which
 * raises stoneCount, saves it and calls showBalance. onResume reloads stoneCount from the
 * magicstone preferences each time the activity comes to the front, so the text always shows the
 * saved count.
 */
package com.lantavel.buystone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lantavel.typingmaster.R;

/**
 * Shows the magic-stone balance and sells a pack of stones through the billing stand-in.
 */
public class Store extends Activity {
	static final int PACK = 10;
	int stoneCount = 0;
	TextView balance;

	public static void launch(Activity activity){
		activity.startActivity(new Intent(activity,Store.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int sw = display.getWidth();
		// Three quarters of the screen width, e.g. width 1080 gives 810 px for both views.
		int bw = sw*3/4;
		
		this.setContentView(linear);
		
		balance = new TextView(this);
		balance.setBackgroundResource(R.drawable.borderbg);
		balance.setWidth(bw);
		balance.setGravity(Gravity.CENTER);
		
		Button btn = new Button(this);
		btn.setText("Buy " + PACK + " magic stones");
		btn.setBackgroundResource(R.drawable.borderbg);
		btn.setWidth(bw);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new BuyStoneClickListener(this));
		
		// One fifteenth of the screen width in pixels, divided by density to give sp units; e.g.
		// width 1080 at density 3 gives 72 / 3 = 24 sp.
		float tsz = sw/15.0f/this.getResources().getDisplayMetrics().density;
		balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		balance.setTextColor(Color.WHITE);
		btn.setTextColor(Color.GREEN);
		
		linear.addView(balance,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linear.addView(btn,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no saved value the first visit shows 10 stones.
		stoneCount = getSharedPreferences("magicstone", MODE_PRIVATE).getInt("stone", 10);
		showBalance();
	}

	/**
	 * balance is created in onCreate, so this must only run after onCreate.
	 */
	void showBalance() {
		balance.setText("You have " + stoneCount + " magic stone");
	}
}
