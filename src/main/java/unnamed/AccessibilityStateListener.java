/*
 * Reacts to touch exploration turning on or off by hiding the dropdown's end icon from
 * accessibility, or showing it again. This happens only while the delegate has a text view and
 * that view can't be edited.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * While touch exploration is on, a dropdown that can't be typed into is the control itself, so its
 * end icon is left out of accessibility.
 */
public final class AccessibilityStateListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final DropdownEndIconDelegate delegate;

    public AccessibilityStateListener(DropdownEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // With no text view yet, or with an editable one, the icon's importance is left as it is.
        if (delegate.autoCompleteTextView != null && !MaterialUtils.isEditable(delegate.autoCompleteTextView)) {
            delegate.endIconView.setImportantForAccessibility(enabled
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
