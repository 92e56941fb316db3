/*
 * Shows a mode prompt with two buttons, sized to the screen width, and hands the choice back to
 * the activity that called launch: SingleModeListener finishes with result code 1 and
 * MultiModeListener with 2. launch adds CLEAR_TOP and SINGLE_TOP, so an instance already in the
 * task is brought back rather than stacked again.
 */
package weltetor.fall.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import weltetor.fall.engine.Ids;
import weltetor.fall.engine.Layouts;

public class ModeChoice extends Activity {
    private void setupTextSizes() {
        // Every label gets width / 20 pixels, divided by density to express it in sp: a
        // 1080-pixel-wide screen at density 3 gives 18 sp, which is 54 pixels at a font scale of
        // 1.
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = d.getWidth();
        d.getHeight();
        ((TextView) findViewById(Ids.mode)).setTextSize(
                TypedValue.COMPLEX_UNIT_SP, width / 20f
                        / getResources().getDisplayMetrics().density);
        
        ((Button) findViewById(Ids.single)).setTextSize(
                TypedValue.COMPLEX_UNIT_SP, width / 20f
                        / getResources().getDisplayMetrics().density);
        
        ((Button) findViewById(Ids.multi)).setTextSize(
                TypedValue.COMPLEX_UNIT_SP, width / 20f
                        / getResources().getDisplayMetrics().density);
    }
    
    /**
     * The caller receives 1 or 2 as resultCode in onActivityResult under requestCode, or
     * RESULT_CANCELED if the user backs out.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModeChoice.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    private void setupButtons() {
        ((Button) findViewById(Ids.single)).setOnClickListener(new SingleModeListener(this));
        
        ((Button) findViewById(Ids.multi)).setOnClickListener(new MultiModeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupTextSizes and setupButtons, which look up its views
        // by id.
        setContentView(Layouts.mode_choice);
        
        setupTextSizes();
        setupButtons();
    }
}
