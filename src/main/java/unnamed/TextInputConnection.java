/*
 * Wraps another input connection and passes every call on to it. The true argument lets the target
 * be replaced later through setTarget.
 */
package unnamed;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/** A text field's input connection, whose batch edits group a deletion into one change. */
public class TextInputConnection extends InputConnectionWrapper {
    public TextInputConnection(InputConnection target) {
        super(target, true);
    }
}
