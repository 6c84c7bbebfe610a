/*
 * Back-press callback that holds the dispatcher given at construction.
 */
package unnamed;

public final class BackPressedAdapter extends BackPressedCallbackBase {
    public final androidx.activity.b dispatcher;

    public BackPressedAdapter(androidx.activity.b dispatcher) {
        this.dispatcher = dispatcher;
    }
}
