/*
 * A one-method callback for the end of an effect on a view.
 */
package unnamed;

/**
 * Told when an effect on a view has finished.
 */
public interface EffectCallback {
    void complete();
}
