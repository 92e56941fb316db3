/*
 * Robolectric tests of what happens between tapping a mission button and starting a game. They
 * cover the unlock screen for locked missions, the confirm screen where skills are bought, and the
 * magic stone balance kept under key "stone" in the "magicstone" preferences. Each test drives a
 * mission screen from MissionScreenTest.open. tap clicks a button and builds the screen it started
 * for a result. back feeds that screen's result into the mission screen. stored reads availability
 * from the database, so the tests check both the button and the saved state.
 */
package com.lantavel.alert;

import static com.lantavel.mission.MissionScreenTest.find;
import static com.lantavel.mission.MissionScreenTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lantavel.buystone.Store;
import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.mission.MainActivity;
import com.lantavel.mission.TaskButton;
import com.lantavel.typingmaster.MissionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockAndConfirmTest {
	/**
	 * The confirm screen's text begins with this; tests append the remaining count and ")".
	 */
	static final String INFO = "You can activate the following skills before entering this mission. (You have ";

	static SharedPreferences stones(Activity a) {
		// Mode 0 is MODE_PRIVATE; the getInt default of 10 used in the asserts would show up only
		// if the key were missing.
		return a.getSharedPreferences("magicstone", 0);
	}

	static void click(Activity a, String text) {
		find(a.getWindow().getDecorView(), TextView.class, text).performClick();
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps a mission; builds the screen it opened for a result, which must be cls. */
	static <T extends Activity> ActivityController<T> tap(MainActivity m, int mid, Class<T> cls) {
		m.findViewById(mid).performClick();
		Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Clearing means a later started() or getNextStartedActivity check sees only activities
		// started after this tap.
		shadowOf(m).clearNextStartedActivities();
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Gives the finished screen's result to the mission screen, as Android does. */
	static void back(MainActivity m, Activity done) {
		assertTrue(done.isFinishing());
		// receiveResult looks up the request recorded for the started intent, so the intent the
		// screen was built from must be passed, not a new one.
		shadowOf(m).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	static boolean stored(Activity a, int mid) {
		// A new helper per call, closed afterwards, so each check reads what was last written to
		// the database.
		ParametersDbHelper h = new ParametersDbHelper(a);
		boolean r = new MissionDao(h.getWritableDatabase()).isAvailable(mid);
		h.close();
		return r;
	}

	@Test
	public void lockedMissionIsUnlockedWithStonesOrRefused() {
		MainActivity m = open(1); // world 2, mission 10 open
		stones(m).edit().putInt("stone", 1).commit();
		// Unlocking costs 2 stones; with 1 stone the screen still opens and shows both numbers.
		ActivityController<BuyItemActivity> c = tap(m, 11, BuyItemActivity.class);
		assertNotNull(find(c.get().getWindow().getDecorView(), TextView.class,
				"You can use 2 magic stone to unlock this mission.\n\n(You have 1 magic stone)"));
		// With too few stones, Confirm sends the player to the Store and keeps the unlock screen
		// open.
		click(c.get(), "Confirm");
		assertEquals(Store.class.getName(), started(c.get()));
		assertFalse(c.get().isFinishing());
		stones(m).edit().putInt("stone", 5).commit(); // bought in the store
		// pause and resume make the screen see the balance changed while it was in the background.
		c.pause().resume();
		click(c.get(), "Confirm");
		back(m, c.get());
		// 5 stones minus the unlock cost of 2 leaves 3.
		assertEquals(3, stones(m).getInt("stone", 10));
		assertTrue(((TaskButton) m.findViewById(11)).isAvailable() && stored(m, 11));

		c = tap(m, 12, BuyItemActivity.class);
		click(c.get(), "Back");
		back(m, c.get());
		// Back neither unlocks nor stores mission 12, and no stones are taken.
		assertFalse(((TaskButton) m.findViewById(12)).isAvailable() || stored(m, 12));
		assertEquals(3, stones(m).getInt("stone", 10));

		// Mission 13 comes after a still-locked mission 12, so tapping it opens the alert screen
		// with "Sorry" rather than the unlock screen.
		m.findViewById(13).performClick(); // 12 is still locked
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(com.lantavel.alert.MainActivity.class.getName(), i.getComponent().getClassName());
		assertNotNull(find(Robolectric.buildActivity(com.lantavel.alert.MainActivity.class, i).setup().get()
				.getWindow().getDecorView(), TextView.class, "Sorry"));
	}

	@Test
	public void openMissionBuysSkillsAndStartsTheGame() {
		MainActivity m = open(0);
		ActivityController<MissionConfirmActivity> c = tap(m, 1, MissionConfirmActivity.class);
		c.get().skill2Box.performClick();
		c.get().skill3Box.performClick();
		// Starting from 10 stones, skill 2 costs 2 and skill 3 costs 3, so 5 are left; the stones
		// are taken only when Go is pressed.
		assertNotNull(find(c.get().getWindow().getDecorView(), TextView.class, INFO + "5 magic stone left)"));
		click(c.get(), "Go >>>");
		back(m, c.get());
		assertEquals(5, stones(m).getInt("stone", 10));
		// The game is started by the mission screen when it receives the confirm screen's result,
		// not by the confirm screen itself.
		Intent g = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(com.lantavel.typingmaster.MainActivity.class.getName(), g.getComponent().getClassName());
		Bundle e = g.getExtras();
		assertEquals(1, e.getInt("mid"));
		assertTrue(!e.getBoolean("sk1") && e.getBoolean("sk2") && e.getBoolean("sk3"));
		Intent x = new Intent();
		// Expected settings for mission 1; only extras key1 to key8 are compared with what the
		// game intent carries.
		new MissionConfig(1, "1,1", 2, 5, 10000, "a;10;1;5", null, null).saveToIntent(x);
		for (int k = 1; k <= 8; k++)
			assertEquals(x.getExtras().get("key" + k), e.get("key" + k));

		c = tap(m, 1, MissionConfirmActivity.class);
		c.get().skill1Box.performClick();
		click(c.get(), "<<< Back");
		back(m, c.get());
		// Leaving with Back after ticking skill 1 starts no game and leaves the balance at 5.
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals(5, stones(m).getInt("stone", 10));
	}

	/**
	 * Opens the confirm screen for mission mid directly, skipping the mission screen.
	 */
	static ActivityController<MissionConfirmActivity> confirm(Activity from, int mid) {
		MissionConfirmActivity.start(from, TaskButton.encode(mid, "Normal", 0, true, "a1", 0, 0), 3);
		return Robolectric.buildActivity(MissionConfirmActivity.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	@Test
	public void skillCostsAndNoSkillThreeForStormAndMaze() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Missions 8 and 18 have skill 3 disabled, while mission 16 has it enabled.
		assertFalse(confirm(a, 8).get().skill3Box.isEnabled());
		assertFalse(confirm(a, 18).get().skill3Box.isEnabled());
		assertTrue(confirm(a, 16).get().skill3Box.isEnabled());

		stones(a).edit().putInt("stone", 4).commit();
		ActivityController<MissionConfirmActivity> c = confirm(a, 5);
		MissionConfirmActivity s = c.get();
		s.skill3Box.performClick(); // 4 - 3
		// After skill 3 the balance is 1, below skill 2's cost of 2, so the box stays unticked and
		// the Store opens.
		s.skill2Box.performClick(); // 1 - 2: too few
		assertFalse(s.skill2Box.isChecked());
		assertEquals(Store.class.getName(), started(s));
		assertNotNull(find(s.getWindow().getDecorView(), TextView.class, INFO + "1 magic stone left)"));
		stones(a).edit().putInt("stone", 6).commit(); // bought in the store
		c.pause().resume();
		// With 6 stones, skill 3 (3) and skill 2 (2) leave 1, and skill 1 then uses that last
		// stone.
		s.skill2Box.performClick(); // 6 - 3 - 2
		s.skill1Box.performClick(); // 1 - 1
		click(s, "Go >>>");
		assertEquals(0, stones(a).getInt("stone", 10));
		Intent r = shadowOf(s).getResultIntent();
		assertTrue(r.getBooleanExtra("sk1", false) && r.getBooleanExtra("sk2", false) && r.getBooleanExtra("sk3", false));
		// midx carries the mission id, 5, back to the mission screen.
		assertEquals(5, r.getIntExtra("midx", 0));
	}
}
