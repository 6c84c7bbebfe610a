/*
 * Editable factory that wraps text in a WatcherSpannableBuilder of editableClass when that class
 * is set, and otherwise defers to the platform default factory.
 */
package unnamed;

import android.text.Editable;

public final class SpanEditableFactory
extends Editable.Factory {
    public static volatile SpanEditableFactory instance;
    /**
     * While this is null, newEditable falls back to the platform default.
     */
    public static Class editableClass;
    public static final Object lock;

    static {
        lock = new Object();
    }

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        Class clazz = editableClass;
        if (clazz != null) {
            return new WatcherSpannableBuilder(clazz, charSequence);
        }
        return super.newEditable(charSequence);
    }
}
