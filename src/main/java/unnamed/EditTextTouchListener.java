package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** A tap on a dropdown's field opens or closes its list; the touch still goes on to the field. */
public final class EditTextTouchListener implements View.OnTouchListener {
    public final DropdownEndIconDelegate delegate;

    public EditTextTouchListener(DropdownEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            delegate.toggleDropdown();
        }
        return false;
    }
}
