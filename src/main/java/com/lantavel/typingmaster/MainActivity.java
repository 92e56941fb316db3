/*
 * Runs one typing-game session on the GameActivity engine, in one of three modes set by the launch
 * helpers: endless, mission with skills, or multiplayer endless. onCreate reads missionId,
 * endlessMode and the skill flags from the intent before calling the superclass. It builds an
 * invisible EditText whose InputWatcher receives typed text, adds a status TextView, then calls
 * startLoading; onLoad runs setUpGame, which builds the config, DeadLine, spawner and tracker.
 * onUpdate drives the spawner; onWin and onLose update the PlayerStats singleton, persist it once
 * through saveStats, show an alert and an interstitial, then finish. The win path returns the
 * mission id and a mark to the caller.
 */
package com.lantavel.typingmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import weltetor.fall.bluetooth.ConnectionState;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.graphics.ImageUtils;

public class MainActivity extends GameActivity {

	/*
	 * Control Variables
	 */
	DeadLine deadLine;
	/**
	 * Both the win and the loss paths call saveStats, and this flag limits the database write to
	 * once per instance.
	 */
	private boolean statsSaved = false;
	/**
	 * In endless mode this is a LevelConfig; otherwise it is rebuilt from the intent by
	 * loadConfig. getConfig exposes it, and WordSprite reads its fall speed from here.
	 */
	private MissionConfig config;

	/*
	 * Global Variables
	 */
	private EditText inputField;
	private EnemySpawner spawner;
	private PlayPauseButton pauseButton;
	private KeyboardPrompt keyboardPrompt;

	/*
	 * primary variables
	 */
	private char[] letters;
	/**
	 * Filled only when the mission config supplies word letters; otherwise it stays null when
	 * passed to EnemySpawner.
	 */
	private ArrayList words;
	com.google.android.gms.ads.k adController;

	/**
	 * Static, so it is shared by every instance. onCreate sets it from the "mid" extra, and it
	 * reads 0 for endless and multiplayer launches, which put no "mid". It scales the experience
	 * rewards and selects the branches in onActivityResult.
	 */
	public static int missionId = 0;

	/*
	 * Analysis Variables
	 */
	private ProgressTracker tracker;
	/**
	 * HUD text handed to whichever tracker setUpGame creates; onCreate fills its starting text.
	 */
	TextView statusText;
	
	
	
	
	
	/**
	 * Overwritten in onCreate from the "endlessKey" extra before setUpGame reads it.
	 */
	boolean endlessMode = true;
	
	/**
	 * Set from the "sk1" to "sk3" extras in onCreate and applied at the end of setUpGame.
	 */
	private boolean useSkill1 = false;
	private boolean useSkill2 = false;
	private boolean useSkill3 = false;
	
	

	/*
	 * Auxiliary Methods
	 */
	private TextWatcher inputWatcher = new InputWatcher(this);

	private void loadConfig() {
		// Reads back the values that launchWithSkills wrote with saveToIntent.
		config = MissionConfig.fromIntent(this);
	}

	private void setUpGame() {

		// The view change is posted to the UI thread through ShowViewRunnable.
		runOnUiThread(new ShowViewRunnable(this));

		if (endlessMode) {
			config = new LevelConfig();
		} else {
			loadConfig();
			// The word list and the rain letters are each loaded only when the config provides
			// them; otherwise the fields keep their prior values.
			if (config.getWordLetters() != null) {
				words = DictionaryLoader.loadWords(this, config.getMinLength(), config.getMaxLength(), config.getWordLetters());
			}

			if (config.getRainLetters() != null) {
				letters = config.getRainLetters();
			}
		}

		com.lantavel.data.ParametersDbHelper dbHelper = new com.lantavel.data.ParametersDbHelper(this);

		com.lantavel.data.StatisticDao dao = new com.lantavel.data.StatisticDao(
				dbHelper.getWritableDatabase());
		// exp is read for id 1 and then replaced by the level it maps to, so setTimer below
		// receives a level, not raw experience.
		int exp = dao.getExp(1);
		exp = ImageUtils.levelForExp(exp, 9999);

		dao.getAllStatistics();

		dbHelper.close();

		deadLine = new DeadLine(this);

		deadLine.setTimer(exp);

		// DeadLine is registered for drawing; the pause button and keyboard prompt are registered
		// for touch.
		super.addRenderable(deadLine);

		pauseButton = new PlayPauseButton(this);
		super.addTouchable(pauseButton);

		keyboardPrompt = new KeyboardPrompt(this);
		super.addTouchable(keyboardPrompt);

		if (endlessMode) {
			// This cast holds because the endless branch above assigned a LevelConfig.
			spawner = new RemoteEnemySpawner(this, (LevelConfig)config);
		} else {
			spawner = new EnemySpawner(this, words, letters);
		}

		if (endlessMode) {

			// LevelManager is stored in a ProgressTracker variable; its static score and level are
			// read again in onLose.
			tracker = new LevelManager();
			tracker.setTextView(statusText);

		} else {
			tracker = new ProgressTracker();
			tracker.setTextView(statusText);
		}

		// The spawn total is static on ProgressTracker, and each WordSprite calls advanceProgress
		// once as it reaches Dead.
		ProgressTracker.setTotal(config.getSpawnTotal());

		
		// Skills run last, because skill 2 needs config and skill 3 needs deadLine to exist
		// already.
		if(useSkill1){
			com.lantavel.data.PlayerStats.getInstance().activateBoost();
		}
		
		if(useSkill2){
			config.scaleSpeeds();
		}
		
		if(useSkill3){
			deadLine.advanceTimer();
		}
		
	}

	/**
	 * Copies the whole PlayerStats singleton into the database with replaceStatistic. Later calls
	 * do nothing once statsSaved is true.
	 */
	final void saveStats() {
		if (!statsSaved) {
			com.lantavel.data.ParametersDbHelper dbHelper = new com.lantavel.data.ParametersDbHelper(this);

			com.lantavel.data.StatisticDao dao = new com.lantavel.data.StatisticDao(
					dbHelper.getWritableDatabase());
			dao.replaceStatistic(com.lantavel.data.PlayerStats.getInstance().toContentValues());
			dbHelper.close();

			statsSaved = true;
		}
	}

	final void showInterstitial() {
		// The interstitial is shown on the UI thread through ShowBannerRunnable.
		runOnUiThread(new ShowBannerRunnable(this));
	}

	/**
	 * Puts no "mid" and no skill extras, so onCreate reads 0 and false for them.
	 */
	public static void launchEndless(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("endlessKey", true);
		intent.putExtra("multiKey", false);

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The mission config travels in the intent through saveToIntent, alongside the mission id and
	 * the three skill flags.
	 */
	public static void launchWithSkills(Activity activity, boolean skill1,
			boolean skill2, boolean skill3, int mid,
			MissionConfig config, int requestCode) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("mid", mid);
		intent.putExtra("endlessKey", false);
		intent.putExtra("sk1", skill1);
		intent.putExtra("sk2", skill2);
		intent.putExtra("sk3", skill3);

		config.saveToIntent(intent);

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Like launchEndless, but multiKey true makes onCreate reset ConnectionState instead of
	 * disabling it.
	 */
	public static void launchMulti(Activity activity, int requestCode) {

		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("endlessKey", true);
		intent.putExtra("multiKey", true);

		activity.startActivityForResult(intent, requestCode);
	}

	/*
	 * Api Methods
	 */

	public void showKeyboard() {
		// The EditText is invisible, but it must hold focus for the soft keyboard to send it text.
		inputField.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard() {
		inputField.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public DeadLine getDeadLine() {
		return deadLine;
	}

	public MissionConfig getConfig() {
		return config;
	}

	@Override
	protected void onUpdate() {
		spawner.update();
	}

	@Override
	protected void onLoad() {
		setUpGame();
	}

	@Override
	protected void onGameStart() {

	}

	@Override
	protected void onWin() {

		// A win grants missionId × 100 experience, so mission 3 gives 300.
		com.lantavel.data.PlayerStats.getInstance().addExp(missionId * 100);

		com.lantavel.data.PlayerStats.getInstance().addGameWin(1);
		saveStats();

		com.lantavel.alert.MainActivity.show(MainActivity.this,
				"Success",
				"You succeed to win this mission!!!");

		Intent finished = new Intent();
		finished.putExtra("mid", missionId);
		int mark = 0;

		// The checks run in order, and each one that passes overwrites the last. An accuracy of
		// 0.6 passes 0.25 and 0.5 but not 0.9, giving mark 2; exactly 0.25 gives 0.
		if (getAccuracy() > 0.25) {
			mark = 1;
		} 
		if (getAccuracy() > 0.5) {
			mark = 2;
		} 
		if (getAccuracy() > 0.9) {
			mark = 3;
		}

		showInterstitial();

		finished.putExtra("mk", mark);
		// The caller receives RESULT_OK with "mid" and "mk" in the result intent.
		setResult(Activity.RESULT_OK, finished);
		finish();
	}

	@Override
	protected void onLose() {

		if (endlessMode) {
			// Endless experience is score × level, so a score of 40 at level 3 gives 120.
			com.lantavel.data.PlayerStats.getInstance().addExp(LevelManager.getScore() * LevelManager.getLevel());
			// The comparison is strict, so tying the stored record leaves it unchanged and shows
			// the "Rip" message.
			if (LevelManager.getScore() > com.lantavel.data.PlayerStats.getInstance().getEndlessResult()) {
				com.lantavel.data.PlayerStats.getInstance().setEndlessResult(LevelManager.getScore());

				runOnUiThread(new RecordAlertRunnable(this));
			} else {
				com.lantavel.alert.MainActivity.show(MainActivity.this,
						"Rip",
						"Your current mark is " + LevelManager.getScore()
								+ ".\nYou fail to break the record!!!");
			}
		} else {
			// A mission loss still grants missionId × 5 experience, so mission 3 gives 15.
			com.lantavel.data.PlayerStats.getInstance().addExp(missionId * 5);

			com.lantavel.data.PlayerStats.getInstance().addGameLose(1);

			com.lantavel.alert.MainActivity.show(MainActivity.this, "Rip",
					"You fail to win this mission!!!");
		}

		// Saving comes after all PlayerStats changes in both branches, so they reach the database
		// before finish.
		saveStats();
		showInterstitial();

		finish();
	}

	@Override
	protected boolean isReady() {
		// The HUD is refreshed every time the engine polls readiness.
		LevelManager.refreshHud();
		return super.isReady();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10) {
			if (resultCode == 1) {
				// Mission 0, and missions whose remainder mod 9 is neither 0 nor 8, move the
				// deadline. Others revive the letter objects: mission 5 snaps the deadline, while
				// 9 (remainder 0) and 17 (remainder 8) revive.
				if (missionId == 0 || (missionId % 9 != 0 && missionId % 9 != 8)) {
					deadLine.snapToBottom();
				} 
				else {
					LetterStack.requestRevive();
					LetterColumn.requestRevive();
				}
			}

			if (resultCode == 2) {
				// This uses the same mission test as resultCode 1: the first group unblocks the
				// clock, and the second group marks the letter objects as dying.
				if (missionId == 0 || (missionId % 9 != 0 && missionId % 9 != 8)) {
					unblockClock();
				} else {
					LetterStack.requestDying();
					LetterColumn.requestDying();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// "Yes" ends the game through GameOverClickListener; "No" goes to DismissClickListener.
		new AlertDialog.Builder(this)
				.setTitle("Exit")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new GameOverClickListener(this))
				.setNegativeButton("No", new DismissClickListener(this))
				.setIcon(R.drawable.ic_dialog_alert_holo_light)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the mode and skills are already set while
		// the superclass starts. The intent must carry extras, and each of the three launch
		// helpers supplies them.
		missionId = getIntent().getIntExtra("mid", 0);
		endlessMode = getIntent().getExtras().getBoolean("endlessKey");
		// launchWithSkills puts no "multiKey", so getBoolean returns false and ConnectionState is
		// disabled.
		if (getIntent().getExtras().getBoolean("multiKey")) {
			ConnectionState.reset();
		} else {
			ConnectionState.disable();
		}

		useSkill1 = getIntent().getExtras().getBoolean("sk1");
		useSkill2 = getIntent().getExtras().getBoolean("sk2");
		useSkill3 = getIntent().getExtras().getBoolean("sk3");

		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		adController = ImageUtils.createInterstitialAd(this);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		display.getHeight();

		// The field stays invisible but focused; typed text reaches the game only through
		// inputWatcher.
		inputField = new EndCursorEditText(this);

		inputField.requestFocus();
		inputField.setVisibility(View.INVISIBLE);
		// No-suggestions input keeps the keyboard from offering or substituting whole words.
		inputField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		addView(inputField);

		statusText = new TextView(this);
		statusText.setTextColor(Color.WHITE);
		statusText.setVisibility(View.INVISIBLE);

		if (endlessMode) {
			// With ConnectionState enabled, the HUD starts empty; single-player endless starts at
			// Mark 0, Lv 1.
			if (ConnectionState.enabled) {
				statusText.setText(Html.fromHtml(""));
			} else {
				statusText
						.setText(Html
								.fromHtml(" <i><font color='white'> Mark:0</font> <font color='cyan'>Lv:1 </font></i>"));
			}
		} else {
			statusText.setText(Html
					.fromHtml("<i>"
							+ " 0% "
							+ "</i>"));
		}

		// This uses the same sizing as DataDisplay: a twentieth of the width in pixels, divided by
		// density, as SP.
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenWidth / 20.0F
				/ getResources().getDisplayMetrics().density);

		addView(statusText);

		// The watcher is attached after both views are built, and startLoading is the final step.
		inputField.addTextChangedListener(inputWatcher);

		startLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Letter keys skip the exit check. Every key, letter or not, still goes to
		// super.onKeyDown.
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
			// letter keys go straight to the default handling
		} else {
			// Only below SDK level 5 does the first press of BACK or HOME open the exit dialog
			// here.
			if (Build.VERSION.SDK_INT < 5
					&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden on pause and requested again on resume.
		hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showKeyboard();
	}
}
