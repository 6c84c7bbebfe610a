/*
 * Holds a raw list of transitions, the listener to notify and a running flag.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Animations run as one: the listener hears the set start once and end once all have ended.
 */
public class TransitionSet {
    public final ArrayList transitions = new ArrayList();
    public TransitionSetListener listener;
    public boolean running;
}
