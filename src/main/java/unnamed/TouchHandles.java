/*
 * Mutable start and end indices, set through two static helpers that assign without checking order
 * or range.
 */
package unnamed;

/** The two ends of a selection that the user drags: start and end index. */
public final class TouchHandles {
    public int start;
    public int end;

    public static void handleStartChanged(TouchHandles handles, int index) {
        handles.start = index;
    }

    public static void handleEndChanged(TouchHandles handles, int index) {
        handles.end = index;
    }
}
