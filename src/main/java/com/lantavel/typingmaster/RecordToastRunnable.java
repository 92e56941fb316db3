/*
 * Shows a short "Break The Record" toast, using the game-over listener's activity as context; that
 * listener posts it to the UI thread.
 */
package com.lantavel.typingmaster;

import android.widget.Toast;

class RecordToastRunnable implements Runnable {

    final GameOverClickListener dialogListener;

    RecordToastRunnable(GameOverClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        Toast.makeText(dialogListener.activity, "Break The Record",
                Toast.LENGTH_SHORT).show();
    }

}
