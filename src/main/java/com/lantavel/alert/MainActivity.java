/*
 * Shows a message screen with a title, a body text and an OK button that closes it. show stores
 * both strings in static fields and starts the activity, and onCreate reads them while building
 * the layout in code. The texts displayed are therefore those of the latest show call made before
 * onCreate runs.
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

public class MainActivity extends Activity {

	private static String topText, bottomText;
	
	public static void show(Context context, String top, String bottom) {
		topText = top;
		bottomText = bottom;
		Intent intent = new Intent(context,MainActivity.class);
		// CLEAR_TOP combined with SINGLE_TOP brings an existing instance forward instead of
		// stacking another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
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
		// The title, body and button are all three quarters of the screen width.
		int bw = sw*3/4;
		
		this.setContentView(linear);
		
		View spaceUp = new View(this);
		View sp1 = new View(this);
		View sp2 = new View(this);
		View spaceDown = new View(this);
		// Rows have height 0 and share the height by weight 40, 20, 1, 60, 1, 20, 40 out of 182. A
		// 1820 px tall layout therefore gives the body 600 px and the OK row 200 px.
		LayoutParams paramUp = new LayoutParams(LayoutParams.WRAP_CONTENT,0,40);
		LayoutParams paramTop = new LayoutParams(LayoutParams.WRAP_CONTENT,0,20);
		paramTop.gravity = Gravity.CENTER;
		LayoutParams paramSp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
		LayoutParams paramBottom = new LayoutParams(LayoutParams.WRAP_CONTENT,0,60);
		paramBottom.gravity = Gravity.CENTER;
		LayoutParams paramSp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
		LayoutParams paramOK = new LayoutParams(LayoutParams.WRAP_CONTENT,0,20);
		paramOK.gravity = Gravity.CENTER;
		LayoutParams paramDown = new LayoutParams(LayoutParams.WRAP_CONTENT,0,40);
		
		TextView topView = new TextView(this);
		topView.setText(topText);
		topView.setBackgroundResource(R.drawable.borderbg);
		topView.setWidth(bw);
		topView.setGravity(Gravity.CENTER);
		
		TextView bottomView = new TextView(this);
		bottomView.setText(bottomText);
		bottomView.setBackgroundResource(R.drawable.borderbg);
		bottomView.setWidth(bw);
		bottomView.setGravity(Gravity.CENTER);
		
		Button btn = new Button(this);
		btn.setText("OK");
		btn.setBackgroundResource(R.drawable.borderbg);
		btn.setWidth(bw);
		btn.setGravity(Gravity.CENTER);
		// OK leaves no result to return, since show uses startActivity rather than
		// startActivityForResult.
		btn.setOnClickListener(new OkClickListener(this));
		
		// This is sw/15 px expressed in sp (pixels ÷ density), e.g. 1080 px at density 3 gives 24
		// sp; the body text uses sw/20.
		float tsz = sw/15.0f/this.getResources().getDisplayMetrics().density;
		topView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/20.0f/this.getResources().getDisplayMetrics().density);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsz);
		topView.setTextColor(Color.WHITE);
		bottomView.setTextColor(Color.WHITE);
		btn.setTextColor(Color.GREEN);
		
		linear.addView(spaceUp,paramUp);
		linear.addView(topView,paramTop);
		linear.addView(sp1,paramSp1);
		linear.addView(bottomView,paramBottom);
		linear.addView(sp2, paramSp2);
		linear.addView(btn,paramOK);
		linear.addView(spaceDown, paramDown);
	}
}
