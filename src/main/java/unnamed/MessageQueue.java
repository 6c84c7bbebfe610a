/*
 * Holds queue state only: a pool map, a pending list, a handler built around this queue, and a
 * running flag that starts false.
 */
package unnamed;

import java.util.ArrayList;

public final class MessageQueue {
    public static final ThreadLocal current = new ThreadLocal();
    public DialogHolder callback;
    public final CompactMap pool = new CompactMap();
    public final ArrayList pending = new ArrayList();
    public final HostHelper handler = new HostHelper(3, this);
    public boolean running = false;
}
