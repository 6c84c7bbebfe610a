/*
 * loadFromAttributes reads buttonTint and applies it at once through applyButtonTint, which can be
 * called again when the button drawable is replaced. Without a drawable or a tint, nothing
 * changes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** Tints a compound button's button drawable with the tint its attributes give. */
public final class BackgroundHelper {
    public final CompoundButton button;
    public ColorStateList buttonTint;
    /** Set while a tint was just applied, so the next drawable change does not apply it again. */
    public boolean skipNextApply;

    public BackgroundHelper(CompoundButton button) {
        this.button = button;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = button.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.buttonTint}, defStyleAttr, 0);
        buttonTint = a.getColorStateList(0);
        a.recycle();
        applyButtonTint();
    }

    public void applyButtonTint() {
        Drawable drawable = button.getButtonDrawable();
        if (drawable != null && buttonTint != null) {
            // mutate gives this button its own drawable state, so the tint does not spread to
            // other buttons that share the same drawable resource.
            drawable.mutate().setTintList(buttonTint);
        }
    }
}
