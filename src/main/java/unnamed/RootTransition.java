/*
 * Passes capture calls to its child transitions in list order, and animate marks the set as
 * started before starting each child.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A transition made of others, played in the order they were added.
 */
public class RootTransition extends Transition {
    public ArrayList<Transition> transitions = new ArrayList<>();
    public boolean playTogether;
    public boolean started;
    public int changeFlags;

    public void addTransition(Transition transition) {
        this.transitions.add(transition);
    }

    @Override
    public void captureValues(ViewGroup sceneRoot, boolean start) {
        for (Transition transition : this.transitions) transition.captureValues(sceneRoot, start);
    }

    @Override
    public void animate(ViewGroup sceneRoot) {
        this.started = true;
        for (Transition transition : this.transitions) transition.start(sceneRoot);
    }

    @Override
    public RootTransition clone() {
        RootTransition copy = (RootTransition) super.clone();
        // The copy gets its own list, filled with clones of each child, so changing either set
        // never touches the other's list or children.
        copy.transitions = new ArrayList<>();
        for (Transition transition : this.transitions) copy.addTransition(transition.clone());
        return copy;
    }
}
