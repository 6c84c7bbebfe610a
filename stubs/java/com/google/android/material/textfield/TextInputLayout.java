package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.EndIconLayout;

/**
 * Stand-in for Material's TextInputLayout: a vertical LinearLayout that holds the EditText added
 * to it. {@link #c} is the end icon part, when one is set.
 */
public class TextInputLayout extends LinearLayout {
    public EndIconLayout c;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
