/*
 * A single callback for both outcomes: loaders pass the value, the error, or null in either place.
 */
package unnamed;

/** Receives a value loaded in the background (a bitmap or a page's text), or the error. */
public interface ImageCallback {
    void onResult(Object result, Exception error);
}
