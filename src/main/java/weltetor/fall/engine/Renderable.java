/*
 * Objects that GameSurfaceView draws each frame, after touchables and before sprites.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;

public interface Renderable {
	
	public void draw(Canvas canvas);
	
}
