package com.google.android.material.appbar;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for Material's MaterialToolbar: the Toolbar stand-in whose title can be centred.
 */
public class MaterialToolbar extends Toolbar {
    /** Whether the title is centred on the bar; callers request a layout after changing it. */
    public boolean titleCentered;

    public MaterialToolbar(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        titleView.setGravity(titleCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        titles.setGravity(titleCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
