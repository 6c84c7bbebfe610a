/*
 * Two callbacks marking when a transition set starts and when it ends.
 */
package unnamed;

/**
 * Told when the first animation of a set starts and when its last one ends.
 */
public interface TransitionSetListener {
    void onTransitionStart();

    void onTransitionEnd();
}
