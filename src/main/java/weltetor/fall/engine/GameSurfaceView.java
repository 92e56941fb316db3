/*
 * Transparent surface over the activity's layout, redrawn on each tick by its own render thread.
 * Each frame is cleared, then touchables, renderables, sprites, floating text and ripples are
 * drawn in that order, with an optional fade overlay on top. While a Bluetooth connection is
 * enabled and active, only a countdown message is drawn, and closeAll is called once it runs out.
 * Touch presses go to the touchables unless that connection is active. The thread starts in
 * surfaceCreated and is stopped and joined in surfaceDestroyed.
 */
package weltetor.fall.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import weltetor.fall.bluetooth.ConnectionState;
import weltetor.fall.graphics.ImageUtils;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Thread drawThread;
    private Canvas canvas;
    private SurfaceHolder holder;
    /**
     * The UI thread writes this and the render thread reads it, so volatile makes the stop in
     * surfaceDestroyed visible to the loop.
     */
    volatile boolean running = false;
    GameActivity game;
    /**
     * TRANSPARENT means no fade is running, and beginFade starts a fade only while this is
     * TRANSPARENT.
     */
    private int fadeColor = Color.TRANSPARENT;
    /**
     * Overlay alpha from 0 to 255, raised by drawFrame while a fade runs.
     */
    private float fade = 0;
    private Paint loadingPaint;
    /**
     * Countdown in milliseconds for the Bluetooth loading screen, reduced by the frame time only
     * while that screen is shown.
     */
    private int loadingMillis = 30000;// 30s

    public GameSurfaceView(Context context) {
        super(context);

        // Placed on top with a transparent pixel format, so the layout's background shows wherever
        // a frame leaves pixels clear.
        this.setZOrderOnTop(true);
        holder = this.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        running = true;

        holder.addCallback(this);
    }

    final void drawFrame() {
        canvas = holder.lockCanvas();
        if (canvas != null) {
            // CLEAR wipes the previous frame to fully transparent pixels; TRANSPARENT in the
            // default mode would leave the old frame in place.
            canvas.drawColor(Color.TRANSPARENT,
                    PorterDuff.Mode.CLEAR);

            if (ConnectionState.enabled) {
                if (ConnectionState.active) {
                    // Built once, with text size one thirtieth of the canvas height, then reused.
                    if (loadingPaint == null) {
                        loadingPaint = ImageUtils.createTextPaint(
                                canvas.getWidth(), canvas.getHeight()
                                        / 30, Color.CYAN,
                                "Bluetooth connection is loading...");
                        loadingPaint.setTextAlign(Paint.Align.CENTER);
                    }
                    loadingMillis -= GameClock.deltaMs;
                    // Below zero, closeAll is called instead of drawing the text.
                    if (loadingMillis < 0) {
                        game.closeAll();
                    } else {
                        // Shows whole seconds: 12345 ms left displays as 12.
                        canvas.drawText("Bluetooth Connection is Loading ("
                                        + (loadingMillis / 1000) + ")",
                                canvas.getWidth() / 2, canvas.getHeight() / 2,
                                loadingPaint);
                    }
                    // Posts the canvas and returns early, so no game content is drawn while the
                    // connection is active.
                    holder.unlockCanvasAndPost(canvas);
                    return;
                } else {
                    // decided is cleared only once the game reports ready, so this check repeats
                    // every frame until then.
                    if (ConnectionState.decided) {
                        if (game.isReady()) {
                            ConnectionState.decided = false;
                        }
                    }
                }
            }

            // Later layers paint over earlier ones, and the fade overlay comes last so it covers
            // everything.
            for (AnimatedSprite touchable : (ArrayList<AnimatedSprite>) game.getTouchables()) {
                touchable.draw(canvas);
            }

            for (Renderable renderable : (ArrayList<Renderable>) game.getRenderables()) {
                renderable.draw(canvas);
            }

            for (Sprite sprite : (ArrayList<Sprite>) game.getSprites()) {
                sprite.draw(canvas);
            }

            game.getFloatingTextManager().draw(canvas);

            game.getRippleManager().updateAndDraw(canvas);

            if (fadeColor != Color.TRANSPARENT) {
                // Alpha rises by 128 per second, so a fade reaches full opacity after about 2
                // seconds; a 16 ms frame adds about 2.05.
                fade += 128.0f * GameClock.deltaMs / 1000.0f;
                // fade is capped at 255 but fadeColor stays set, so each later frame drawn here
                // passes 255 again and calls onFadeComplete again.
                if (fade > 255) {
                    game.onFadeComplete();
                    fade = 255;
                }
                // Keeps the fade color's RGB and puts fade in the alpha byte; white at fade 128
                // gives 0x80FFFFFF.
                int color = fadeColor & 0x00FFFFFF | (int) fade << 24;
                canvas.drawColor(color);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Returns false and changes nothing while a fade color is already set, so callers can tell
     * whether their fade started.
     */
    public boolean beginFade(boolean white) {
        if (fadeColor == Color.TRANSPARENT) {
            if (white) {
                fadeColor = Color.WHITE;
            } else {
                fadeColor = Color.BLACK;
            }
            return true;
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while the Bluetooth connection is active, the same condition that
        // shows the loading screen.
        if (!ConnectionState.active) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                // Only presses reach the touchables, and every event is consumed by returning
                // true.
                case MotionEvent.ACTION_DOWN:
                    for (AnimatedSprite touchable : (ArrayList<AnimatedSprite>) game.getTouchables()) {
                        touchable.handleTouch(x, y);
                    }
                    // Calling performClick lets accessibility click handling see the touch.
                    performClick();
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setGame(GameActivity game) {
        this.game = game;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        // A new thread is made each time the surface is created, because a finished thread cannot
        // be restarted.
        drawThread = new Thread(new RenderLoopRunnable(this));
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Clearing running ends the loop after its current pass, which is waited for here, so no
        // frame is drawn on the destroyed surface.
        running = false;
        drawThread.interrupt();
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
