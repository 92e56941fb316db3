/*
 * Holds the default display's width and height in pixels as static values. Both stay zero until
 * readScreenSize is called with a Context, and anything that uses them, such as ScreenScale, must
 * wait until after that call.
 */
package weltetor.fall.engine;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {
	public static int width;
	public static int height;
	
	static {
		width = 0;
		height = 0;
	}

    /**
     * Reads the size once. It is not updated if the display changes later unless this is called
     * again.
     */
    public static void readScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	
      	width = display.getWidth();
      	height = display.getHeight();
    }
}
