package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.ButtonHelper;

/**
 * Stand-in for Material's MaterialButton: a platform Button that shows its text and an icon
 * beside it. Members keep Material's names.
 */
public class MaterialButton extends Button {
    public static final int ICON_GRAVITY_START = 1;
    public static final int ICON_GRAVITY_TEXT_START = 2;
    public static final int ICON_GRAVITY_END = 3;
    public static final int ICON_GRAVITY_TEXT_END = 4;

    /** Space between the icon and the text, in pixels. */
    public int iconPadding;
    /** Insets of the button's shape. */
    public final ButtonHelper materialButtonHelper;
    public Drawable icon;
    /** Where the icon sits: before the text (start) or after it (end). */
    public int iconGravity = ICON_GRAVITY_START;
    public int iconSize;

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconPadding = Math.round(8 * getResources().getDisplayMetrics().density);
        setCompoundDrawablePadding(iconPadding);
        materialButtonHelper = new ButtonHelper(this);
    }

    /** Sets the icon from a drawable resource (0 for none). */
    public void setIconResource(int iconResId) {
        icon = iconResId == 0 ? null : getContext().getDrawable(iconResId);
        showIcon();
    }

    /** Sets where the icon sits. */
    public void setIconGravity(int gravity) {
        iconGravity = gravity;
        showIcon();
    }

    /** Sets the icon's width and height in pixels (0 for its own size). */
    public void setIconSize(int size) {
        // Material throws for a negative size; here a negative size gives the intrinsic size.
        iconSize = size;
        showIcon();
    }

    public void showIcon() {
        // Text-start and text-end put the icon at the edge like start and end; Material puts it
        // beside the centred text.
        boolean after = iconGravity == ICON_GRAVITY_END || iconGravity == ICON_GRAVITY_TEXT_END;
        if (icon != null) icon.setBounds(0, 0, iconSize > 0 ? iconSize : icon.getIntrinsicWidth(), iconSize > 0 ? iconSize : icon.getIntrinsicHeight());
        setCompoundDrawablesRelative(after ? null : icon, null, after ? icon : null, null);
    }
}
