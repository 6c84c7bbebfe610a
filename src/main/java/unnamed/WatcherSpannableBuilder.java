/*
 * A SpannableStringBuilder that copies the given text and carries a Class reference fixed at
 * construction; this class does nothing further with it.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/** An editable text that keeps the class of the text watchers that are meant to follow its changes. */
public final class WatcherSpannableBuilder extends SpannableStringBuilder {
    public final Class watcherClass;

    public WatcherSpannableBuilder(Class watcherClass, CharSequence text) {
        super(text);
        this.watcherClass = watcherClass;
    }
}
