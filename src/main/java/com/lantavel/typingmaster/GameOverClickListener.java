/*
 * Handles the game-over dialog button. In endless mode it awards experience equal to score times
 * level. When the score beats the stored endless record, it saves the new record and posts a toast
 * on the UI thread. In every mode it then shows an interstitial, counts a quit, saves the stats
 * and finishes the activity.
 */
package com.lantavel.typingmaster;

import android.content.DialogInterface;

import com.lantavel.data.PlayerStats;

class GameOverClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    GameOverClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.endlessMode) {
            // For example, a score of 120 at level 3 adds 360 experience.
            PlayerStats.getInstance().addExp(LevelManager.getScore()
                            * LevelManager.getLevel()
            );
            if (LevelManager.getScore() > PlayerStats.getInstance().getEndlessResult()) {
                PlayerStats.getInstance().setEndlessResult(LevelManager.getScore());
                activity.runOnUiThread(new RecordToastRunnable(this));
            }
        }
        activity.showInterstitial();
        PlayerStats.getInstance().addGameQuit(1);
        activity.saveStats();
        activity.finish();
    }
}
