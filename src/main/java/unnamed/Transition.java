/*
 * Base transition that records the visibility of each direct child of a scene root into
 * startValues or endValues. start tells listeners the transition began, runs animate, then tells
 * them it ended, all synchronously. Subclasses override animate. Listener loops run over a copy,
 * so a listener may remove itself while being notified. clone gives each copy empty listener and
 * value maps, so copies share no state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A change of a scene root's children between two captured states: the visibility of each child
 * before (startValues) and after (endValues) the change. Each kind animates what it changes.
 */
public class Transition implements Cloneable {
    public ArrayList<TransitionListener> listeners = new ArrayList<>();
    public HashMap<View, Integer> startValues = new HashMap<>();
    public HashMap<View, Integer> endValues = new HashMap<>();

    public void removeListener(TransitionListener listener) {
        this.listeners.remove(listener);
    }

    public void captureValues(ViewGroup sceneRoot, boolean start) {
        HashMap<View, Integer> values = start ? this.startValues : this.endValues;
        // Clearing first drops children that are no longer present.
        values.clear();
        for (int i = 0; i < sceneRoot.getChildCount(); i++) {
            View child = sceneRoot.getChildAt(i);
            // Keyed by view identity; only direct children are captured, not deeper descendants.
            values.put(child, child.getVisibility());
        }
    }

    // Plays the change between the captured states; the kinds animate their part in animate.
    public void start(ViewGroup sceneRoot) {
        for (TransitionListener listener : new ArrayList<>(this.listeners)) listener.onTransitionStart(this);
        animate(sceneRoot);
        // The end is reported as soon as animate returns.
        for (TransitionListener listener : new ArrayList<>(this.listeners)) listener.onTransitionEnd(this);
    }

    public void animate(ViewGroup sceneRoot) {
    }

    public void pause(ViewGroup sceneRoot) {
        for (TransitionListener listener : new ArrayList<>(this.listeners)) listener.onTransitionPause();
    }

    public void cancel() {
        for (TransitionListener listener : new ArrayList<>(this.listeners)) listener.onTransitionCancel(this);
    }

    @Override
    public Transition clone() {
        try {
            Transition copy = (Transition) super.clone();
            // Fresh collections keep the copy's listeners and captured values apart from the
            // original's.
            copy.listeners = new ArrayList<>();
            copy.startValues = new HashMap<>();
            copy.endValues = new HashMap<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
