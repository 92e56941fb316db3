/*
 * Rewrites the score-and-level text of the HUD. LevelManager posts it to the text view's handler,
 * so the text is set on that handler's thread with the values read at the moment it runs.
 */
package com.lantavel.typingmaster;

import android.text.Html;

import weltetor.fall.bluetooth.ConnectionState;

class HudUpdater implements Runnable {

    @Override
    public void run() {
        // Without Bluetooth no link status is shown; otherwise a green or red tag shows whether
        // the link is connected.
        if (!ConnectionState.enabled) {
            owner.textView.setText(
                    Html.fromHtml(
                            " <i><font color='white'>Mark:"
                                    + owner.score + "</font> <font color='cyan'>Lv:"
                                    + owner.level + "</font></i> "
                    )
            );
        } else if (ConnectionState.connected) {
            owner.textView.setText(
                    Html.fromHtml(
                            " <i><font color='white'>Mark:"
                                    + owner.score + "</font> <font color='cyan'>Lv:"
                                    + owner.level + "</font> " + "<font color='green'>(Connected)</i> "
                    )
            );
        } else {
            owner.textView.setText(
                    Html.fromHtml(
                            " <i><font color='white'>Mark:"
                                    + owner.score + "</font> <font color='cyan'>Lv:"
                                    + owner.level + "</font> " + "<font color='red'>(Disconnected)</font></i> "
                    )
            );
        }
    }

    HudUpdater(LevelManager m) {
        owner = m;
    }

    /**
     * Score and level are read from this owner at run time, not at construction, so a late run
     * shows the latest values.
     */
    private final LevelManager owner;

}
