/*
 * Finishes ModeChoice with result code 2, which the launching activity reads in onActivityResult.
 */
package weltetor.fall.bluetooth;

import android.view.View;

class MultiModeListener implements View.OnClickListener {
    final ModeChoice activity;
    
    MultiModeListener(ModeChoice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(2);
        activity.finish();
    }
}
