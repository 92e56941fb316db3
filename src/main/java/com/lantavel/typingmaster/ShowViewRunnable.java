/*
 * Makes the activity's status text visible; as a Runnable, it can be posted to the UI thread.
 */
package com.lantavel.typingmaster;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final MainActivity activity;

    ShowViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setVisibility(View.VISIBLE);
    }

}
