/*
 * Plays missions through the mission screen the way a user would. start hands the mission screen a
 * confirm result, game builds the game screen that the mission screen then starts for result, and
 * type and tap feed input through the game's own input field and surface. The other helpers read
 * the end alert, the stored statistics and the revive screen, and exit answers the back-press
 * dialog. Each test gets a fresh mission screen, and results are handed back by hand so that the
 * mission screen's result handling also runs.
 */
package com.lantavel.typingmaster;

import static org.junit.Assert.*;
import static com.lantavel.mission.MissionScreenTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.PlayerStats;
import com.lantavel.data.StatisticDao;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import weltetor.fall.engine.Host;
import weltetor.fall.engine.ScreenSize;

/** Missions started from the mission screen, revives, skills and controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionPlayTest {

	Activity screen;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(com.lantavel.mission.MainActivity.class).setup().get();
	}

	MainActivity game() throws Exception {
		// Takes the latest start-for-result, so it must follow a call that made the screen start a
		// game.
		MainActivity game = Robolectric.buildActivity(MainActivity.class,
				shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
		Host.awaitLoaded(game);
		return game;
	}

	/** Mission mid as the confirm screen's Go starts it, with all skills or none. */
	MainActivity start(int mid, boolean skills) throws Exception {
		// The mission screen is given request code 3 and result code 1; sk1 to sk3 switch the
		// three skills and midx picks the mission.
		shadowOf(screen).callOnActivityResult(3, 1, new Intent().putExtra("sk1", skills)
				.putExtra("sk2", skills).putExtra("sk3", skills).putExtra("midx", mid));
		return game();
	}

	static void type(MainActivity game, char c) {
		((EditText) find(game.getWindow().getDecorView(), EditText.class, null)).append("" + c);
	}

	static void tap(MainActivity game, float x, float y) {
		find(game.getWindow().getDecorView(), SurfaceView.class, null)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The letter a player sees next on a falling word, or 0. */
	static char next(MainActivity game) {
		for (Object s : game.getSprites()) {
			// Only NormalWord sprites count. A nonzero hit offset marks a letter that can be hit
			// now, and the lowest such letter of the first matching word is returned.
			for (char c = 'a'; s instanceof NormalWord && c <= 'z'; c++) {
				if (((NormalWord) s).getHitOffset(c) != 0) return c;
			}
		}
		return 0;
	}

	static char await(MainActivity game) {
		// Waits up to 50 frames of 100 ms, because the first word may not have appeared yet.
		for (int i = 0; i < 50 && next(game) == 0; i++) Host.frame(game, 100);
		return next(game);
	}

	static String notice(Activity game) {
		Intent i;
		// Earlier starts are skipped until the alert screen's intent comes up; its first TextView
		// holds the result title.
		do i = shadowOf(game).getNextStartedActivity();
		while (!i.getComponent().getClassName().endsWith("alert.MainActivity"));
		Activity a = Robolectric.buildActivity(com.lantavel.alert.MainActivity.class, i).setup().get();
		return ((TextView) find(a.getWindow().getDecorView(), TextView.class, null)).getText().toString();
	}

	static PlayerStats stats(Activity a) {
		ParametersDbHelper db = new ParametersDbHelper(a);
		PlayerStats s = new StatisticDao(db.getWritableDatabase()).getAllStatistics()[0];
		db.close();
		return s;
	}

	/** Plays on until the revive screen is asked for, presses button there and hands its answer back. */
	static void revive(MainActivity game, String button) {
		// Runs frames of 200 ms, up to 2000 of them, until some activity is started for result;
		// that activity must be the revive screen, with request code 10.
		for (int i = 0; i < 2000 && shadowOf(game).peekNextStartedActivityForResult() == null; i++) Host.frame(game, 200);
		ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(10, ask.requestCode);
		Activity buy = Robolectric.buildActivity(com.lantavel.alert.BuyItemActivity.class, ask.intent).setup().get();
		// The button is found by its text, and its result is delivered back to the game the way
		// the system would deliver it.
		find(buy.getWindow().getDecorView(), TextView.class, button).performClick();
		shadowOf(game).receiveResult(ask.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
	}

	static void exit(MainActivity game, int button) {
		game.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the looper lets whatever the chosen button posted run before the caller checks
		// isFinishing.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void winningAMissionTicksItAndOpensTheNext() throws Exception {
		View grid = screen.getWindow().getDecorView();
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
		MainActivity game = start(1, false);
		// Each frame types the next hittable letter and then advances 100 ms, until the mission
		// ends or 3000 frames pass.
		for (int i = 0; i < 3000 && !game.isFinishing(); i++) {
			if (next(game) != 0) type(game, next(game));
			Host.frame(game, 100);
		}
		assertEquals("Success", notice(game));
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent result = shadowOf(game).getResultIntent();
		// A won mission 1 reports mark 3 in mk. Passing that result to the mission screen with
		// request code 1 stores the mark and unlocks mission 2, both in the database and on its
		// button.
		assertEquals(3, result.getIntExtra("mk", 0));
		shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, result);
		ParametersDbHelper db = new ParametersDbHelper(screen);
		MissionDao dao = new MissionDao(db.getWritableDatabase());
		assertEquals(3, dao.getMark(1));
		assertTrue(dao.isAvailable(2) && ((com.lantavel.mission.TaskButton) screen.findViewById(2)).isAvailable());
		db.close();
		assertEquals(1, stats(screen).getGameWin());
	}

	@Test
	public void stormNotRevivedIsLost() throws Exception {
		MainActivity game = start(8, false);
		// Declining the revive with Back lets the game run on to a loss, which is counted once in
		// the lose statistic.
		revive(game, "Back");
		for (int i = 0; i < 3000 && !game.isFinishing(); i++) Host.frame(game, 200);
		assertEquals("Rip", notice(game));
		assertEquals(1, stats(game).getGameLose());
	}

	@Test
	public void revivingCostsAStoneAndBringsTheLineBack() throws Exception {
		MainActivity game = start(50, false);
		revive(game, "Confirm");
		// The stone count is read with a default of 10, so a result of 9 shows that a value was
		// actually written, not merely left unset.
		assertEquals(9, game.getSharedPreferences("magicstone", 0).getInt("stone", 10));
		DeadLine line = game.getDeadLine();
		// After the revive, the dead line must sink back to its rest at half the screen height
		// within 50 frames of 200 ms.
		for (int i = 0; i < 50 && line.getY() < ScreenSize.height / 2; i++) Host.frame(game, 200);
		assertEquals(ScreenSize.height / 2, line.getY(), 0);
	}

	@Test
	public void revivedMazeTakesAKeyNoNeighbourHas() throws Exception {
		MainActivity game = start(9, false);
		revive(game, "Confirm");
		Host.frames(game, 10, 200);
		LetterColumn maze = (LetterColumn) game.getSprites().get(0);
		// rows is private, so it is read by reflection. Rows 1 and 2 are joined to find the first
		// letter, counting up from a, that appears in neither.
		Field f = LetterColumn.class.getDeclaredField("rows");
		f.setAccessible(true);
		ArrayList rows = (ArrayList) f.get(maze);
		String near = new String((char[]) rows.get(1)) + new String((char[]) rows.get(2));
		char c = 'a';
		while (near.indexOf(c) >= 0) c++;
		type(game, c);
		Host.frame(game, 200);
		// Typing that letter must leave the column in play.
		assertTrue(game.getSprites().contains(maze));
	}

	@Test
	public void skillsQuadrupleExperienceSlowWordsAndSpeedTheLine() throws Exception {
		MainActivity game = start(1, true);
		// With skills on, mission 1 falls at speed 7.
		assertEquals(7f, game.getConfig().getFallSpeed(), 0.001f);
		int exp = PlayerStats.getInstance().getExp();
		type(game, await(game));
		Host.frame(game, 100);
		int gained = PlayerStats.getInstance().getExp() - exp;
		// The experience for one letter must be 4 or 8, that is, four times a base of 1 or 2.
		assertTrue("" + gained, gained == 4 || gained == 8);
		// After one raise, the dead line must be back at half height after 40 frames of 200 ms.
		game.getDeadLine().raiseTarget();
		Host.frames(game, 40, 200);
		assertEquals(ScreenSize.height / 2, game.getDeadLine().getY(), 0);
	}

	@Test
	public void pauseKeyboardTypingAndExit() throws Exception {
		MainActivity game = start(1, false);
		char c = await(game);
		NormalWord word = (NormalWord) game.getSprites().get(0);
		int at = word.getHitOffset(c);
		// A tap in the top-right corner pauses the game, so typing has no effect and the word does
		// not move over 10 frames. A second tap resumes play, and the word falls further.
		tap(game, ScreenSize.width - 1, 1);
		type(game, c);
		Host.frames(game, 10, 200);
		assertEquals(at, word.getHitOffset(c));
		tap(game, ScreenSize.width - 1, 1);
		Host.frames(game, 5, 200);
		assertTrue(word.getHitOffset(c) > at);
		// A digit and an upper-case letter must not count as misses, so accuracy stays at 1.
		type(game, '1');
		type(game, Character.toUpperCase(next(game)));
		Host.frame(game, 100);
		assertEquals(1f, game.getAccuracy(), 0);

		InputMethodManager imm = game.getSystemService(InputMethodManager.class);
		game.hideKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// A tap at the bottom middle of the surface brings the soft keyboard back.
		tap(game, ScreenSize.width / 2, ScreenSize.height - 1);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// The negative button keeps the game running; the positive one finishes it and counts one
		// quit.
		exit(game, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		exit(game, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(1, stats(game).getGameQuit());
	}

	@Test
	public void quittingEndlessOnANewMarkToastsTheRecord() throws Exception {
		MainActivity.launchEndless(screen, 1);
		MainActivity game = game();
		// Types until the first word scores; the short sleep lets real time pass while nothing is
		// on screen yet.
		for (int i = 0; i < 3000 && LevelManager.getScore() == 0; i++) {
			if (next(game) != 0) type(game, next(game));
			Host.frame(game, 100);
			if (game.getSprites().isEmpty()) Thread.sleep(10);
		}
		exit(game, AlertDialog.BUTTON_POSITIVE);
		// Quitting on a new best of 1 shows the record toast and stores 1 as the endless result.
		assertEquals("Break The Record", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stats(game).getEndlessResult());
	}
}
