/*
 * Tests MissionDao against the real database built by ParametersDbHelper under Robolectric.
 * Missions come nine to a world, so world n holds mids 9(n−1)+1 to 9n. unlockWorld(n) opens worlds
 * 1..n plus the first mission of world n+1 and gives their normal missions mark 3. For example,
 * unlockWorld(2) opens mids 1 to 19 and reports world 3 as the highest open. Six missions per
 * world are normal, so two worlds give 12 marks of three, and ten give 60.
 */
package com.lantavel.data;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionDaoTest {

	@Test
	public void unlockWorldOpensWorldsMarksNormalOnesAndTheNextWorld() {
		ParametersDbHelper h = new ParametersDbHelper(RuntimeEnvironment.getApplication());
		MissionDao dao = new MissionDao(h.getWritableDatabase());
		assertEquals(1, dao.getMaxUnlockedWorld());
		assertFalse(dao.isAvailable(2));
		dao.unlockWorld(2);
		for (int mid = 1; mid <= 19; mid++)
			assertTrue(dao.isAvailable(mid));
		assertFalse(dao.isAvailable(20));
		assertEquals(3, dao.getMark(15));
		assertEquals(0, dao.getMark(7)); // Rain, Storm and Maze keep their mark
		assertEquals(12, dao.countMarkThree());
		assertEquals(3, dao.getMaxUnlockedWorld());

		// Only worlds up to 8 exist before insertMissions, so nothing past world 8 opens and the
		// maximum stays 8.
		dao.unlockWorld(8); // world 9 not there yet
		assertEquals(8, dao.getMaxUnlockedWorld());
		dao.insertMissions();
		String images = "";
		for (ParameterSet p : dao.getMissionsByWorld(10))
			images += p.getImageKey() + " ";
		assertEquals("j9 j10 j11 j12 j13 j14 j24 j25 j26 ", images);
		// Once worlds 9 and 10 are inserted, the same call also opens 73, the first mission of
		// world 9.
		dao.unlockWorld(8);
		assertTrue(dao.isAvailable(73));
		assertFalse(dao.isAvailable(74));
		dao.unlockWorld(10);
		assertEquals(10, dao.getMaxUnlockedWorld());
		assertEquals(60, dao.countMarkThree());
		h.close();
	}

	@Test
	public void availabilityAndMarksPerMission() {
		ParametersDbHelper h = new ParametersDbHelper(RuntimeEnvironment.getApplication());
		MissionDao dao = new MissionDao(h.getWritableDatabase());
		dao.setAvailable(30, true);
		assertTrue(dao.isAvailable(30));
		// Mission 30 lies in world 4 (mids 28 to 36), so opening it alone makes 4 the highest open
		// world; closing it drops back to 1.
		assertEquals(4, dao.getMaxUnlockedWorld());
		dao.setAvailable(30, false);
		assertFalse(dao.isAvailable(30));
		assertEquals(1, dao.getMaxUnlockedWorld());

		dao.updateMark(2, 1);
		dao.updateMark(3, 2);
		dao.updateMark(4, 2);
		// A second updateMark replaces the mark, so mission 4 counts only under three.
		dao.updateMark(4, 3);
		assertEquals(2, dao.getMark(3));
		assertEquals(1, dao.countMarkOne());
		assertEquals(1, dao.countMarkTwo());
		assertEquals(1, dao.countMarkThree());
		h.close();
	}
}
