/*
 * Static frame clock for the game. tick measures the time since the last accepted frame and
 * reports whether one is due, roughly every 16 ms. It adds the step to totalMs only while the
 * clock is running, started, and neither suspended nor blocked. reset, start, pause and resume set
 * those states, and FloatingText reads deltaMs.
 */
package weltetor.fall.engine;

public class GameClock {
	private static long now = 0;
	private static long lastTick = 0;
	public static long totalMs;
	public static long deltaMs;
	private static boolean running = true;
	private static boolean started = false;
	private static boolean suspended = false;
	private static boolean blocked = false;
	private static long sleepMs = 5;

	public static boolean tick()
	{
		now = System.currentTimeMillis();
		deltaMs = now - lastTick;
		// A backward clock jump or a gap over a second, such as after a stall, is dropped as a
		// zero step, and timing restarts from now.
		if (deltaMs < 0)
		{
			deltaMs = 0;
			lastTick = System.currentTimeMillis();
		}
		if (deltaMs > 1000)
		{
			deltaMs = 0;
			lastTick = System.currentTimeMillis();
		}
		if (deltaMs > 16) //60 FPS
		{
			// Keeps the leftover past a whole 16 ms so timing does not drift: a 40 ms step sets
			// lastTick 8 ms back.
			lastTick = now - deltaMs % 16;
			if (running && started)
			{
				// When suspended or blocked, a frame is still reported due but with a zero step,
				// so drawing goes on while the game time stands still.
				if (!suspended && !blocked)
					totalMs += deltaMs;
				else
					deltaMs = 0;
				return true;
			}
			else
			{
				deltaMs = 0;
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public static void reset()
	{
		now = System.currentTimeMillis();
		lastTick = System.currentTimeMillis();
		totalMs = 0;
		running = true;
		started = false;
		suspended = false;
		blocked = false;
	}

	public static void pause()
	{
		running = false;
	}

	public static void resume()
	{
		running = true;
		// Restarts the measurement, so the paused interval is not taken as one long step.
		now = System.currentTimeMillis();
		lastTick = System.currentTimeMillis();
	}

	public static void start()
	{
		started = true;
	}

	public static void suspend()
	{
		suspended = true;
	}

	public static void block()
	{
		blocked = true;
	}
	
	public static void unblock()
	{
		blocked = false;
	}
	
	public static boolean isRunning()
	{
		return running && started && !blocked && !suspended;
	}
	
	public static void sleepFrame()
	{
		try
		{
			Thread.sleep(sleepMs);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
