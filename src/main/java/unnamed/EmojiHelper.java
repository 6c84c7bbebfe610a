/*
 * Gives a text view pass-through emoji hooks: every wrap method returns its argument unchanged,
 * and the attribute and all-caps setters do nothing, so text and input behave as they would
 * without emoji support.
 */
package unnamed;

import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

/**
 * A text view's emoji support: the filters, key listener and input connection that emoji pass
 * through. No emoji font is loaded here, so each is handed back as it is given.
 */
public final class EmojiHelper {
    public final TextView view;
    public final EmojiTextHelper emojiTextHelper = new EmojiTextHelper();

    /**
     * kind is not kept; both constructors store only the view.
     */
    public EmojiHelper(TextView view, int kind) {
        this.view = view;
    }

    public EmojiHelper(TextView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public KeyListener wrapKeyListener(KeyListener listener) {
        return listener;
    }

    public InputConnection wrapInputConnection(InputConnection connection) {
        return connection;
    }

    /** All-caps text is shown as the platform shows it. */
    public void setAllCaps(boolean allCaps) {
    }
}
