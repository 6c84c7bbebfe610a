package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;

/** Stand-in for Material's TextInputEditText: a platform EditText. */
public class TextInputEditText extends EditText {
    public TextInputEditText(Context context) {
        super(context);
    }
}
