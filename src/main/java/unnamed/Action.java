/*
 * AlertDialogBuilder.addButton runs execute before the button's Runnable and before it dismisses
 * the dialog.
 */
package unnamed;

/** A dialog button's action; the dialog closes only when it returns true. */
public interface Action {
    boolean execute();
}
