/*
 * The constructor fixes the item handler. Subclasses define what happens when the mode is
 * invalidated and when it finishes.
 */
package unnamed;

/**
 * The owner of an action mode: clicks on the mode's items go to its handler, it prepares the
 * mode's menu again when the mode is invalidated, and it hears when the mode finishes.
 */
public abstract class ActionModeListener {
    public final ActionItemHandler handler;

    public ActionModeListener(ActionItemHandler handler) {
        this.handler = handler;
    }

    public abstract void onInvalidate(ActionModeBase mode, SimpleMenu menu);

    public abstract void onFinish(ActionModeBase mode);
}
