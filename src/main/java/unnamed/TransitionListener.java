/*
 * Listener for a transition's start, end, pause, resume and cancel; pause and resume carry no
 * transition.
 */
package unnamed;

/**
 * Told how a transition runs.
 */
public interface TransitionListener {
    void onTransitionStart(Transition transition);

    void onTransitionEnd(Transition transition);

    void onTransitionPause();

    void onTransitionResume();

    void onTransitionCancel(Transition transition);
}
