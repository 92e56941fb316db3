/*
 * Front menu screen. onCreate runs the one-time data steps, then builds the whole layout in code
 * with pixel positions derived from the display size. Button ids set there drive the switch in
 * onClick. The falling-object view runs behind everything and is paused and resumed with the
 * activity. Every resume reloads the level and stone labels from storage.
 */
package com.lantavel.front;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.h;
import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.StatisticDao;
import com.lantavel.statistic.DataDisplay;
import com.lantavel.storage.PreferenceStore;
import com.lantavel.storage.TypingStats;
import com.lantavel.typingmaster.R;

import weltetor.fall.bluetooth.ModeChoice;
import weltetor.fall.graphics.ImageUtils;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Animated background; pause and resume are forwarded from this activity's lifecycle.
	 */
	private FallingView gameView;

	private TextView levelText;
	private TextView stoneText;

	private h adView;
	
	/**
	 * Runs once: the "up1" flag defaults to true, so fresh installs run it too. It is cleared only
	 * after missionDao.insertMissions() returns, so if that call throws, the step is retried on the next
	 * launch.
	 */
	private void migrateUpgrade(){
		SharedPreferences upgrade= getSharedPreferences("upgrade", MODE_PRIVATE);
		if(upgrade.getBoolean("up1", true)){
			Log.v("upgraded", "1");
			ParametersDbHelper dbHelper =new ParametersDbHelper(this);
			MissionDao missionDao= new MissionDao(dbHelper.getWritableDatabase());
			
			missionDao.insertMissions();
			
			dbHelper.close();
			
			upgrade.edit().putBoolean("up1", false).commit();
		}
		
	}

	/**
	 * Runs only while the stored "init" value reads 0. The flag is written before the migration
	 * steps, so a step that throws is not rerun on later launches.
	 */
	private void initGameData() {
		PreferenceStore store = new PreferenceStore(this);
		if (store.getInt("init") == 0) {
			store.putInt("init", 1);

			TypingStats stats = new TypingStats(this);
			stats.open();

			// This one count drives both the experience bonus and which world gets unlocked.
			int keymarks= stats.getKeymarkCount();

			stats.close();

			ParametersDbHelper dbHelper = new ParametersDbHelper(this);
			StatisticDao statisticDao = new StatisticDao(
					dbHelper.getWritableDatabase());

			MissionDao missionDao = new MissionDao(
					dbHelper.getWritableDatabase());

			SharedPreferences oldPrefs = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
			int topMark = oldPrefs.getInt("top_mark", 0);
			if (topMark != 0) {

				// Only a non-zero old top mark is stored as the endless result for id 1.
				statisticDao.setEndlessResult(1, topMark);
			}

			// For example, 10 keymarks and top mark 500 give 10·10·100 + 500·20 = 20000 extra
			// experience.
			statisticDao.setExp(1, statisticDao.getExp(1) + keymarks* keymarks* 100 + topMark*20);
			statisticDao.setOldUser(1, true);

			// The first threshold met from the top wins; for example, 12 keymarks unlock world 3.
			// With 0 keymarks no world is unlocked and the old-user flag is set back to false.
			if (keymarks >= 26) {

				missionDao.unlockWorld(6);
			} else if (keymarks >= 21) {

				missionDao.unlockWorld(5);
			} else if (keymarks >= 15) {

				missionDao.unlockWorld(4);
			} else if (keymarks >= 9) {

				missionDao.unlockWorld(3);
			} else if (keymarks >= 6) {

				missionDao.unlockWorld(2);
			} else if (keymarks >= 1) {

				missionDao.unlockWorld(1);
			} else {
				statisticDao.setOldUser(1,  false);
			}

			// The database is closed before the dialog, which is only shown when there was earlier
			// progress to carry over.
			dbHelper.close();

			if(keymarks!=0||topMark!=0)
			com.lantavel.alert.MainActivity.show(
					this,
							"Thank You",
							"Thank you for your participation in Typing Master 2015. The missions of this game in 2016 are reconstructed. Based on your previous progress, some missions are unlocked and finished automatically while experience is rewarded for you.");

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches ModeChoice.launch in case 4. Result 1 starts single mode
		// and 2 starts Bluetooth mode; any other result, including back, does nothing.
		if (requestCode == 1) {

			if (resultCode == 1)

				com.lantavel.typingmaster.MainActivity.launchEndless(this, 0);

			if (resultCode == 2)
				com.lantavel.typingmaster.MainActivity.launchMulti(this, 0);
		}

	}

	@Override
	public void onClick(View arg0) {
		// Ids come from onCreate: 1 Missions, 2 Stats, 3 Rate, 4 Endless, 5 the social page, 6
		// Obstacle. Any other id falls through and does nothing.
		switch (arg0.getId()) {
		case 1:
			com.lantavel.mission.MainActivity.start(this);
			break;
		case 2:

			DataDisplay.launch(this);
			break;
		case 3:
			final String appPackageName = getPackageName();
			// The market scheme is tried first. If no activity handles it, the same store page
			// opens through a web URL.
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
			break;
		case 4: {
			// The request code 1 given here is the one onActivityResult checks.
			ModeChoice.launch(this, 1);
			break;
		}
		case 5:
			try {
				// getPackageInfo throws when the package is absent. The broad catch also covers a
				// failed startActivity, and both cases fall back to the web page.
				getPackageManager().getPackageInfo("com.facebook.katana", 0);

				// facebook is installed, continue
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("fb://page/100000000000000")));

			} catch (Exception e) {
				// facebook is not installed, open the page in the browser

				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/ExamplePage-100000000000000/?ref=hl")));
			}
			break;
		case 6: {
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=example.obstacle.station")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=example.obstacle.station")));
			}
			break;
		}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When the activity is not the first in its task, it closes without building the screen.
		if (!this.isTaskRoot()) {
			finish();
		} else {

			// The one-time data step runs before any view is built.
			initGameData();

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Full display pixels; every size and margin below is derived from these two values.
			int width = display.getWidth(); // deprecated
			int height = display.getHeight(); // deprecated

			RelativeLayout adLayout = new RelativeLayout(this);

			adLayout.setBackgroundColor(Color.BLACK);

			RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			RelativeLayout.LayoutParams stoneTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Only the level label is pinned to the right; the stone label keeps the default
			// top-left spot.
			textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// Added first, so it is drawn behind every later child.
			gameView = new FallingView(this);
			adLayout.addView(gameView, fillParams);

			levelText = new TextView(this);
			levelText.setTextColor(Color.RED);
			levelText.setGravity(Gravity.RIGHT);

			final float scale = getResources().getDisplayMetrics().density;

			// width/15 px divided by density gives the size in sp. For example, width 1080 and
			// density 3 give 24 sp, which is 72 px at font scale 1.
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, width / 15.0f / scale);
			levelText.setOnClickListener(new HintClickListener(this));

			adLayout.addView(levelText, textParams);

			stoneText = new TextView(this);
			stoneText.setTextColor(Color.CYAN);
			stoneText.setGravity(Gravity.LEFT);

			stoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, width / 15.0f / scale);
			stoneText.setOnClickListener(new StoreClickListener(this));

			adLayout.addView(stoneText, stoneTextParams);

			// 90% of the width and 1/8 of the height, centred. For example, on 1080×1920 it is
			// 972×240 at left 54, top 840.
			int butW = width * 9 / 10;
			int butH = height / 8;
			RelativeLayout.LayoutParams entranceParams = new RelativeLayout.LayoutParams(
					butW, butH);
			entranceParams.leftMargin = (width - butW) / 2;
			entranceParams.topMargin = (height - butH) / 2;

			Button entrance = new Button(this);
			entrance.setBackgroundResource(R.drawable.blinking);
			entrance.setText("Missions");

			// The cast needs the blinking background to be an AnimationDrawable; start runs its
			// frames.
			AnimationDrawable animation = (AnimationDrawable) entrance
					.getBackground();
			animation.start();

			entrance.setId(1);
			entrance.setOnClickListener(this);
			adLayout.addView(entrance, entranceParams);

			// logo
			int logoH = height / 3;
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					width, logoH);
			logoParams.leftMargin = (width - width) / 2;
			// The logo sits directly above the entrance button and is height/3 tall; for example,
			// 840 − 640 gives a top of 200.
			logoParams.topMargin = entranceParams.topMargin - logoH;

			ImageView logoImg = new ImageView(this);
			logoImg.setImageResource(R.drawable.logo);
			adLayout.addView(logoImg, logoParams);

			// statistic
			int statW = height / 12;
			int statH = height / 12;
			RelativeLayout.LayoutParams statParams = new RelativeLayout.LayoutParams(
					statW, statH);
			statParams.leftMargin = width / 10;
			statParams.topMargin = height * 5 / 8;
			Button statButton = new Button(this);
			statButton.setBackgroundResource(R.drawable.statistic);
			statButton.setText("Stats");
			statButton.setId(2);
			statButton.setOnClickListener(this);
			adLayout.addView(statButton, statParams);

			// Endless
			int endlessW = height / 12;
			int endlessH = height / 12;
			RelativeLayout.LayoutParams endlessParams = new RelativeLayout.LayoutParams(
					endlessW, endlessH);
			endlessParams.leftMargin = width - width / 10 - endlessW;
			endlessParams.topMargin = height * 5 / 8;
			Button endlessButton = new Button(this);
			endlessButton.setBackgroundResource(R.drawable.endless);
			endlessButton.setText("Endless");
			endlessButton.setId(4);
			endlessButton.setOnClickListener(this);
			adLayout.addView(endlessButton, endlessParams);
			
			
			// ObstacleStation
			int obstacleW = height / 12;
			int obstacleH = height / 12;
			RelativeLayout.LayoutParams obstacleParams = new RelativeLayout.LayoutParams(
					obstacleW, obstacleH);
			obstacleParams.leftMargin = width/2-obstacleW/2;
			obstacleParams.topMargin = height * 5 / 8;
			Button obstacleButton = new Button(this);
			obstacleButton.setBackgroundResource(R.drawable.obstaclestation);
			obstacleButton.setText("Obstacle");
			obstacleButton.setId(6);
			obstacleButton.setOnClickListener(this);
			adLayout.addView(obstacleButton, obstacleParams);

			// Rate us
			int rateW = height / 12;
			int rateH = height / 12;
			RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(
					rateW, rateH);
			// Second row at 6/8 of the height, 30% in from each side.
			rateParams.leftMargin = width * 3 / 10;
			rateParams.topMargin = height * 6 / 8;
			Button rateButton = new Button(this);
			rateButton.setBackgroundResource(R.drawable.rateus);
			rateButton.setText("Rate");
			rateButton.setId(3);
			rateButton.setOnClickListener(this);
			adLayout.addView(rateButton, rateParams);

			// Facebook
			int fbW = height / 12;
			int fbH = height / 12;
			RelativeLayout.LayoutParams fbParams = new RelativeLayout.LayoutParams(
					fbW, fbH);
			fbParams.leftMargin = width - width * 3 / 10 - fbW;
			fbParams.topMargin = height * 6 / 8;
			Button fbButton = new Button(this);
			fbButton.setBackgroundResource(R.drawable.facebook);
			fbButton.setText("Facebook");
			fbButton.setId(5);
			fbButton.setOnClickListener(this);
			adLayout.addView(fbButton, fbParams);
			// The words on the five icons, sized from the icon side like the labels above.
			for (Button b : new Button[] { statButton, endlessButton, obstacleButton, rateButton, fbButton }) {
				// One fifth of the icon side, in px, then converted to sp. For example, 1920/12 =
				// 160 gives 32 px, which is about 10.7 sp at density 3.
				b.setTextSize(TypedValue.COMPLEX_UNIT_SP, height / 12 / 5.0f / scale);
				b.setPadding(0, 0, 0, 0);
			}
			
			

			setContentView(adLayout);

			adView = ImageUtils.addBannerAd(this, adLayout, true);
			
			// On a first launch, initGameData's world unlocks run before insertMissions here.
			this.migrateUpgrade();

		}

	}

	@Override
	public void onDestroy() {

		if (this.adView != null)
			this.adView.c();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adView.b();
		// While paused, the drawing loop sleeps instead of drawing.
		gameView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adView.a();
		// Both frame clocks are reset, so the time spent paused is not counted as one long frame.
		gameView.resume();
		super.onResume();
		// The database is reopened on each resume, so experience and stones changed on other
		// screens show up on return.
		ParametersDbHelper dbHelper = new ParametersDbHelper(this);
		StatisticDao statisticDao = new StatisticDao(
				dbHelper.getWritableDatabase());

		int level = ImageUtils.levelForExp(statisticDao.getExp(1), 9999);
		levelText.setText(Html.fromHtml("<i> Lv:" + level + " </i>"));
		
		SharedPreferences sp=getSharedPreferences("magicstone", MODE_PRIVATE);
		// Reads 10 when no stone count is stored yet.
		int stone= sp.getInt("stone", 10);
		stoneText.setText(Html.fromHtml("<i> Magic Stone:" + stone + " </i>"));
		dbHelper.close();
	}
	


}
