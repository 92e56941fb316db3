/*
 * Static helpers with no shared state for drawing and game arithmetic: screen-angle and
 * random-range math, an exp-to-level curve and its inverse, loading drawables from resources and
 * scaling them to a size, sizing a text Paint to a box, configuring h and k instances, sampling an
 * exp4j formula over a variable t, and pulling one integer column out of delimited text. Each
 * bitmap loader recycles the decoded original once a distinct scaled copy exists, so only the
 * returned bitmap stays usable.
 */
package weltetor.fall.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.k;

import de.congrace.exp4j.Calculable;
import de.congrace.exp4j.ExpressionBuilder;

import weltetor.fall.engine.DrawableIds;

import java.util.ArrayList;

public class ImageUtils {
    /**
     * find angle between two points, in degrees from 0 to 360
     */
    public static double angleBetween(PointF from, PointF to) {
        // The y difference is taken the other way round so that a smaller y counts as up: from
        // (0,0) to (0,-10) gives atan2(10, 0), which is 90 degrees.
        double dx = to.x - from.x;
        double dy = from.y - to.y;
        double theta = Math.atan2(dy, dx);
        double angle = Math.toDegrees(theta);
        // atan2 yields -180 to 180 degrees; adding 360 moves negatives into [0, 360), so a target
        // at (0,10) turns -90 into 270.
        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    public static float randomAround(float x) {
        // Uniform in [0.5x, 1.5x): x = 10 gives a value from 5 up to, but not including, 15; a
        // negative x flips the range.
        return 0.5f * x + (float) (Math.random() * (1.5f * x - 0.5f * x));
    }

    public static int levelForExp(int exp, int max) {
        // Level is floor(sqrt(100 * exp + 600) / 50) + 1, capped at max. Exp 0 gives 1, 19
        // gives 2 and 94 gives 3. exp * 100 is int arithmetic, so exp must stay below
        // Integer.MAX_VALUE / 100.
        int result = (int) (Math.sqrt(exp * 100 + 25 * 25 - 25) / 50) + 1;
        if (result > max) {
            return max;
        }
        return result;
    }

    public static int expToNextLevel(int exp, int max) {
        int n = levelForExp(exp, max);
        // At the cap there is no next level, so 0 is returned rather than a negative distance.
        if (n >= max) {
            return 0;
        }
        // Inverts the formula in levelForExp: the first exp of level n + 1 is ((50n)^2 - 600) /
        // 100. For n = 2 that is 94, so an exp of 80 needs 14 more.
        int nextTotalExp = ((n * 50) * (n * 50) + 25 - 625) / 100;

        return nextTotalExp - exp;
    }

    public static Bitmap loadBackground(Context context, int viewWidth,
            int viewHeight) {
        int id;
        // The source image is picked by width alone: 800 and up uses bg1, 400 to 799 bg2, anything
        // smaller bg3; the height plays no part.
        if (viewWidth >= 800) {
            id = DrawableIds.bg1;
            Log.v("bg", "1");
        } else if (viewWidth >= 400) {
            id = DrawableIds.bg2;
            Log.v("bg", "2");
        } else {
            id = DrawableIds.bg3;
            Log.v("bg", "3");
        }
        Bitmap orig = BitmapFactory.decodeResource(context.getResources(),
                id);
        // Scaled to exactly the view size, so the source's aspect ratio is not kept.
        Bitmap background = Bitmap.createScaledBitmap(orig, viewWidth,
                viewHeight, true);
        // The original is recycled only when scaling produced a different bitmap, so the returned
        // one is never recycled here.
        if (orig != background) {
            orig.recycle();
            System.gc();
        }
        return background;
    }

    public static Bitmap loadScaledDrawable(Context context, int w, int h,
            String name) {
        // The drawable is looked up by name among this package's drawable resources.
        Bitmap orig = BitmapFactory.decodeResource(context.getResources(), context
                .getResources()
                .getIdentifier(name, "drawable", context.getPackageName()));
        Bitmap scaled = Bitmap.createScaledBitmap(orig, w, h, true);
        if (orig != scaled) {
            orig.recycle();
            System.gc();
        }

        return scaled;
    }
    
    public static Bitmap loadScaledByWidth(Context context, int w,
            String name) {
        Bitmap orig = BitmapFactory.decodeResource(context.getResources(), context
                .getResources()
                .getIdentifier(name, "drawable", context.getPackageName()));
        Bitmap scaled;
        // The longer side is scaled to w and the other side keeps the ratio: 200x100 with w = 50
        // gives 50x25, while 100x200 gives 25x50, so for portrait or square images w sets the
        // height.
        if (orig.getWidth() > orig.getHeight()) {
        scaled = Bitmap.createScaledBitmap(orig, w, (int) (w * ((float)orig.getHeight() / (float)orig.getWidth())), true);
        } else {
            scaled = Bitmap.createScaledBitmap(orig,  (int) (w * ((float)orig.getWidth() / (float)orig.getHeight())), w, true);
        }
        if (orig != scaled) {
            orig.recycle();
            System.gc();
        }

        return scaled;
    }

    public static Paint createTextPaint(int w, int h, int color, String text) {
        Rect bounds;
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Style.FILL);
        // Right alignment means the x passed to drawText marks where the text ends.
        paint.setTextAlign(Align.RIGHT);
        paint.setColor(color);

        // Grow the text size until the text no longer fits in 4/5 of the box
        for (int i = 1;; i++) {
            paint.setTextSize(i);
            bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The 4/5 limits use integer division, so h = 52 allows bounds up to 41 pixels high.
            if (bounds.height() > h * 4 / 5 || bounds.width() > w * 4 / 5) {
                // Steps back to the last size that fit; if size 1 already overflows, the size ends
                // at 0.
                i--;
                paint.setTextSize(i);
                break;
            }
        }

        return paint;
    }

    public static h addBannerAd(Context context,
            RelativeLayout mainLayout, boolean bottom) {
        h ad = new h(context);
        ad.setAdSize(g_2.g);
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        ad.a((new f_2()).a());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Either way the view spans the full width and is centered horizontally; bottom only
        // chooses the edge of the parent it is pinned to.
        if (bottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The view is added to mainLayout here and also returned, so callers can keep a reference
        // to it.
        mainLayout.addView(ad, params);

        return ad;
    }

    public static k createInterstitialAd(Context context) {
        k ad = new k(context);
        ad.a("ca-app-pub-0000000000000000/0000000000");
        ad.a((new f_2()).a());
        return ad;
    }
    
    /**
     * Takes segments samples at t = i / segments * tRange, so t never reaches tRange; segments = 4
     * and tRange = 2 give t = 0, 0.5, 1 and 1.5. Each sample is truncated to int after multiplying
     * by scale and adding offset.
     */
    public static ArrayList evaluateSamples(String formula, int segments, float scale, float tRange, int offset) {
        ArrayList results = new ArrayList();
        Calculable expression = null;
        try {
            // t is declared so the builder accepts the formula; its starting value is replaced by
            // setVariable before every calculation.
            expression = (new ExpressionBuilder(formula)).withVariable("t", Math.toRadians(1e9))
                    .build();
        } catch (Exception e) {
        }
        // If construction above failed, expression is still null, so every sample lands in the
        // catch.
        for (int i = 0; i < segments; i++) {
            float t = ((float) i / (float) segments) * tRange;
            try {
                expression.setVariable("t", t);
                results.add((int) (expression.calculate() * scale) + offset);
            } catch (Exception e) {
                // A failed evaluation still adds an entry, so the list always holds segments
                // values, and none when segments is 0 or less.
                results.add(1000000000);
            }
        }
        
        return results;
    }
    
    public static void showInterstitial(k ad) {
        // ad.b() is called only when ad.a() returns true.
        if (ad.a()) {
            ad.b();
        }
    }
    
    public static int[] parseIntColumn(String data, int columnIndex) {
        // Rows are split on ';' and fields on ','; String.split drops trailing empty rows, so
        // "1,2;3,4;" gives two rows and column 1 yields {2, 4}.
        String[] lines = data.split(";");
        int columns[] = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Every row needs more than columnIndex fields and a plain integer there; otherwise
            // ArrayIndexOutOfBoundsException or NumberFormatException escapes, and parseInt does
            // not trim spaces.
            String columnData = lines[i].split(",")[columnIndex];
            columns[i] = Integer.parseInt(columnData);
        }
        return columns;
        
    }
}
