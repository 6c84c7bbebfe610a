/*
 * Tracks a run's size: a wrap size, and a value that counts only after setValue has marked it
 * resolved.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The size of a run: its wrap size and, once known, its resolved value.
 */
public class Dimension implements Resolvable {
    public final WidgetRun run;
    public boolean resolved;
    public int value;
    public int wrapValue;
    public final ArrayList dependents = new ArrayList();

    public Dimension(WidgetRun run) {
        this.run = run;
    }

    /**
     * Setting the value is what marks it resolved; assigning value directly does not.
     */
    public void setValue(int value) {
        this.value = value;
        this.resolved = true;
    }
}
