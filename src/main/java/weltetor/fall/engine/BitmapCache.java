/*
 * Caches scaled drawable bitmaps by name and exact size in two parallel lists, where entry i of
 * keys names bitmap i. getBitmap scans the lists linearly and, on a miss, loads the bitmap and
 * appends both entries. The same name requested at two sizes is stored twice.
 */
package weltetor.fall.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import weltetor.fall.graphics.ImageUtils;

public class BitmapCache {

	private ArrayList keys, bitmaps;
	private Context context;
	
	public BitmapCache(Context context) {
		this.context = context;
		keys = new ArrayList();
		bitmaps = new ArrayList();
	}
	
	public Bitmap getBitmap(int width, int height, String name) {
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			if (key.equals(name) && width == ((Bitmap) bitmaps.get(i)).getWidth() 
					&& height == ((Bitmap) bitmaps.get(i)).getHeight()) {
				return (Bitmap) bitmaps.get(i);
			}
		}
		keys.add(name);
		bitmaps.add(ImageUtils.loadScaledDrawable(context, width, height, name));
		return (Bitmap) bitmaps.get(bitmaps.size() - 1);
	}
}
