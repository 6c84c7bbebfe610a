/*
 * Callback interface with one method, called when the text size changes.
 */
package unnamed;

/** Told that the size of its text changed. */
public interface TextSizeListener {
    void onTextSizeChange();
}
