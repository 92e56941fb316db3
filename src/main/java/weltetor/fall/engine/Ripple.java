/*
 * A circle filled with a radial gradient from its color to transparent, which rises up the screen
 * and finishes after its lifetime. Each updateAndDraw call checks the lifetime, adds the frame
 * time, rebuilds the gradient, moves the center up and then draws.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class Ripple {

    private float centerX, centerY, radius;
    private final float baseRadius = 50.0f;
    private float riseSpeed;
    private final int lifetime = 1000;
    private int color = Color.BLACK;

    private long elapsed = 0;
    private boolean finished = false;
    private Paint paint;

    public Ripple(int width, int height) {
        // Rise speed scales with screen height at 50 pixels per second per 800 pixels, so a
        // 1600-pixel screen gives 100.
        riseSpeed = height * 50.0f / 800;
        paint = new Paint();
        paint.setColor(color);
    }

    private void checkFinished() {
        // checkFinished runs before advance, so the frame whose time crosses 1000 ms is still
        // drawn; finished is set on the next call.
        if (elapsed > lifetime) {
            finished = true;
        }
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    private void advance() {
        elapsed += GameClock.deltaMs;
        RadialGradient gradient = new RadialGradient(centerX,
                centerY, radius, color, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        float frameSpeed = ((GameClock.deltaMs / 1000.0f) * riseSpeed);
        centerY -= frameSpeed;
    }

    public void setCenterX(float x) {
        centerX = x;
    }

    /**
     * The gradient uses the current center and radius, so set those first; RadialGradient rejects
     * a radius of 0 or less.
     */
    public void setColor(int color) {
        this.color = color;
        RadialGradient gradient = new RadialGradient(centerX,
                centerY, radius, color, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        paint.setDither(true);
        paint.setShader(gradient);
    }

    public void updateAndDraw(Canvas canvas) {
        checkFinished();
        advance();
        drawCircle(canvas);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCenterY(float y) {
        centerY = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
