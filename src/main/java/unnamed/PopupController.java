/*
 * Single-method callback called after its popup is dismissed.
 */
package unnamed;

/** Owns a popup and is told when it is dismissed. */
public interface PopupController {
    void onDismissed();
}
