package com.lantavel.typingmaster;

import weltetor.fall.util.GameUtils;

/**
 * Shows the banner of the activity's adController through GameUtils.
 */
class ShowBannerRunnable implements Runnable {
    final MainActivity activity;

    ShowBannerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameUtils.showBanner(activity.adController);
    }
}
