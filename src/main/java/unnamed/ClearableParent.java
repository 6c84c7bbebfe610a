/*
 * A base holder of two optional collections; clear empties whichever exist, and onCleared is a
 * hook that does nothing here.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Holds values by key and closeables; its cache closes both when it is cleared, then calls
 * onCleared.
 */
public class ClearableParent {
    public HashMap keyedValues;
    public LinkedHashSet closeables;

    public void clear() {
        // Either field may be null, so each is checked before it is cleared, and a null field
        // stays null.
        if (this.keyedValues != null) this.keyedValues.clear();
        if (this.closeables != null) this.closeables.clear();
    }

    // Called once everything it held is closed; kinds that keep more release it here.
    public void onCleared() {
    }
}
