/*
 * Exercises mission rules directly on a launched game screen, with no Host frames running. launch
 * opens mission 1 with a given MissionConfig, and the tests step sprites and the dead line by
 * drawing them on their own canvas. They cover the spawner's mode weights and caps, the dead
 * line's rise, sink and revive request, the states of a word's letters, a rain letter typed before
 * it shows, and that every glyph pattern forms a connected path.
 */
package com.lantavel.typingmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.Host;
import weltetor.fall.engine.ScreenSize;

/** Rules of mission play: the spawner, the dead line, a word's states and the glyph paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRulesTest {

	MainActivity game;
	Canvas canvas;
	/**
	 * bottom is half the screen height, where the dead line rests.
	 */
	int bottom;

	/** Mission 1 with these spawner settings; no Host frames run, so only the test draws. */
	void launch(String modes, int shown, int total, String words) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.launchWithSkills(from, false, false, false, 1,
				new MissionConfig(1, modes, shown, total, 0, words, null, null), 1);
		game = Robolectric.buildActivity(MainActivity.class,
				shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
		Host.awaitLoaded(game);
		canvas = new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888));
		bottom = ScreenSize.height / 2;
	}

	void draw(DeadLine line, int times) {
		for (int i = 0; i < times; i++) line.draw(canvas);
	}

	@Test
	public void spawnerPicksModesByWeightWithinItsCaps() throws Exception {
		launch("1,1;2,3", 3, 200, "a;10;1;5");
		EnemySpawner spawner = new EnemySpawner(game, DictionaryLoader.loadWords(game, 1, 5, new char[] {'a'}), new char[] {'a'});
		int light = 0;
		// Each update adds one sprite, which is removed again at once so the cap of 3 never
		// applies. Mode weights are 1 to 3, so about 49 of the 196 should be NormalWord; the
		// bounds of 20 to 80 leave room for chance.
		for (int i = 0; i < 196; i++) {
			spawner.update();
			Object s = game.getSprites().remove(0);
			if (s instanceof NormalWord) light++;
			else assertTrue(s instanceof FallingWord);
		}
		assertTrue("" + light, light > 20 && light < 80);
		// Of 200 in total, 196 have been spawned. Three more fill the cap, and after the clear
		// only the 200th remains, so the next 9 updates add just 1.
		for (int i = 0; i < 9; i++) spawner.update();
		assertEquals(3, game.getSprites().size());
		game.getSprites().clear();
		for (int i = 0; i < 9; i++) spawner.update();
		assertEquals(1, game.getSprites().size());
	}

	@Test
	public void deadLineRisesOnMissesAndSinksBackAtItsSpeed() throws Exception {
		launch("1,1", 0, 0, "a;10;1;5");
		DeadLine line = new DeadLine(game);
		// A new line rests exactly at bottom.
		assertTrue(line.isBelow(bottom) && !line.isBelow(bottom - 1));
		GameClock.deltaMs = 30;
		line.setTimer(50000);
		// At 30 ms per draw, the raised line is still up after 40 draws and back at bottom after
		// 20 more.
		line.raiseTarget();
		draw(line, 40);
		assertTrue(line.getY() < bottom);
		draw(line, 20);
		assertEquals(bottom, line.getY(), 0);

		GameClock.deltaMs = 300;
		line.setTimer(0);
		// With the timer at 0, a drop reaches the revive request (code 10) within 20 draws, and
		// the request is made only once.
		line.drop();
		draw(line, 20);
		assertEquals(10, shadowOf(game).getNextStartedActivityForResult().requestCode);
		draw(line, 5);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// After snapping back, a raise followed by a drop leaves the line at bottom; only a
		// further drop brings the revive request again.
		line.snapToBottom();
		line.raiseTarget();
		line.drop();
		draw(line, 20);
		assertEquals(bottom, line.getY(), 0);
		line.drop();
		draw(line, 20);
		assertNotNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void wordTakesOnlyItsNextLetterWhileRunning() throws Exception {
		launch("1,1", 0, 0, "a;500;1;5");
		GameClock.deltaMs = 100;
		InvisibleWord word = new InvisibleWord(game, 1, "abca"), missed = new InvisibleWord(game, 1, "ab");
		game.addSprite(word);
		// Before the word has been drawn, no key hits it, so -1 comes back.
		assertEquals(-1, word.onKeyPressed('a', 1, 1));
		for (int i = 0; i < 20 && word.getHitOffset('a') == 0; i++) word.draw(canvas);
		assertTrue(word.getHitOffset('a') > 0);
		assertEquals(0, word.getHitOffset('b'));
		// Only the next letter hits: b returns -1, a returns index 0, and the keys after that
		// return 1, 2 and 3.
		assertEquals(-1, word.onKeyPressed('b', 1, 1));
		assertEquals(0, word.onKeyPressed('a', 1, 1));
		assertTrue(word.getHitOffset('b') > ScreenSize.height);
		assertEquals(1, word.onKeyPressed('b', 1, 1));
		assertEquals(2, word.onKeyPressed('c', 1, 1));
		assertEquals(3, word.onKeyPressed('a', 1, 1));
		assertEquals(0, word.getHitOffset('a'));
		word.draw(canvas);
		word.draw(canvas);
		// Two more draws followed by processInputs remove the finished word.
		game.processInputs();
		assertFalse(game.getSprites().contains(word));
		// The missed word is drawn 100 times without being typed, which must raise the dead line
		// above bottom.
		for (int i = 0; i < 100; i++) missed.draw(canvas);
		draw(game.getDeadLine(), 30);
		assertTrue(game.getDeadLine().getY() < bottom);
	}

	@Test
	public void newRainLetterTakesItsKeyAboveTheTopEdge() throws Exception {
		launch("1,1", 0, 0, "a;500;1;5");
		game.addSprite(new SpinningLetter(game, 1, 'q'));
		// q is typed before the letter's first draw, while it is still above the top edge, and
		// must still count as a hit.
		game.onCharTyped('q');
		game.processInputs();
		assertEquals(1f, game.getAccuracy(), 0);
	}

	/** LetterColumn's walk: left or right in a row, or the same column a row down or up. */
	static boolean walk(char[][] g, int r, int c, boolean[][] seen) {
		// The walk stops at cells outside the grid, past column 14, empty (0) or already seen;
		// reaching the last row counts as success.
		if (r < 0 || r >= g.length || c < 0 || c > 14 || g[r][c] == 0 || seen[r][c]) return false;
		seen[r][c] = true;
		return r == g.length - 1 || walk(g, r, c - 1, seen) || walk(g, r, c + 1, seen)
				|| walk(g, r + 1, c, seen) || walk(g, r - 1, c, seen);
	}

	@Test
	public void glyphPatternsAreWalkablePathsFromColumnSeven() {
		for (int p = 1; p <= 10; p++) {
			char[][] g = new char[GlyphTable.getRowCount(p)][];
			for (int r = 0; r < g.length; r++) g[r] = GlyphTable.getRow(p, r);
			// Asking for the row past the last must give null, so getRowCount is exact.
			assertNull(GlyphTable.getRow(p, g.length));
			// Every pattern must connect row 0, column 7, to its last row.
			assertTrue("pattern " + p, walk(g, 0, 7, new boolean[g.length][15]));
		}
	}
}
