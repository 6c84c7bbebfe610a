/*
 * Holds the layout state of one end of a run: resolve stores an offset and marks the anchor
 * resolved, and the two raw lists hold the anchors it is placed from and the ones that wait on it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One end of a run. It resolves to an offset; targets are what it is placed from, dependents what
 * waits for it.
 */
public class ResolutionAnchor implements Resolvable {
    public final WidgetRun run;
    public boolean resolved;
    public int resolvedOffset;
    public int margin;
    public int type;
    public Dimension dimension;
    public final ArrayList targets = new ArrayList();
    public final ArrayList dependents = new ArrayList();

    public ResolutionAnchor(WidgetRun run) {
        this.run = run;
    }

    public void resolve(int offset) {
        this.resolvedOffset = offset;
        this.resolved = true;
    }
}
