/*
 * Builds a scrolling statistics screen entirely in code. onCreate reads the default display size,
 * nests a vertical container inside a ScrollView inside a vertical host layout, and calls
 * loadStatistics before setContentView. loadStatistics opens the parameters database, reads the
 * first PlayerStats record and the mission tick counts, and derives mistakes, accuracy, level and
 * per-category and per-letter percentages. It passes each label, value and text color to addRow,
 * which appends one two-cell row to the shared container. addRow depends on screenWidth,
 * screenHeight and container, so onCreate must set all three before loadStatistics runs.
 */
package com.lantavel.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.PlayerStats;
import com.lantavel.data.MissionDao;
import com.lantavel.data.StatisticDao;

import weltetor.fall.graphics.ImageUtils;

public class DataDisplay extends Activity {

	/**
	 * Pixel size of the default display, read once in onCreate; addRow uses it for row margins and
	 * text size.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Vertical layout inside the ScrollView; each addRow call appends one row here, in call order.
	 */
	private LinearLayout container;

	private void loadStatistics() {

		// Initial Elements
		ParametersDbHelper dbHelper = new ParametersDbHelper(this);
		// Both DAOs get their database from the same helper, which is closed once at the end of
		// this method.
		StatisticDao statisticDao = new StatisticDao(dbHelper.getWritableDatabase());
		MissionDao missionDao = new MissionDao(dbHelper.getWritableDatabase());

		// Only the first record is read; an empty array would throw before any row is added.
		PlayerStats statistics = statisticDao.getAllStatistics()[0];

		// Total Word Type
		addRow("Count of Typed Words", "" + statistics.getStringType(), Color.CYAN);

		// Total Letter Type
		int numLetters = statistics.getLetterType();
		// numLetters is reused below for mistakes, accuracy and every letter-frequency percentage.
		addRow("Count of Typed Letters", "" + numLetters, Color.CYAN);

		// Total Wrong Type
		int numKeystrokes = statistics.getKeystrokes();
		// The getKeystrokes value is treated as all attempts, correct ones included, so mistakes
		// are that total minus correct letters: 100 attempts and 80 letters show 20.
		addRow("Count of Typing Mistakes", ""
				+ (numKeystrokes - numLetters),Color.CYAN);

		// Accuracy Ratio
		float accuracyRatio = 0;
		// Without this guard a 0/0 float division would show NaN; with it, no keystrokes shows
		// "0%".
		if (numKeystrokes > 0) {
			accuracyRatio = (float) numLetters / (float) numKeystrokes * 100;
			// Rounds to one decimal: 80 of 120 gives 66.666…, times 10 is 666.67, rounds to 667,
			// divided by 10 is 66.7.
			accuracyRatio = (float) Math.round(accuracyRatio * 10) / 10;
			addRow("Accuracy", "" + accuracyRatio + "%",Color.CYAN);

		} else {
			addRow("Accuracy", "0%", Color.CYAN);
		}

		// Endless Result
		addRow("Mark in Endless Mode", ""
				+ statistics.getEndlessResult(),0xFFEE82EE);

		// Exp, Level, Next Upgrade
		int totalExp = statistics.getExp();
		// Level and remaining experience are both derived from the same totalExp by ImageUtils
		// with the same second argument.
		int curLevel = ImageUtils.levelForExp(totalExp, 9999);
		int remainExp = ImageUtils.expToNextLevel(totalExp, 9999);

		addRow("Your Level", "" + curLevel,0xFF00FF7F);
		addRow("Total Experience", "" + totalExp,0xFF00FF7F);
		addRow("Exp Required to Upgrade", "" + remainExp, 0xFF00FF7F);

		// Rain Drop
		addRow("Count of Getting Hit", ""
				+ statistics.getHitCount(),Color.RED);

		// Game Result
		int numWin = statistics.getGameWin();
		int numLose = statistics.getGameLose();
		int numQuit = statistics.getGameQuit();

		addRow("Count of Game Win", "" + numWin, Color.YELLOW);
		addRow("Count of Game Lose", "" + numLose, Color.YELLOW);
		addRow("Count of Game Quit", "" + numQuit, Color.YELLOW);

		// Puzzle Result
		int numMaze = statistics.getMazeKilled();
		int numStorm = statistics.getStormKilled();
		int numRainDrop = statistics.getRainKilled();

		addRow("Count of Overcoming Maze", ""
				+ numMaze,0xFFD8BFD8);
		addRow("Count of Overcoming Storm", ""
				+ numStorm,0xFFD8BFD8);
		addRow("Count of Getting Rain Drop", ""
				+ numRainDrop,0xFFD8BFD8);

		// Category Puzzles
		int numNormal = statistics.getNormalKilled();
		int numRotate = statistics.getRotatingKilled();
		int numGlow = statistics.getBlinkingKilled();
		int numInvis = statistics.getInvisibleKilled();
		int numLurk = statistics.getLurkKilled();

		int total = numNormal + numRotate + numGlow + numInvis + numLurk;
		// When every category is zero, total becomes 1, so each ratio below is 0/1 = 0.0 instead
		// of NaN.
		total = (total == 0) ? 1 : total;

		// The division runs in float, then the result is widened to double and rounded to one
		// decimal: 3 of 7 gives 42.857…, then 428.57…, rounds to 429, and 42.9 is shown.
		double normRatio = (float) numNormal / (float) total * 100;
		normRatio = Math.round(normRatio * 10) / 10.0;

		double rotateRatio = (float) numRotate / (float) total * 100;
		rotateRatio = Math.round(rotateRatio * 10) / 10.0;

		double glowRatio = (float) numGlow / (float) total * 100;
		glowRatio = Math.round(glowRatio * 10) / 10.0;

		double invisRatio = (float) numInvis / (float) total * 100;
		invisRatio = Math.round(invisRatio * 10) / 10.0;

		double lurkRatio = (float) numLurk / (float) total * 100;
		lurkRatio = Math.round(lurkRatio * 10) / 10.0;

		// Values read as count, ratio in parentheses, then the percent sign, for example "3
		// (42.9)%".
		addRow("Killed Normal Puzzles", "" + numNormal
				+ " (" + normRatio + ")%",0xFFFFA500);
		addRow("Killed Rotating Puzzles", "" + numRotate
				+ " (" + rotateRatio + ")%",0xFFFFA500);
		addRow("Killed Blinking Puzzles", "" + numGlow
				+ " (" + glowRatio + ")%",0xFFFFA500);
		addRow("Killed Invisible Puzzles", "" + numInvis
				+ " (" + invisRatio + ")%",0xFFFFA500);
		addRow("Killed Lurking Puzzles", "" + numLurk
				+ " (" + lurkRatio + ")%",0xFFFFA500);

		// Mission Result

		int cyanTicks = missionDao.countMarkOne();
		int silverTicks = missionDao.countMarkTwo();
		int goldenTicks = missionDao.countMarkThree();

		// Tick totals come from MissionDao, which uses the same helper as the statistics.
		addRow("Number of Cyan Ticks", "" + cyanTicks,Color.WHITE);
		addRow("Number of Silver Ticks", "" + silverTicks,Color.WHITE);
		addRow("Number of Golden Ticks", "" + goldenTicks,Color.WHITE);

		// Letter Frequency
		for (int idx = 0; idx < 26; idx++) {
			// idx + 65 gives the uppercase label and idx + 97 the lowercase key used for the
			// lookup, so idx 0 shows 'A' and queries 'a'.
			char alphabet = ((char) (idx + 65));
			int count = statistics.getLetterCount((char) (idx + 97));

			// Percentages are relative to correctly typed letters: 12 'e' out of 80 letters gives
			// 15.0.
			if (numLetters > 0) {
				double ratio = (float) count / (float) numLetters * 100;
				ratio = Math.round(ratio * 10) / 10.0;

				addRow("Count of Typed "
						+ alphabet, "" + count
						+ " (" + ratio + ")%",0xFFB0E2FF);
			} else {
				// With no letters typed, each row shows the fixed text "0 (0%)", which differs in
				// shape from the computed rows.
				addRow("Count of Typed "
						+ alphabet, "0 (0%)",0xFFB0E2FF);
			}
		}

		// Last Client
		if (statistics.isOldUser()) {
			addRow("Are you our old client?", "Yes",0xFFFFF68F);
		} else {
			addRow("Are you our old client?", "No",0xFFFFF68F);
		}

		// Both DAOs use databases from this helper, so no DAO call may follow this close.
		dbHelper.close();
	}

	// Auxiliary Methods

	public static void launch(Activity activity) {
		// Opens the statistics screen from any activity.
		Intent intent = new Intent(activity, DataDisplay.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing instance in the task and removes the
		// activities above it, rather than stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Appends one row: the key takes two thirds of the width and the value one third, since
	 * weights 2 and 1 split a width of 0. color is the text color of both cells. screenWidth,
	 * screenHeight and container must be set before this is called.
	 */
	private void addRow(String key, String value,int color) {

		
		LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The margin is one hundredth of the screen on each side, using integer division:
		// 1080×1920 gives 10 px horizontally and 19 px vertically.
		parentLp.setMargins(screenWidth / 100, screenHeight / 100,
				screenWidth / 100, screenHeight / 100);

		
		
		LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2.0f);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f);

		LinearLayout row = new LinearLayout(this);


		TextView keyView = new TextView(this);
		TextView valueView = new TextView(this);

		keyView.setTextColor(color);
		valueView.setTextColor(color);
		

		keyView.setText(key);
		valueView.setText(value);

		keyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// A twentieth of the width in pixels is divided by density and passed as SP. For 1080 px
		// at density 3 that is 54/3 = 18 sp, which renders at 54 px under the default font scale.
		keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) screenWidth / 20 / getResources().getDisplayMetrics().density);

		valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) screenWidth / 20 / getResources().getDisplayMetrics().density);

		
		 
		row.addView(keyView, keyParams);
		row.addView(valueView, valueParams);

		container.addView(row, parentLp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the statistics are shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Width and height are stored before loadStatistics, because addRow reads them for every
		// row.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout hostView = new LinearLayout(this);
		hostView.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(this);
		container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);

		// The container sits inside the ScrollView so that the long list of rows can scroll.
		scrollView.addView(container, defaultParams);
		hostView.addView(scrollView, defaultParams);

		// Rows are added to the container before the hierarchy is attached, so container must
		// already exist at this point.
		loadStatistics();

		setContentView(hostView);
	}
}
