/*
 * Wraps the screen's context unchanged, so views built with it use that screen's theme and
 * resources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The context that a word's meaning sheet builds its views with: the screen it opened on. */
public final class DialogContext extends ContextWrapper {
    public DialogContext(Context base) {
        super(base);
    }
}
