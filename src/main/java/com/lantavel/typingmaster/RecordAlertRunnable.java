/*
 * Shows an alert through the alert package's static show, reporting the current score and that the
 * record was broken.
 */
package com.lantavel.typingmaster;

class RecordAlertRunnable implements Runnable {

    final MainActivity activity;

    RecordAlertRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.lantavel.alert.MainActivity.show(activity, "Congratulations",
                "Your current mark is " + LevelManager.getScore() + ".\nYou succeed to break the record!!!");
    }

}
