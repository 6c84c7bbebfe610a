/*
 * Base for the behaviour of one kind of end icon on a text input field. The constructor reads the
 * field, context and icon button from the end layout once. Subclasses supply the icon's image,
 * description, listeners and setup, and the remaining hooks do nothing, return null or return
 * false by default.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * What a text field's end icon does: its image, description and listeners, and how it follows
 * the field's edit text. Kinds override what they need; the rest does nothing.
 */
public abstract class EndIconDelegate {
    public final EndIconLayout endLayout;
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    /**
     * The end layout must already be built, since its icon view and input layout are read here and
     * kept.
     */
    public EndIconDelegate(EndIconLayout endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.textInputLayout;
        this.context = endLayout.getContext();
        this.endIconView = endLayout.endIconView;
    }

    public abstract int getIconDrawableRes();

    public abstract int getIconContentDescriptionRes();

    public abstract View.OnClickListener getOnIconClickListener();

    public abstract View.OnFocusChangeListener getOnEditTextFocusChangeListener();

    /** Makes the animators and whatever else the icon needs. */
    public abstract void setUp();

    /**
     * This one is abstract, unlike the no-argument onEditTextAttached below, which kinds may leave
     * empty.
     */
    public abstract void onEditTextAttached(EditText editText);

    public void tearDown() {
    }

    public void onEditTextAttached() {
    }

    public void onEditTextChanged() {
    }

    public void updateVisibility() {
    }

    public void setIconVisible(boolean visible) {
    }

    public View.OnFocusChangeListener getFocusListener() {
        return null;
    }

    public AccessibilityStateListener getAccessibilityStateListener() {
        return null;
    }

    /**
     * By default every end icon mode is accepted.
     */
    public boolean isModeSupported(int endIconMode) {
        return true;
    }

    public boolean isIconActivated() {
        return false;
    }

    public boolean isIconChecked() {
        return false;
    }

    public void onInitializeAccessibilityNodeInfo(NodeInfoWrapper info) {
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    }
}
