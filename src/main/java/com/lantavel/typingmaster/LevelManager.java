/*
 * Counts cleared words into a score and a level, raising the level by a threshold table and
 * refreshing the HUD after each change. The newest instance is kept in a static field, so the
 * static accessors and the Bluetooth code can reach it.
 */
package com.lantavel.typingmaster;

import weltetor.fall.bluetooth.ConnectionState;

public class LevelManager extends ProgressTracker {

    int score = 0;
    int level = 1;
    /**
     * words cleared in the current level.
     */
    private int levelProgress = 0;

    public LevelManager() {
        current = this;
        LevelConfig.setLevel(current.level);
        RemoteEnemySpawner.startWorker();
        if (ConnectionState.enabled) {
            level = 10;
            LevelConfig.setLevel(level);
        }
    }

    public static int getScore() {
        return current.score;
    }

    public static int getLevel() {
        return current.level;
    }

    /**
     * Makes this side the master, so RemoteEnemySpawner spawns words locally again.
     */
    public static void handleDisconnect() {
        ConnectionState.master = true;
        ConnectionState.connected = false;
        current.postPercent();
    }

    public static void refreshHud() {
        current.postPercent();
    }

    private static LevelManager current;

    @Override
    protected void increment() {
        score++;
        levelProgress++;
        // Level n needs levelThresholds[n-1] words, e.g. 5 at level 1; from level 20 on the target
        // stays at 24.
        int levelTarget = (level >= 20)
                ? levelThresholds[19]
                : levelThresholds[level - 1];
        if (levelProgress >= levelTarget) {
            levelProgress = 0;
            level++;
            LevelConfig.setLevel(level);
            // A new spawner worker thread starts on each level up, as it does in the constructor.
            RemoteEnemySpawner.startWorker();
        }
        postPercent();
    }

    @Override
    public void postPercent() {

        Runnable updateLabel = new HudUpdater(this);
        textView.getHandler().post(updateLabel);
    }

    private static int[] levelThresholds = {5, 6, 7, 8,
            9, 10, 11, 12, 13, 14, 15,
            16, 17, 18,
            19, 20, 21, 22, 23, 24};

}
