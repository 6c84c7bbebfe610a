/*
 * Two no-argument callbacks, named b and c, with no return value.
 */
package unnamed;

/** The two callbacks that ViewUtils answers for a transition. */
public interface TransitionCallback {
    void b();

    void c();
}
