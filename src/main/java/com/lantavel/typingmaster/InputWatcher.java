/*
 * Forwards letters typed into an edit field to the game. Each new a–z or A–Z character counts as
 * one keystroke in PlayerStats and goes to MainActivity.onCharTyped in lower case; all other
 * characters are ignored. When the text grows past 100000 characters, the deadline drops and an
 * "Over Typing" toast appears.
 */
package com.lantavel.typingmaster;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lantavel.data.PlayerStats;

class InputWatcher implements TextWatcher {

    final MainActivity activity;

    InputWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        for (int i = start + before; i < start + count; i++) {
            char sourceChar = s.charAt(i);
            if (sourceChar >= 'a' && sourceChar <= 'z') {
                PlayerStats.getInstance().addKeystrokes(1);
                activity.onCharTyped(sourceChar);
            } else if (sourceChar >= 'A' && sourceChar <= 'Z') {
                // Lower-cases by offset: 'C', which is 2 past 'A', becomes 'c'.
                sourceChar = (char) ((sourceChar - 'A') + 'a');
                PlayerStats.getInstance().addKeystrokes(1);
                activity.onCharTyped(sourceChar);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 100000) {
            activity.deadLine.drop();
            Toast.makeText(activity, "Over Typing", Toast.LENGTH_SHORT).show();
        }
    }

}
