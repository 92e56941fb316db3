/*
 * Render thread loop. While the view is running, each clock tick processes queued inputs, draws a
 * frame and runs the game's update, then repeats. Inputs and updates are skipped while a Bluetooth
 * connection is enabled and active. Between ticks the thread sleeps for a frame.
 */
package weltetor.fall.engine;

import weltetor.fall.bluetooth.ConnectionState;

class RenderLoopRunnable implements Runnable {

    final GameSurfaceView view;

    RenderLoopRunnable(GameSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (view.running) {
            if (GameClock.tick()) {
                if (ConnectionState.enabled) {
                    if (!ConnectionState.active) {
                        view.game.processInputs();
                    }
                } else {
                    view.game.processInputs();
                }
                view.drawFrame();

                if (ConnectionState.enabled) {
                    if (!ConnectionState.active) {
                        view.game.onUpdate();
                    }
                } else {
                    view.game.onUpdate();
                }
            } else {
                GameClock.sleepFrame();
            }
        }
    }

}
