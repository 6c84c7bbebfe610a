/*
 * The constructor's int is ignored; subclasses supply all three callbacks.
 */
package unnamed;

/** Told when an animation starts, ends and is cancelled. */
public abstract class AnimationListener {
    public AnimationListener(int unused) {
    }

    public abstract void onAnimationStart();

    public abstract void onAnimationEnd();

    public abstract void onAnimationCancel();
}
