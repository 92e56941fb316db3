/*
 * Finishes ModeChoice with result code 1, which the launching activity reads in onActivityResult.
 */
package weltetor.fall.bluetooth;

import android.view.View;

class SingleModeListener implements View.OnClickListener {
    final ModeChoice activity;
    SingleModeListener(ModeChoice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
