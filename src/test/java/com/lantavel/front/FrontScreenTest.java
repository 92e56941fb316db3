/*
 * Robolectric tests of the front screen. It imports progress from the older TypingStats database
 * and the "top_mark" value in "PREF_DATA" on first run only, shows the level and stone labels, and
 * opens its link buttons in the Play Store or Facebook app with web pages as the fallback. find is
 * also used by other test classes. It searches depth first and matches any TextView whose text
 * contains s, so a short prefix like "Lv:" finds the label. Each test starts from an empty app,
 * database and preferences.
 */
package com.lantavel.front;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.PlayerStats;
import com.lantavel.data.StatisticDao;
import com.lantavel.storage.TypingStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontScreenTest {

	/** The first TextView under v whose text contains s, or null. */
	public static TextView find(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null)
					return t;
			}
		return null;
	}

	private Application app = RuntimeEnvironment.getApplication();

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Each insert adds one default row to keymark, the old progress table the front screen imports
	 * from.
	 */
	private void addKeymarks(int n) {
		SQLiteDatabase old = new TypingStats(app).getWritableDatabase();
		for (int i = 0; i < n; i++)
			old.execSQL("INSERT INTO keymark DEFAULT VALUES");
		old.close();
	}

	/**
	 * Reads the single statistics row through a new helper and closes it before returning.
	 */
	private PlayerStats stats() {
		ParametersDbHelper helper = new ParametersDbHelper(app);
		PlayerStats s = new StatisticDao(helper.getWritableDatabase()).getAllStatistics()[0];
		helper.close();
		return s;
	}

	@Test
	public void firstRunImportsOldProgress() {
		addKeymarks(9);
		app.getSharedPreferences("PREF_DATA", 0).edit().putInt("top_mark", 30).commit();
		MainActivity front = launch();

		// A first run that imports old progress shows the alert screen.
		assertEquals(com.lantavel.alert.MainActivity.class.getName(),
				shadowOf(front).getNextStartedActivity().getComponent().getClassName());
		PlayerStats s = stats();
		assertEquals(30, s.getEndlessResult());
		// Each of the 9 keymarks gives 9 × 100 and top_mark 30 gives 30 × 20, so 8100 + 600 = 8700
		// experience, shown as level 19.
		assertEquals(9 * 9 * 100 + 30 * 20, s.getExp());
		assertTrue(s.isOldUser());
		// 9 keymarks finish worlds 1..3 (18 normal missions) and open world 4
		ParametersDbHelper helper = new ParametersDbHelper(app);
		MissionDao missions = new MissionDao(helper.getWritableDatabase());
		assertEquals(18, missions.countMarkThree());
		assertEquals(4, missions.getMaxUnlockedWorld());
		helper.close();
		View root = front.getWindow().getDecorView();
		assertNotNull(find(root, "Lv:19 "));
		assertNotNull(find(root, "Magic Stone:10 "));
	}

	@Test
	public void freshInstallImportsNothingAndOnlyOnce() {
		// With nothing to import, no alert screen is started.
		assertNull(shadowOf(launch()).getNextStartedActivity());
		// Keymarks added after the first launch are not imported by the second, so experience
		// stays 0.
		addKeymarks(30);
		launch();
		PlayerStats s = stats();
		assertFalse(s.isOldUser());
		assertEquals(0, s.getExp());
		// worlds 9 and 10 are added once
		ParametersDbHelper helper = new ParametersDbHelper(app);
		assertEquals(9, new MissionDao(helper.getWritableDatabase()).getMissionsByWorld(10).length);
		helper.close();
	}

	@Test
	public void levelLabelShowsHint() {
		find(launch().getWindow().getDecorView(), "Lv:").performClick();
		assertEquals("Higher Level = Faster Recovering", ShadowToast.getTextOfLatestToast());
	}

	/** Taps Rate, Obstacle and Facebook; the pages they open. */
	private List<String> openLinks() {
		MainActivity front = launch();
		List<String> pages = new ArrayList<>();
		// Views 3, 6 and 5 are clicked in that order, and the data string of each started intent
		// is recorded.
		for (int id : new int[] {3, 6, 5}) {
			front.findViewById(id).performClick();
			pages.add(shadowOf(front).getNextStartedActivity().getDataString());
		}
		return pages;
	}

	@Test
	public void linksOpenStoreAndFacebookApp() {
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).installPackage(fb);
		assertEquals(Arrays.asList("market://details?id=com.lantavel.typingmaster",
				"market://details?id=example.obstacle.station", "fb://page/100000000000000"), openLinks());
	}

	@Test
	public void linksFallBackToWebPages() {
		// no store and no Facebook app: only a browser
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("web.browser", "web.browser.View");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		assertEquals(Arrays.asList("https://play.google.com/store/apps/details?id=com.lantavel.typingmaster",
				"https://play.google.com/store/apps/details?id=example.obstacle.station",
				"https://www.facebook.com/ExamplePage-100000000000000/?ref=hl"), openLinks());
	}
}
