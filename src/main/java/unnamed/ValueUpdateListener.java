/*
 * A callback with one method, which takes a single float on each update.
 */
package unnamed;

/** Takes each new value of a running animation. */
public interface ValueUpdateListener {
    void onValue(float value);
}
