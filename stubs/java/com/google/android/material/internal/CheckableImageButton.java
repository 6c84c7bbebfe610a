/*
 * Not Checkable, unlike Material's.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.widget.ImageButton;

/** Stand-in for Material's CheckableImageButton (a text field's icon): a platform ImageButton. */
public class CheckableImageButton extends ImageButton {
    public CheckableImageButton(Context context) {
        super(context);
    }
}
