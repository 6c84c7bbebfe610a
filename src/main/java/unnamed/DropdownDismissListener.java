/*
 * On dismissal, it records the time and that a click is awaited, then marks the dropdown closed
 * through the delegate.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * Marks the dropdown closed when its list is dismissed, and the moment it was, so that the click
 * that dismissed it does not open it again.
 */
public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownEndIconDelegate delegate;

    public DropdownDismissListener(DropdownEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDismiss() {
        // Both fields are set before setDropdownOpen(false), so anything that call triggers
        // already sees them.
        delegate.awaitingClick = true;
        delegate.lastEventTime = System.currentTimeMillis();
        delegate.setDropdownOpen(false);
    }
}
