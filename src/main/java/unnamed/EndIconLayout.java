/*
 * Builds the row at a field's end: an error icon followed by the end icon, both checkable buttons.
 * It shows or hides each icon and keeps the error icon's tint and the end icon's checkable flag
 * for others to read.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The end of a text field: its error icon and its end icon, in a row. The error icon shows only
 * while it has an image.
 */
public final class EndIconLayout extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton errorIconView;
    public final CheckableImageButton endIconView;
    public ColorStateList errorIconTint;
    public PorterDuff.Mode errorIconTintMode;
    public boolean endIconCheckable;

    public EndIconLayout(TextInputLayout textInputLayout) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        errorIconView = new CheckableImageButton(getContext());
        endIconView = new CheckableImageButton(getContext());
        // Added in this order, so the error icon sits before the end icon in the row.
        addView(errorIconView);
        addView(endIconView);
        // A new button has no image, so the error icon starts hidden.
        updateErrorIconVisibility();
    }

    /**
     * Must be called again after the error icon's image changes; nothing here watches for that.
     */
    public void updateErrorIconVisibility() {
        errorIconView.setVisibility(errorIconView.getDrawable() == null ? GONE : VISIBLE);
    }

    public void setEndIconCheckable(boolean checkable) {
        endIconCheckable = checkable;
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isEndIconVisible() {
        // Both INVISIBLE and GONE count as not visible.
        return endIconView.getVisibility() == VISIBLE;
    }
}
