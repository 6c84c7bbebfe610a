/*
 * Holds a unit section's title and its untyped list of blocks.
 */
package unnamed;

import java.util.ArrayList;

/** A section of a unit: its title and its blocks (JSONObjects). */
public final class Section {
    public String title;
    public final ArrayList blocks = new ArrayList();
}
