package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import unnamed.ChipContent;

/**
 * Stand-in for Material's Chip: a checkable platform CompoundButton showing its text.
 * {@link #chipDrawable} is the chip's content drawable when one is given.
 */
public class Chip extends CompoundButton {
    public ChipContent chipDrawable;

    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
