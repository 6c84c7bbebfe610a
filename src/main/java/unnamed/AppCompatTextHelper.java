/*
 * Reads the drawableTint attribute once in loadFromAttributes and keeps it in drawableTint.
 * applyCompoundDrawablesTints then puts that tint on the view's compound drawables, so it must run
 * after loading and again whenever those drawables change. onSetTextAppearance changes only the
 * all-caps setting.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps a text view's compound drawables tinted with the tint its attributes give, and applies a
 * text appearance's all-caps setting.
 */
public final class AppCompatTextHelper {
    public final TextView view;
    public ColorStateList drawableTint;

    public AppCompatTextHelper(TextView view) {
        this.view = view;
    }

    /**
     * Resolves from attrs first, then defStyleAttr, with no default style resource; an unset
     * attribute leaves drawableTint null.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.drawableTint}, defStyleAttr, 0);
        drawableTint = a.getColorStateList(0);
        a.recycle();
    }

    public void applyCompoundDrawablesTints() {
        // Without a tint the drawables keep whatever tint they already had.
        if (drawableTint == null) {
            return;
        }
        // The relative array has four slots (start, top, end, bottom); empty slots are null and
        // are skipped.
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setTintList(drawableTint);
            }
        }
    }

    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textAllCaps});
        // Checking hasValue first means an appearance without textAllCaps keeps the current
        // setting instead of forcing it to false.
        if (a.hasValue(0)) {
            view.setAllCaps(a.getBoolean(0, false));
        }
        a.recycle();
    }
}
