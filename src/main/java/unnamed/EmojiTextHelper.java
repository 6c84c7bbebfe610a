/*
 * Holds one ResourceUtil instance, made together with the helper.
 */
package unnamed;

/** The part of a text view's emoji support that its input filters pass through. */
public final class EmojiTextHelper {
    public final ResourceUtil impl = new ResourceUtil();
}
