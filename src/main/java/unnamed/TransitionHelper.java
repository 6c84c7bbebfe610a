/*
 * Starts deferred layout transitions on a view group. A scene root that is laid out and not
 * already pending is queued in sPendingTransitions. Transitions recorded as running for it in this
 * thread's TransitionStore are paused, and a clone of the given or default transition captures its
 * values. A TransitionStarter registered as both attach-state and pre-draw listener on the root
 * then carries the transition forward.
 */
package unnamed;

import android.view.ViewGroup;

import com.belvonex.bookee.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionHelper {
    public static final RootTransition sDefaultTransition;
    /**
     * Held weakly per thread, so the store can be collected, after which getRunningTransitions
     * builds a new one.
     */
    public static final ThreadLocal<WeakReference<TransitionStore>> sRunningTransitions = new ThreadLocal<>();
    public static final ArrayList<ViewGroup> sPendingTransitions = new ArrayList<>();

    public static TransitionStore getRunningTransitions() {
        WeakReference<TransitionStore> runningTransitions = sRunningTransitions.get();
        TransitionStore map = runningTransitions == null ? null : runningTransitions.get();
        if (map == null) {
            TransitionStore created = new TransitionStore();
            sRunningTransitions.set(new WeakReference<>(created));
            return created;
        }
        return map;
    }

    static {
        // The default chains a VisibilityTransition with mode 2, a ViewBoundsTransition and a
        // VisibilityTransition with mode IN, in that order, and leaves playTogether false.
        RootTransition root = new RootTransition();
        root.transitions = new ArrayList<>();
        root.playTogether = true;
        root.started = false;
        root.changeFlags = 0;
        root.playTogether = false;
        VisibilityTransition visible = new VisibilityTransition(2);
        root.addTransition(visible);
        ViewBoundsTransition auto = new ViewBoundsTransition();
        root.addTransition(auto);
        VisibilityTransition invisible = new VisibilityTransition(VisibilityTransition.IN);
        root.addTransition(invisible);
        sDefaultTransition = root;
    }

    public static void beginDelayedTransition(final ViewGroup sceneRoot, final Transition pendingTransition) {
        // A root that is already queued or not yet laid out is ignored, so a second call on the
        // same pending root does nothing.
        if (sPendingTransitions.contains(sceneRoot) || !sceneRoot.isLaidOut()) {
            return;
        }
        sPendingTransitions.add(sceneRoot);
        Transition transition = pendingTransition;
        if (transition == null) {
            transition = sDefaultTransition;
        }
        // Values are captured on a clone rather than on the passed transition or the shared
        // default.
        Transition transitionClone = transition.clone();
        ArrayList<Transition> runningTransitions = (ArrayList<Transition>) getRunningTransitions().getOrDefault(sceneRoot, null);
        // A root with no recorded transitions gets null here, and the pause step is skipped.
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator<Transition> it = runningTransitions.iterator();
            while (it.hasNext()) {
                it.next().pause(sceneRoot);
            }
        }
        transitionClone.captureValues(sceneRoot, true);
        // a scene stored under this tag cannot be used here, so it fails the cast
        if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
        }
        sceneRoot.setTag(R.id.transition_current_scene, null);
        TransitionStarter transitionStarter = new TransitionStarter();
        transitionStarter.transition = transitionClone;
        transitionStarter.sceneRoot = sceneRoot;
        // The starter receives the transition and root before it is registered, because either
        // callback may reach it first.
        sceneRoot.addOnAttachStateChangeListener(transitionStarter);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(transitionStarter);
    }
}
