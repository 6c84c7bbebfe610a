/*
 * Immutable marker band; the int offset passed in is widened to the float position field.
 */
package unnamed;

/** A mark's band on the marker strip: its offset in the content, its colour and its mark. */
public final class MarkerEntry {
    public final float position;
    public final int color;
    public final Annotation annotation;

    public MarkerEntry(int position, int color, Annotation annotation) {
        this.position = position;
        this.color = color;
        this.annotation = annotation;
    }
}
