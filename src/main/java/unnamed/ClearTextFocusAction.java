/*
 * Reacts to focus changes on a text field with an end icon, casting the delegate according to
 * kind. Kind 1 closes the dropdown when focus is lost and leaves it as it is when focus is gained.
 */
package unnamed;

import android.view.View;

/**
 * Focus listener of a text field's end icon. Kind 0 (clear text): the icon shows while the field
 * has text and focus. Kind 1 (dropdown): the list closes when the field loses focus.
 */
public final class ClearTextFocusAction implements View.OnFocusChangeListener {
    public final EndIconDelegate delegate;
    public final int kind;

    public ClearTextFocusAction(EndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Kind 0 ignores hasFocus and reads the delegate's own state again, so both text and focus
        // are checked.
        if (kind == 0) {
            ClearTextEndIconDelegate clearText = (ClearTextEndIconDelegate) delegate;
            clearText.animateIconVisibility(clearText.isTextAndFocused());
        } else if (!hasFocus) {
            ((DropdownEndIconDelegate) delegate).setDropdownOpen(false);
        }
    }
}
