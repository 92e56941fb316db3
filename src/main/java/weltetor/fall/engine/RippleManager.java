/*
 * Holds the ripples drawn over the game; other threads add ripples through the static addRipple,
 * which uses the most recently constructed manager. A volatile flag guards the list: each access
 * spins until the flag clears and then takes it through lock. Each updateAndDraw drops at most one
 * finished ripple, then updates and draws the rest.
 */
package weltetor.fall.engine;

import android.graphics.Canvas;

import java.util.ArrayList;

public class RippleManager {

    /**
     * Each constructor sets this, so a manager must be built before addRipple is called.
     */
    private static RippleManager instance;
    private ArrayList ripples;
    private volatile boolean locked = false;
    private int width, height;

    public RippleManager(int width, int height) {
        instance = this;
        ripples = new ArrayList();
        this.width = width;
        this.height = height;
    }

    private void removeFinished() {
        // spin until the other thread releases the list
        while (isLocked()) {
        }

        lock();
        for (int i = 0; i < ripples.size(); i++) {
            if (((Ripple) ripples.get(i)).isFinished()) {
                ripples.remove(i);
                // Stopping after one removal also avoids skipping the element that shifts into
                // index i.
                break;
            }
        }
        unlock();
    }

    public static void addRipple(float x, float y, float radius, int color) {
        while (instance.locked) {
        }
        instance.lock();
        Ripple ripple = new Ripple(instance.width, instance.height);
        ripple.setCenterX(x);
        ripple.setCenterY(y);
        ripple.setRadius(radius);
        ripple.setColor(color);
        instance.ripples.add(ripple);
        instance.unlock();
    }

    private void drawRipples(Canvas canvas) {
        while (locked) {

        }

        lock();
        for (int i = 0; i < ripples.size(); i++) {
            ((Ripple) ripples.get(i))
                    .updateAndDraw(canvas);
        }
        unlock();
    }

    private boolean isLocked() {
        return locked;
    }

    /**
     * Waits for the list and takes it in one step, so two threads never hold it at once.
     */
    private synchronized void lock() {
        while (locked) {
        }
        locked = true;
    }

    private void unlock() {
        locked = false;
    }

    public void updateAndDraw(Canvas canvas) {
        removeFinished();
        drawRipples(canvas);
    }
}
