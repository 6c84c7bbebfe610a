/*
 * Waits for a scene root's next pre-draw, then runs its transition. It unregisters from both
 * listeners and leaves TransitionHelper's pending map. It then records the transition as running
 * for that root while it plays and removes it after start returns. If the root detaches first, it
 * unregisters and leaves the pending map without playing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Starts a delayed transition on the next pre-draw of its scene root, once the change is laid
 * out; a root detached before then drops it.
 */
public class TransitionStarter implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public Transition transition;
    public ViewGroup sceneRoot;

    public void removeListeners() {
        this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        this.sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first keeps later frames from starting the transition again.
        removeListeners();
        TransitionHelper.sPendingTransitions.remove(this.sceneRoot);
        TransitionStore running = TransitionHelper.getRunningTransitions();
        ArrayList<Transition> list = (ArrayList<Transition>) running.get(this.sceneRoot);
        if (list == null) {
            list = new ArrayList<>();
            // The first transition for a root creates that root's running list.
            running.put(this.sceneRoot, list);
        }
        list.add(this.transition);
        // End values are captured now, after layout has applied the change.
        this.transition.captureValues(this.sceneRoot, false);
        this.transition.start(this.sceneRoot);
        list.remove(this.transition);
        // True lets this frame go on to draw.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        removeListeners();
        TransitionHelper.sPendingTransitions.remove(this.sceneRoot);
    }
}
