/*
 * Reads backgroundTint once from the view's attributes. The view then calls the onSetBackground
 * methods after each background change, so the new drawable gets the same tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** Keeps a view's background tinted with the tint its attributes give, whenever the background changes. */
public final class AppCompatBackgroundHelper {
    public final View view;
    public ColorStateList tint;

    public AppCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // With defStyleRes 0, only the attribute set and the default style attribute supply the
        // tint.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.backgroundTint}, defStyleAttr, 0);
        tint = a.getColorStateList(0);
        a.recycle();
        applyTint();
    }

    public void onSetBackgroundResource(int resId) {
        applyTint();
    }

    public void onSetBackgroundDrawable() {
        applyTint();
    }

    public void applyTint() {
        Drawable background = view.getBackground();
        // Without a background or a tint nothing happens, and any tint already on the drawable is
        // left as it is.
        if (background != null && tint != null) {
            background.setTintList(tint);
        }
    }
}
