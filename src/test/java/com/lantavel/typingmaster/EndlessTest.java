/*
 * Drives endless mode from start to finish. start walks from the front screen through the mode
 * chooser to a loaded game screen, play runs frames and types a chosen number of words, and notice
 * reads the end-of-game alert. endlessGame plays twice, first against the stored record and then
 * against a record forced to 1000, and each time checks the alert, the status line, the stored
 * record and the experience. Score and level are read from LevelManager statics after each game,
 * so they describe the game that just ended.
 */
package com.lantavel.typingmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.StatisticDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import weltetor.fall.bluetooth.ModeChoice;
import weltetor.fall.engine.Host;
import weltetor.fall.engine.Ids;

/** Endless mode from the front screen's Endless button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndlessTest {

	@Test
	public void endlessGame() throws Exception {
		com.lantavel.front.MainActivity front = Robolectric.buildActivity(com.lantavel.front.MainActivity.class).setup().get();
		MainActivity game = start(front, Ids.single).get();
		assertEquals("Mark:0 Lv:1", game.statusText.getText().toString().trim());
		// Five words are typed; the rest fall past the line until it reaches the top.
		int typed = play(game, 5);
		assertEquals("Congratulations|Your current mark is " + LevelManager.getScore() + ".\nYou succeed to break the record!!!", notice(game));
		assertEquals("Mark:" + LevelManager.getScore() + " Lv:" + LevelManager.getLevel(), game.statusText.getText().toString().trim());
		StatisticDao dao = new StatisticDao(new ParametersDbHelper(game).getWritableDatabase());
		assertEquals(LevelManager.getScore(), dao.getAllStatistics()[0].getEndlessResult());
		// Experience is two per typed letter plus score times level; the second game types
		// nothing, so it adds only score times level.
		int exp = 2 * typed + LevelManager.getScore() * LevelManager.getLevel();
		assertEquals(exp, dao.getExp(1));

		dao.setEndlessResult(1, 1000);
		game = start(front, Ids.single).get();
		play(game, 0);
		assertEquals("Rip|Your current mark is " + LevelManager.getScore() + ".\nYou fail to break the record!!!", notice(game));
		assertEquals(1000, dao.getAllStatistics()[0].getEndlessResult());
		assertEquals(exp + LevelManager.getScore() * LevelManager.getLevel(), dao.getExp(1));
	}

	/** Front screen, Endless, then the given mode button: the game screen the front screen opens, loaded. */
	public static ActivityController<MainActivity> start(com.lantavel.front.MainActivity front, int button) throws Exception {
		front.findViewById(4).performClick();
		// The click must start ModeChoice for result with request code 1; its result is handed
		// back to the front screen by hand, and only then does the front screen start the game.
		IntentForResult choice = shadowOf(front).getNextStartedActivityForResult();
		assertEquals(1, choice.requestCode);
		ModeChoice mode = Robolectric.buildActivity(ModeChoice.class, choice.intent).setup().get();
		mode.findViewById(button).performClick();
		shadowOf(front).receiveResult(choice.intent, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, shadowOf(front).getNextStartedActivity()).setup();
		Host.awaitLoaded(game.get());
		return game;
	}

	/**
	 * Runs 400 ms frames until the game ends. Every word must be a 3..5 letter dictionary word; the
	 * first ones are typed two frames after they appear (falling by then). Returns the letters typed.
	 */
	private int play(MainActivity game, int words) {
		// With the \A delimiter, next() returns the whole raw resource, which is then split into
		// one word per line.
		List dict = Arrays.asList(new Scanner(game.getResources().openRawResource(R.raw.dict)).useDelimiter("\\A").next().split("\n"));
		ArrayList seen = new ArrayList();
		int letters = 0;
		int age = 0;
		for (int i = 0; i < 3000 && !game.isFinishing(); i++) {
			Host.frame(game, 400);
			for (Object s : game.getSprites()) {
				if (!seen.contains(s)) {
					seen.add(s);
					// Field 3 of a sprite's colon-separated text is its word.
					String w = s.toString().split(":")[3];
					assertTrue(w, w.length() >= 3 && w.length() <= 5 && dict.contains(w));
					age = 0;
				}
			}
			// done is the index of the newest sprite, which is also the number of words seen
			// before it.
			int done = seen.size() - 1;
			// age counts frames since the newest word appeared, and the check fires on the frame
			// where it was 2. With words at 5, the sixth word (done 5) still gets one check of
			// Mark:5 Lv:2 (5 / 5 + 1), but it is not typed.
			if (age++ == 2 && done <= words) {
				// Each typed word counts; level 1 takes 5.
				assertEquals("Mark:" + done + " Lv:" + (done / 5 + 1), game.statusText.getText().toString().trim());
				if (done < words) {
					String w = seen.get(done).toString().split(":")[3];
					for (char c : w.toCharArray()) {
						game.onCharTyped(c);
					}
					letters += w.length();
				}
			}
		}
		// The loop must have ended because the game finished, not because it hit the 3000-frame
		// cap.
		assertTrue(game.isFinishing());
		return letters;
	}

	private String notice(MainActivity game) {
		Activity a = Robolectric.buildActivity(com.lantavel.alert.MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// Children 1 and 3 of the alert's root layout hold the title and the message, joined with
		// | to match the asserted text.
		ViewGroup v = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) v.getChildAt(1)).getText() + "|" + ((TextView) v.getChildAt(3)).getText();
	}
}
