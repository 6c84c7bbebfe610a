/*
 * Two static helpers for Material text fields: an editability test and an icon tint setter.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/** Text field helpers. */
public final class MaterialUtils {
    /** Whether the user can type into the field. */
    public static boolean isEditable(EditText editText) {
        // TYPE_NULL means the field takes no typed input; every other input type counts as
        // editable.
        return editText.getInputType() != InputType.TYPE_NULL;
    }

    /** Tints the field's icon; a null mode keeps the icon's mode. */
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton icon, ColorStateList tint, PorterDuff.Mode mode) {
        // The tint list is applied even when it is null; only the mode is guarded.
        icon.setImageTintList(tint);
        if (mode != null) {
            icon.setImageTintMode(mode);
        }
    }
}
