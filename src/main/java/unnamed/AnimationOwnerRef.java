/*
 * Mutable holder whose owner is set after construction and is typed as Object.
 */
package unnamed;

/**
 * Points an animation at the object that owns its view.
 */
public class AnimationOwnerRef {
    public Object owner;
}
