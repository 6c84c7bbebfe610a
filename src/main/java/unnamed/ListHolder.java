/*
 * Two raw, final lists that split entries into pending and running; both start empty.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The entries waiting to run and those running.
 */
public class ListHolder {
    public final ArrayList pendingEntries = new ArrayList();
    public final ArrayList activeEntries = new ArrayList();
}
