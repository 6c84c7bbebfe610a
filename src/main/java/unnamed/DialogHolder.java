/*
 * A plain holder whose one field carries the dialog to close.
 */
package unnamed;

/** Holds a dialog, for the action that closes it (ClickDispatcher case 10); a message queue's callback. */
public class DialogHolder {
    public Object dialog;
}
