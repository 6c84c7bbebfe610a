/*
 * Callback contract that adds a single onSettled notification to BaseCallback.
 */
package unnamed;

public interface SheetCallback extends BaseCallback {
    void onSettled();
}
