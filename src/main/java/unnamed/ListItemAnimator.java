/*
 * Base for list item animators: subclasses keep runningHolders as shared state while animations
 * run, and report each holder's end and then the end of all.
 */
package unnamed;

import java.util.ArrayList;

/** Animates a list's items, holding the holders whose animations still run. */
public abstract class ListItemAnimator {
    public final ArrayList<ViewHolderBase> runningHolders = new ArrayList<>();

    /** Tells that the holder's animation has ended. */
    public abstract void dispatchFinished(ViewHolderBase holder);

    /** Tells that all animations have ended, once none runs. */
    public abstract void dispatchIfFinished();
}
