/*
 * Engine base activity that owns the game's object lists and its input queue. onCreate reads the
 * screen size, builds a layout with a width-chosen background and a GameSurfaceView, and creates
 * the lists. On each tick, the surface's render thread calls processInputs, draws, and then calls
 * the subclass's onUpdate. onCharTyped and queueHit queue inputs under this activity's lock, and
 * processInputs drains them. It routes each input to one sprite, tallies correct and missed keys
 * for getAccuracy, and applies removals scheduled while drawing. Fades started here end in onWin
 * or onLose.
 */
package weltetor.fall.engine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import weltetor.fall.bluetooth.BluetoothChatActivity;

public abstract class GameActivity extends BluetoothChatActivity {

    /**
     * Set only by a fade that actually starts; onFadeComplete reads it to choose between onWin and
     * onLose.
     */
    private boolean won = false;
    /**
     * Counted in processInputs: a typed key that a sprite accepts adds here; a routed typed key
     * that no sprite accepts adds to missCount.
     */
    protected int correctCount = 0;
    protected int missCount = 0;
    /**
     * The UI thread adds to these raw lists while the render thread iterates them; inputs and
     * removals are drained only in processInputs.
     */
    private ArrayList sprites, renderables, touchables, inputs, removals;
    private BitmapCache bitmapCache;
    private GameSurfaceView surface;
    protected RelativeLayout rootLayout;
    private RelativeLayout.LayoutParams rootParams
            = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    private FloatingTextManager floatingTextManager;
    private Thread loadThread;
    private RippleManager rippleManager;

    private boolean startFade(boolean white) {
        return surface.beginFade(white);
    }

    /**
     * Starts the game clock, which onCharTyped checks through GameClock.isRunning before it queues
     * keys.
     */
    protected void onLoadComplete() {
        GameClock.start();
    }

    /**
     * Keys typed while the clock is not running are dropped. Typed keys carry kind 1 and code
     * 1. The queue is shared with the render thread's processInputs, so both hold this activity.
     */
    public synchronized void onCharTyped(char key) {
        if (GameClock.isRunning()) {
            inputs.add(new Keystroke(key, 1L, 1));
        }
    }

    /**
     * WordEnemy calls this with its layer when it reaches the deadline; the base version does
     * nothing.
     */
    public void onMissed(int layer) {

    }

    /**
     * A hit marker uses kind 2 and carries the letter index as its key and the layer as its code.
     */
    public synchronized void queueHit(int layer, int letterIndex) {
        inputs.add(new Keystroke((char) letterIndex, 2L, layer));
    }

    public void addRenderable(Renderable renderable) {
        renderables.add(renderable);
    }

    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    public void addTouchable(AnimatedSprite touchable) {
        touchables.add(touchable);
    }

    /**
     * Nothing is removed at once; processInputs removes these objects from sprites later, so a
     * sprite can schedule itself while drawFrame is iterating the sprite list.
     */
    public void scheduleRemoval(Object object) {
        removals.add(object);
    }

    public void addView(View view) {
        rootLayout.addView(view, rootParams);
    }

    protected abstract void onUpdate();

    protected abstract void onLoad();

    protected abstract void onGameStart();

    protected abstract void onWin();

    protected abstract void onLose();

    /**
     * Once this returns true, the surface clears ConnectionState.decided; the base version is
     * ready at once.
     */
    protected boolean isReady() {
        return true;
    }

    /**
     * Starts the thread built in onCreate; a Thread can be started only once, so call this once
     * per activity.
     */
    protected void startLoading() {
        loadThread.start();
    }

    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }

    public FloatingTextManager getFloatingTextManager() {
        return floatingTextManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the managers and the background choice below use ScreenSize.width and
        // height.
        ScreenSize.readScreenSize(this);
        ScreenScale.computeScale();
        floatingTextManager = new FloatingTextManager(
                ScreenSize.width, ScreenSize.height);
        rippleManager = new RippleManager(
                ScreenSize.width, ScreenSize.height);
        inputs = new ArrayList();
        removals = new ArrayList();

        rootLayout = new RelativeLayout(this);
        // Picks the background by width: 800 or more uses bg1, 400 to 799 uses bg2, and anything
        // smaller uses bg3. A 720-pixel screen gets bg2.
        int resBackground = 0;
        if (ScreenSize.width >= 800) {
            resBackground = DrawableIds.bg1;
            Log.v("bg", "1");
        } else if (ScreenSize.width >= 400) {
            resBackground = DrawableIds.bg2;
            Log.v("bg", "2");
        } else {
            resBackground = DrawableIds.bg3;
            Log.v("bg", "3");
        }
        rootLayout.setBackgroundResource(resBackground);
        surface = new GameSurfaceView(this);
        surface.setKeepScreenOn(true);
        rootLayout.addView(surface, rootParams);
        setContentView(rootLayout);

        sprites = new ArrayList();
        renderables = new ArrayList();
        touchables = new ArrayList();
        // drawFrame and the render loop reach the game through this reference, so it must be set
        // before the surface draws.
        surface.setGame(this);
        Counter.count = 1;
        bitmapCache = new BitmapCache(this);
        // The clock is only reset here; onLoadComplete starts it.
        GameClock.reset();
        // The load thread is only built here; startLoading starts it.
        loadThread = new Thread(new LoadRunnable(this));
    }

    @Override
    protected void onPause() {
        GameClock.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        GameClock.resume();
        super.onResume();
    }

    public RippleManager getRippleManager() {
        return rippleManager;
    }

    public ArrayList getSprites() {
        return sprites;
    }

    public ArrayList getRenderables() {
        return renderables;
    }

    public ArrayList getTouchables() {
        return touchables;
    }

    public synchronized void processInputs() {
        // Each queued input goes to at most one sprite from the current list.
        for (int i = 0; i < inputs.size(); i++) {
            Sprite enemy = null;
            for (Sprite sprite : (ArrayList<Sprite>) sprites) {
                // A hit marker (kind 2) targets the sprite whose layer equals the marker's code;
                // if several match, the last one in the list wins.
                if (((Keystroke) inputs
                        .get(i)).getKind() == 2) {
                    Log.v("enemy.getID()", "" + sprite.getLayer());
                    if (sprite.getLayer() == ((Keystroke) inputs
                            .get(i)).getCode()) {
                        Log.v("enemy.getID()", "" + sprite.getLayer());
                        enemy = sprite;
                    }
                } else {
                    // A typed key goes to the sprite with the largest hit offset; on a tie the
                    // earlier sprite stays, because the comparison is strict.
                    if (enemy == null) {
                        enemy = sprite;
                    }
                    if (enemy.getHitOffset(((Keystroke) inputs
                            .get(i)).getKey()) < sprite
                            .getHitOffset(((Keystroke) inputs
                                    .get(i)).getKey())) {
                        enemy = sprite;
                    }
                }
            }
            // enemy is null when there are no sprites or no layer matches a marker; the input is
            // then dropped without being counted.
            if (enemy != null) {
                if (((Keystroke) inputs
                        .get(i)).getKind() == 2) {
                    Log.v("ko sub id", "" + ((int) ((Keystroke) inputs
                            .get(i)).getKey()));
                    // The marker is passed on as key '0', with its letter index as the code, kind
                    // 2 and layer 2.
                    enemy.onKeyEvent('0', ((Keystroke) inputs
                            .get(i)).getKey(), 2L, 2);
                } else if (enemy.getHitOffset(((Keystroke) inputs
                        .get(i)).getKey()) != 0) {
                    int result = enemy
                            .onKeyPressed(((Keystroke) inputs
                                            .get(i)).getKey(),
                                    ((Keystroke) inputs
                                            .get(i)).getKind(),
                                    ((Keystroke) inputs
                                            .get(i)).getCode());
                    // onKeyPressed returns the index of the letter hit, or -1.
                    if (result != -1) {
                        correctCount++;
                    } else {
                        missCount++;
                    }
                } else {
                    missCount++;
                }
            }
        }
        // onCharTyped and queueHit also synchronize on this activity, so no input can arrive
        // between the loop and this clear.
        inputs.clear();
        // Applies removals scheduled during the previous draw, so removed sprites are gone before
        // the next frame draws.
        for (int i = 0; i < removals.size(); i++) {
            sprites.remove(removals.get(i));
        }
        removals.clear();
    }

    public float getAccuracy() {
        // Avoids 0/0: 3 correct and 1 miss give 0.75, and with no counted keys the result is 0.
        if (correctCount > 0 || missCount > 0) {
            float correct = correctCount;
            float wrong = missCount;
            return correct / (correct + wrong);
        }
        return 0.0f;
    }

    /**
     * Only starts if no fade is running. After a black fade completes, onFadeComplete calls onLose.
     */
    public void fadeToBlack() {
        if (startFade(false)) {
            won = false;
        }
    }

    /**
     * After a white fade completes, won is true and onFadeComplete calls onWin.
     */
    public void fadeToWhite() {
        if (startFade(true)) {
            won = true;
        }
    }

    /**
     * drawFrame calls this on the render thread once the overlay passes full opacity; it suspends
     * the clock before handing over to the subclass.
     */
    public void onFadeComplete() {
        GameClock.suspend();
        if (won) {
            onWin();
        } else {
            onLose();
        }
    }

    public void blockClock() {
        GameClock.block();
    }

    public void unblockClock() {
        GameClock.unblock();
    }
    
}
