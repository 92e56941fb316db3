/*
 * Checks that MissionConfig parses its semicolon- and comma-separated settings and that the parsed
 * values survive saveToIntent and fromIntent on a bare Activity.
 */
package com.lantavel.typingmaster;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionConfigTest {

	static MissionConfig roundTrip(MissionConfig c) {
		Intent i = new Intent();
		c.saveToIntent(i);
		Activity a = new Activity();
		a.setIntent(i);
		return MissionConfig.fromIntent(a);
	}

	@Test
	public void parsesConfigsAndSurvivesTheIntent() {
		// Modes are mode,weight pairs separated by semicolons. The word settings read as letters,
		// fall speed, minimum length and maximum length, and with no rain string the rain letters
		// come back empty.
		MissionConfig c = roundTrip(new MissionConfig(2, "1,1;2,4;5,5", 5, 28, 4000, "k,x;36;1;7", null, null));
		assertEquals(2, c.getLevelNumber());
		assertArrayEquals(new int[] {1, 2, 5}, c.getModes());
		assertArrayEquals(new int[] {1, 4, 5}, c.getModeWeights());
		assertEquals(5, c.getMaxOnScreen());
		assertEquals(28, c.getSpawnTotal());
		assertEquals(4000, c.getSpawnInterval());
		assertArrayEquals(new char[] {'k', 'x'}, c.getWordLetters());
		assertEquals(36f, c.getFallSpeed(), 0);
		assertEquals(1, c.getMinLength());
		assertEquals(7, c.getMaxLength());
		assertEquals(0, c.getRainLetters().length);

		// The rain string reads as letters, gravity, bounce damping and maximum bounces.
		c = roundTrip(new MissionConfig(4, "6,1", 10, 100, 300, null, "s,t,u,v,w,x;50;0.5;5", null));
		assertArrayEquals("stuvwx".toCharArray(), c.getRainLetters());
		assertEquals(50f, c.getGravity(), 0);
		assertEquals(0.5f, c.getBounceDamping(), 0);
		assertEquals(5, c.getMaxBounces());

		// The last string holds the pattern and then the scroll speed.
		c = roundTrip(new MissionConfig(7, "7,1", 1, 1, 1000, null, null, "7;45"));
		assertEquals(7, c.getPattern());
		assertEquals(45f, c.getScrollSpeed(), 0);
	}
}
