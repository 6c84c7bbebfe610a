/*
 * Computes a value once, on first request, using double-checked locking. A volatile read answers
 * quickly after initialization; otherwise the producer runs under the lock and its result replaces
 * the sentinel.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public volatile Object value;
    public Producer initializer;
    public final Object lock;

    public SynchronizedLazy(Producer initializer) {
        this.initializer = initializer;
        // SECOND marks a value that has not been computed yet
        value = CalendarItemStyle.SECOND;
        lock = this;
    }

    public final Object getValue() {
        Object current = this.value;
        if (current != CalendarItemStyle.SECOND) {
            return current;
        } else {
            synchronized (this.lock) {
                Object result = this.value;
                if (result == CalendarItemStyle.SECOND) {
                    Producer init = this.initializer;
                    AppCompatHelper.checkNotNull(init);
                    result = init.produce();
                    this.value = result;
                    // The producer is dropped after use, so it can be garbage collected and never
                    // runs twice.
                    this.initializer = null;
                }

                return result;
            }
        }
    }

    @Override
    public final String toString() {
        // Reports an uninitialized value without triggering the computation.
        return this.value != CalendarItemStyle.SECOND ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
