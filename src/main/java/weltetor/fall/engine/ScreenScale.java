package weltetor.fall.engine;

/**
 * Scale factors from a 480 by 800 layout to the real screen. Read ScreenSize first, or both
 * factors come out zero.
 */
public class ScreenScale {
	public static float scaleX;
	public static float scaleY;
	
	public static void computeScale()
	{
		scaleX = ScreenSize.width / 480.0f;
		scaleY = ScreenSize.height / 800.0f;
	}
}
