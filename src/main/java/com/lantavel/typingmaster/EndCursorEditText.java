package com.lantavel.typingmaster;

import android.content.Context;
import android.widget.EditText;

public class EndCursorEditText extends EditText {

	public EndCursorEditText(Context context) {
		super(context);
	}

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {

		final CharSequence text = getText();
		if (text != null) {
			// Ensure that the cursor is at the end of the text.
			if (selStart != text.length() || selEnd != text.length()) {
				setSelection(text.length(), text.length());
				return;
			}
		}

		super.onSelectionChanged(selStart, selEnd);
	}
}
