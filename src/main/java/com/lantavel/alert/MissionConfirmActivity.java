/*
 * Lets the player pick up to three paid skills before entering a mission and returns the choice to
 * the caller. start stores the mission text statically and starts the activity; onCreate builds
 * the layout around a MissionCellButton parsed from that text, and onResume loads the stone count.
 * Each checkbox listener sets its skill flag and calls canAfford, which recomputes remainingStones
 * from the starting count. GoClickListener saves that remainder and returns result 1, while Back
 * returns 2.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lantavel.typingmaster.R;

public class MissionConfirmActivity extends Activity {
	
	/**
	 * Set by start and parsed by the mission cell in onCreate, so it must hold the seven
	 * comma-separated fields that parseText expects.
	 */
	private static String missionText = "";
	
	public static void start(Activity activity, String text, int requestCode){
		missionText = text;
		Intent intent = new Intent(activity,MissionConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent,requestCode);
	}

	private TextView infoText;
	/**
	 * Stone count read in onResume; canAfford derives remainingStones from it instead of
	 * decrementing a running total.
	 */
	private int initialStones = 0;
	int remainingStones = 0;
	
	boolean skill1On = false, skill2On = false, skill3On = false;
	
	/**
	 * Recomputes the remainder from scratch, so unchecking a box restores its cost. With 4 stones,
	 * skills 1 and 3 leave 0 (affordable); adding skill 2 gives -2 (not affordable).
	 * remainingStones keeps the negative value until the next call.
	 */
	final boolean canAfford(){
		//recalc remaining stone
		remainingStones = initialStones;
		if(skill1On) remainingStones -= 1;
		if(skill2On) remainingStones -= 2;
		if(skill3On) remainingStones -= 3;

		if(remainingStones >= 0) return true;
		else return false;
	}

	final void updateInfoText() {
		infoText.setText("You can activate the following skills before entering this mission. (You have " + remainingStones + " magic stone left)");
	}
	
	/**
	 * Kept as fields so the check listeners can uncheck their box when a skill cannot be paid for.
	 */
	CheckBox skill1Box, skill2Box, skill3Box;
	MissionCellButton missionCell;

	/**
	 * System Back returns 2 like the Back button and does not save anything.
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
		
		this.setContentView(linear);
		
		View spaceUp = new View(this);
		// The spacers above and below each weigh 2 out of a total weight of 10, so they frame the
		// content.
		linear.addView(spaceUp,new LayoutParams(
				LayoutParams.MATCH_PARENT,0, 2));
		
		missionCell = new MissionCellButton(this);
		missionCell.setBackgroundColor(0x55ffffff);
		missionCell.setText(missionText);
		missionCell.setGravity(Gravity.CENTER);
		missionCell.parseText();
		// A fixed size of sw/3 by sh/5 plus weight 1, so the cell also takes a share of the
		// leftover height.
		LayoutParams paramCell = new LayoutParams(
				sw/3,sh/5,1);
		paramCell.gravity = Gravity.CENTER;
		linear.addView(missionCell,paramCell);
		
		infoText = new TextView(this);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/25.0f/this.getResources().getDisplayMetrics().density);
		LayoutParams paramInfo = new LayoutParams(
				LayoutParams.MATCH_PARENT,0, 1);
		linear.addView(infoText,paramInfo);
		infoText.setTextColor(Color.CYAN);
		infoText.setGravity(Gravity.CENTER);

		skill1Box = new CheckBox(this);
		skill1Box.setText("300% more experience\n(require 1 magic stone)");
		LayoutParams paramSkill1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0 ,1);
		paramSkill1.gravity = Gravity.LEFT;
		skill1Box.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/25.0f/this.getResources().getDisplayMetrics().density);
		linear.addView(skill1Box, paramSkill1);
		
		skill1Box.setOnCheckedChangeListener(new Skill1CheckListener(this));
		
		skill2Box = new CheckBox(this);
		skill2Box.setText("Slow down enemies by 30%\n(require 2 magic stone)");
		LayoutParams paramSkill2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0 ,1);
		paramSkill2.gravity = Gravity.CENTER;
		skill2Box.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/25.0f/this.getResources().getDisplayMetrics().density);
		skill2Box.setOnCheckedChangeListener(new Skill2CheckListener(this));
		linear.addView(skill2Box, paramSkill2);
		
		skill3Box = new CheckBox(this);
		skill3Box.setText("Increase recovering speed\n(require 3 magic stone)");
		LayoutParams paramSkill3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0 ,1);
		paramSkill3.gravity = Gravity.RIGHT;
		skill3Box.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/25.0f/this.getResources().getDisplayMetrics().density);
		skill3Box.setOnCheckedChangeListener(new Skill3CheckListener(this));
		// Skill 3 is disabled for missions whose number leaves 8 or 0 when divided by 9, e.g. 17
		// and 18, while 10 keeps it.
		int mid = missionCell.getMid();
		if(mid%9 == 8 || mid%9 == 0)
			skill3Box.setEnabled(false);
		linear.addView(skill3Box, paramSkill3);
		
		LayoutParams paramBtns = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0 ,1);
		LayoutParams paramBack = new LayoutParams(
				sw/2, LayoutParams.MATCH_PARENT);
		paramBack.setMargins(0, 0, sw/10, 0);
		LayoutParams paramGo = new LayoutParams(
				sw/2,LayoutParams.MATCH_PARENT);
		paramGo.setMargins(sw/10, 0, 0, 0);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		
		Button btnGo = new Button(this);
		btnGo.setText("Go >>>");
		btnGo.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/20.0f/this.getResources().getDisplayMetrics().density);
		btnGo.setGravity(Gravity.CENTER);
		btnGo.setTextColor(Color.CYAN);
		btnGo.setOnClickListener(new GoClickListener(this));
		btnGo.setBackgroundResource(R.drawable.borderbg);
		
		Button btnBack = new Button(this);
		btnBack.setText("<<< Back");
		btnBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, sw/20.0f/this.getResources().getDisplayMetrics().density);
		btnBack.setGravity(Gravity.CENTER);
		btnBack.setTextColor(Color.CYAN);
		btnBack.setOnClickListener(new MissionBackClickListener(this));
		btnBack.setBackgroundResource(R.drawable.borderbg);
		
		ll.addView(btnBack,paramBack);
		ll.addView(btnGo,paramGo);
		linear.addView(ll, paramBtns);

		View spaceDown = new View(this);
		linear.addView(spaceDown,new LayoutParams(
				LayoutParams.MATCH_PARENT,0, 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so that a count saved elsewhere while this screen was hidden is
		// picked up. canAfford then subtracts any skills still checked before the text is updated.
		initialStones = this.getSharedPreferences("magicstone", MODE_PRIVATE).getInt("stone", 10);
		canAfford();
		updateInfoText();
	}
}
