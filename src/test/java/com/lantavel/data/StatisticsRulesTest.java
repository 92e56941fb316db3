/*
 * Tests the level rules in ImageUtils and the save and restore of PlayerStats, using the real
 * statistics table under Robolectric.
 */
package com.lantavel.data;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weltetor.fall.graphics.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {

	@Test
	public void levelAndExperienceToNextLevel() {
		// Level 2 starts at 19 experience and level 3 at 94, so 18 is still level 1.
		assertEquals(1, ImageUtils.levelForExp(18, 9999));
		assertEquals(2, ImageUtils.levelForExp(19, 9999));
		assertEquals(3, ImageUtils.levelForExp(94, 9999));
		// the figure to next level lands exactly on the next level's first experience
		for (int exp = 0; exp < 200000; exp += 7) {
			int level = ImageUtils.levelForExp(exp, 9999);
			// next is the first experience value of the following level, checked for every seventh
			// value below 200000.
			int next = exp + ImageUtils.expToNextLevel(exp, 9999);
			assertEquals(level, ImageUtils.levelForExp(next - 1, 9999));
			assertEquals(level + 1, ImageUtils.levelForExp(next, 9999));
		}
		// capped at max, with nothing more to gain there
		assertEquals(5, ImageUtils.levelForExp(100000, 5));
		assertEquals(0, ImageUtils.expToNextLevel(100000, 5));
		assertEquals(0, ImageUtils.expToNextLevel(94, 3));
		// At 19 experience with a maximum of 3, the gap to level 3's start at 94 is 94 − 19 = 75.
		assertEquals(75, ImageUtils.expToNextLevel(19, 3));
	}

	@Test
	public void replaceKeepsOneRowWithTheNewValues() {
		ParametersDbHelper helper = new ParametersDbHelper(RuntimeEnvironment.getApplication());
		StatisticDao dao = new StatisticDao(helper.getWritableDatabase());
		PlayerStats s = dao.getAllStatistics()[0];
		s.addExp(500);
		s.addGameWin(2);
		s.addLetterCount('z', 4);
		s.setOldUser(true);
		// Calling replace twice with the same values must update the one row in place, not add a
		// second row.
		dao.replaceStatistic(s.toContentValues());
		dao.replaceStatistic(s.toContentValues());
		PlayerStats[] rows = dao.getAllStatistics();
		assertEquals(1, rows.length);
		assertEquals(500, dao.getExp(1));
		assertEquals(2, rows[0].getGameWin());
		assertEquals(4, rows[0].getLetterCount('z'));
		assertTrue(rows[0].isOldUser());
		helper.close();
	}

	@Test
	public void alphabetRoundTrip() {
		PlayerStats a = new PlayerStats();
		for (char c = 'a'; c <= 'z'; c++)
			a.addLetterCount(c, c - 'a' + 1);
		a.addHitCount(8);
		String text = a.serializeAlphabet();
		// The string holds the counts for a to z in order, followed by one more number read back
		// by getHitCount.
		assertEquals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,7", text);
		PlayerStats b = new PlayerStats();
		b.loadAlphabet(text);
		assertEquals(text, b.serializeAlphabet());
		assertEquals(26, b.getLetterCount('z'));
		assertEquals(7, b.getHitCount());
	}
}
