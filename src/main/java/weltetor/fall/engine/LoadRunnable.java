/*
 * Runs the game's load, start and load-complete steps strictly in that order, on whichever thread
 * executes it.
 */
package weltetor.fall.engine;

/**
 * Runs loading off the UI thread; onLoadComplete starts the clock after load and start.
 */
class LoadRunnable implements Runnable {

    final GameActivity game;

    LoadRunnable(GameActivity game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.onLoad();
        game.onGameStart();
        game.onLoadComplete();
    }

}
