package com.lantavel.typingmaster;

import weltetor.fall.graphics.ImageUtils;

/**
 * Shows the interstitial ad of the activity's adController through ImageUtils.
 */
class ShowBannerRunnable implements Runnable {
    final MainActivity activity;

    ShowBannerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageUtils.showInterstitial(activity.adController);
    }
}
