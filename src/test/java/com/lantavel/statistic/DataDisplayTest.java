/*
 * Seeds the first statistics row and one mission mark through the DAOs, then clicks the front
 * screen's view with id 2 and checks that the click starts DataDisplay. The statistics screen is
 * built from that intent, and each label in rows is looked up in its view tree and paired with the
 * value shown beside it. The database helper is closed before the click, so the figures shown are
 * whatever was written to the database, not objects held by this test.
 */
package com.lantavel.statistic;

import static com.lantavel.front.FrontScreenTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.data.PlayerStats;
import com.lantavel.data.StatisticDao;
import com.lantavel.front.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataDisplayTest {

	@Test
	public void statisticsButtonListsStoredFigures() {
		MainActivity front = Robolectric.buildActivity(MainActivity.class).setup().get();
		ParametersDbHelper helper = new ParametersDbHelper(front);
		StatisticDao dao = new StatisticDao(helper.getWritableDatabase());
		// Edits the row the DAO already holds and writes it back with replaceStatistic, so every
		// column not set here keeps its stored value.
		PlayerStats s = dao.getAllStatistics()[0];
		s.setStringType(12);
		s.setLetterType(80);
		s.setKeystrokes(100);
		s.addLetterCount('a', 8);
		s.addHitCount(3);
		s.setEndlessResult(250);
		s.setExp(100);
		s.setGameWin(4);
		s.setGameLose(5);
		s.setGameQuit(6);
		s.setMazeKilled(1);
		s.setNormalKilled(3);
		s.setRotatingKilled(1);
		s.setOldUser(true);
		dao.replaceStatistic(s.toContentValues());
		new MissionDao(helper.getWritableDatabase()).updateMark(1, 3);
		helper.close();

		front.findViewById(2).performClick();
		Intent intent = shadowOf(front).getNextStartedActivity();
		assertEquals(DataDisplay.class.getName(), intent.getComponent().getClassName());
		View root = Robolectric.buildActivity(DataDisplay.class, intent).setup().get().getWindow().getDecorView();
		// Labels and expected values alternate. The derived values follow from the figures above:
		// 100 keystrokes less 80 letters gives 20 mistakes and 80.0% accuracy, and 8 typed a out
		// of 80 letters gives 10.0%.
		String[] rows = {"Count of Typed Words", "12", "Count of Typing Mistakes", "20", "Accuracy", "80.0%",
				"Mark in Endless Mode", "250", "Your Level", "3", "Total Experience", "100",
				"Exp Required to Upgrade", "119", "Count of Getting Hit", "3", "Count of Game Win", "4",
				"Count of Game Lose", "5", "Count of Game Quit", "6", "Count of Overcoming Maze", "1",
				"Killed Normal Puzzles", "3 (75.0)%", "Number of Golden Ticks", "1",
				"Count of Typed A", "8 (10.0)%", "Are you our old client?", "Yes"};
		for (int i = 0; i < rows.length; i += 2) {
			// A label's parent is taken as its row, and the value must be the row's second child;
			// the label itself serves as the failure message.
			ViewGroup row = (ViewGroup) find(root, rows[i]).getParent();
			assertEquals(rows[i], rows[i + 1], ((TextView) row.getChildAt(1)).getText().toString());
		}
	}
}
