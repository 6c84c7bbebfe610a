/*
 * A second EditText is accepted here, while Material throws when one is added.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.EndIconLayout;

/**
 * Stand-in for Material's TextInputLayout: a vertical LinearLayout that holds the EditText added
 * to it. {@link #endLayout} is the end icon part, when one is set; {@link #suffixText} the text
 * shown after the input, when there is one.
 */
public class TextInputLayout extends LinearLayout {
    public EndIconLayout endLayout;
    public CharSequence suffixText;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public boolean isEndIconVisible() {
        return endLayout != null && endLayout.isEndIconVisible();
    }
}
