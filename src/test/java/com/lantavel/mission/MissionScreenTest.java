/*
 * Robolectric tests of the mission screen. open builds the front screen, optionally opens worlds
 * 1..world in the database, taps view 1 and builds the screen it starts. The other helpers read
 * that screen through its views, reflection on private fields and drawn pixels. pixels and the
 * curve check poll, because avatars and track heights fill in off the test thread. The test then
 * checks the world shown first, the locked and ticked buttons, the three wave tracks and Prev/Next
 * paging at both ends.
 */
package com.lantavel.mission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.data.MissionDao;
import com.lantavel.data.ParametersDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import weltetor.fall.graphics.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionScreenTest {

	/** Front screen, worlds 1..world finished, Missions tapped, mission screen drawn. */
	public static MainActivity open(int world) {
		Activity front = Robolectric.buildActivity(com.lantavel.front.MainActivity.class).setup().get();
		if (world > 0) {
			ParametersDbHelper h = new ParametersDbHelper(front);
			new MissionDao(h.getWritableDatabase()).unlockWorld(world);
			h.close();
		}
		front.findViewById(1).performClick();
		Intent i = shadowOf(front).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		// Drawing once here makes the buttons start loading their images before the tests read
		// them.
		draw(m.getWindow().getDecorView());
		return m;
	}

	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** The first view under v of class c whose text is text (any text when null), or null. */
	public static View find(View v, Class c, String text) {
		// When text is given, a match of class c is cast to TextView, so c must then be TextView
		// or a subclass; the text must match exactly, not just contain it.
		if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), c, text);
			if (f != null)
				return f;
		}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A button's colours at, up-left and down-right of its centre, once its avatar is loaded. */
	static int[] pixels(MainActivity m, int mid) throws Exception {
		TaskButton b = (TaskButton) m.findViewById(mid);
		ShadowLooper.idleMainLooper();
		draw(b);
		// Waits up to 500 × 10 ms, about five seconds, for the avatar, then draws again so the
		// pixels include it.
		for (int i = 0; i < 500 && b.taskIcon == null; i++)
			Thread.sleep(10);
		Bitmap p = draw(b);
		int x = p.getWidth() / 2, y = p.getHeight() / 2;
		return new int[] {p.getPixel(x, y), p.getPixel(x - 2, y - 2), p.getPixel(x + 2, y + 2)};
	}

	static int colour(Activity a, String name) {
		// Scaling the drawable to 4 × 4 and reading pixel (1, 1) gives one colour to compare with
		// a button's pixels.
		return ImageUtils.loadScaledDrawable(a, 4, 4, name).getPixel(1, 1);
	}

	static FallingView board(MainActivity m) {
		return (FallingView) ((ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	static void assertWorld(MainActivity m, String name, int titleColour, int... bars) throws Exception {
		// The world title is the third child of the layout that holds the Prev button.
		TextView title = (TextView) ((ViewGroup) find(m.getWindow().getDecorView(), TextView.class, "Prev").getParent()).getChildAt(2);
		assertEquals(name, title.getText().toString());
		assertEquals(titleColour, title.getCurrentTextColor());
		Paint[] p = (Paint[]) field(board(m), "barPaints");
		for (int i = 0; i < 3; i++)
			assertEquals(bars[i], p[i].getColor());
	}

	@Test
	public void opensHighestWorldWithLocksTicksCurvesAndArrows() throws Exception {
		MainActivity m = open(2); // mission 19 opens, so world 3
		// open(2) opens mission 19, the first of world 3, so the screen starts on world 3.
		assertWorld(m, "3. The War", -16711936, -16713062, -16711936, -14513374);
		assertTrue(m.findViewById(19) instanceof TaskButton && m.findViewById(27) instanceof TaskButton);
		assertEquals(colour(m, "lock"), pixels(m, 20)[0]);
		assertEquals(colour(m, "c13"), pixels(m, 19)[0]);

		// FormulaProvider's curve on the three tracks, at 1/4, 2/4 and 3/4 of the height
		ArrayList bars = (ArrayList) field(board(m), "bars");
		int w = m.getWindowManager().getDefaultDisplay().getWidth(), h = m.getWindowManager().getDefaultDisplay().getHeight();
		for (int k = 0; k < 3; k++) {
			WaveTrack t = (WaveTrack) bars.get(k);
			for (int i = 0; i < 500 && !t.ready; i++)
				Thread.sleep(10);
			// Each track holds one height per pixel column, w + 1 values in all.
			assertEquals(w + 1, t.heights.size());
			for (int i = 0; i <= w; i += 7) {
				// x runs from 0 to just under 2 across the width. With 10 terms and 3.14 for π,
				// the sum gives a rounded square wave. At i = 0 it is about 0.760, so the height
				// is about 0.97 × h/5 above the track's centre line at h(k+1)/4.
				double x = ((float) i / (float) (w + 1)) * 2.0f, s = 0;
				for (int n = 0; n < 10; n++)
					s += (n % 2 == 0 ? 1 : -1) * Math.cos(2 * (2 * n + 1) * 3.14 * x) / (2 * n + 1);
				// h / 5 is integer division, and the tolerance of 1.01 allows for the stored
				// heights being rounded to integers.
				assertEquals(4 / 3.14 * s * (h / 5) + h * (k + 1) / 4, (Integer) t.heights.get(i), 1.01);
			}
		}

		View prev = find(m.getWindow().getDecorView(), TextView.class, "Prev"), next = find(m.getWindow().getDecorView(), TextView.class, "Next");
		prev.performClick();
		assertWorld(m, "2. The Loop", -65536, -256, -65536, -1);
		int[] px = pixels(m, 10);
		assertEquals(colour(m, "b7"), px[1]);
		assertEquals(colour(m, "tick3"), px[2]);
		assertEquals(View.VISIBLE, prev.getVisibility());
		prev.performClick();
		// Three Prev clicks from world 3 go to 2, then to 1, and the extra click leaves world 1
		// shown.
		prev.performClick();
		assertWorld(m, "1. The Beginning", -16711681, -1, -65281, -16711681);
		assertEquals(View.INVISIBLE, prev.getVisibility());
		// Ten Next clicks from world 1 reach world 10 and stay there, with Next hidden and Prev
		// visible.
		for (int i = 0; i < 10; i++)
			next.performClick();
		assertWorld(m, "10. The Fire", -4128962, -3289663, -33024, -3772047);
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, prev.getVisibility());
	}
}
