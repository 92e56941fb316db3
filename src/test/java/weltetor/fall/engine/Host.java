/*
 * Drives a game screen under Robolectric in place of the device's render thread. awaitLoaded must
 * come first: it waits for the loading thread to start GameClock and gives the surface a bitmap
 * canvas, because Robolectric's surfaces give none. frame and frames then advance GameClock by a
 * fixed time and draw, calling processInputs and onUpdate only when no active Bluetooth link is
 * enabled. For example, frames(game, 20, 100) adds 2000 to totalMs while the clock runs.
 */
package weltetor.fall.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowLooper;

import weltetor.fall.bluetooth.ConnectionState;

/**
 * Plays the device's part for a game screen under Robolectric, whose surfaces give no canvas:
 * waits for the loading thread, then runs render-loop ticks on a bitmap canvas.
 */
public class Host {

	/** Waits until the game's loading thread has started the clock. */
	public static void awaitLoaded(GameActivity game) throws InterruptedException {
		// Polls for at most 1000 × 10 ms, about 10 s, and then goes on even if the clock never
		// started.
		for (int i = 0; i < 1000 && !GameClock.isRunning(); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		canvasFor(game);
	}

	/** One tick of RenderLoopRunnable with the given frame time. */
	public static void frame(GameActivity game, long ms) {
		boolean live = GameClock.isRunning();
		// While the clock is stopped, the tick has a zero delta and totalMs stays as it is.
		GameClock.deltaMs = live ? ms : 0;
		if (live) {
			GameClock.totalMs += ms;
		}
		boolean linked = ConnectionState.enabled && ConnectionState.active;
		if (!linked) {
			game.processInputs();
		}
		surface(game).drawFrame();
		if (!linked) {
			game.onUpdate();
		}
		ShadowLooper.idleMainLooper();
	}

	public static void frames(GameActivity game, int count, long ms) {
		for (int i = 0; i < count; i++) {
			frame(game, ms);
		}
	}

	static GameSurfaceView surface(GameActivity game) {
		// The game view is taken to be the first child of rootLayout.
		return (GameSurfaceView) game.rootLayout.getChildAt(0);
	}

	private static void canvasFor(GameActivity game) {
		final Canvas canvas = new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888));
		// The proxy answers lockCanvas with the bitmap canvas and every other call with null. Any
		// holder method with a primitive result would therefore throw NullPointerException, so
		// drawFrame can use only lockCanvas and methods without such a result.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		try {
			// Replaces GameSurfaceView's private holder field, so drawFrame draws onto the bitmap.
			Field field = GameSurfaceView.class.getDeclaredField("holder");
			field.setAccessible(true);
			field.set(surface(game), holder);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
