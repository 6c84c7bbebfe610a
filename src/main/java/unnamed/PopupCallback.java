/*
 * A drag reports each move, a drop reports its final point together with the menu, a click reports
 * the choice, and a tap outside dismisses.
 */
package unnamed;

/** Told what the user does with an open radial menu. */
public interface PopupCallback {
    /** A held choice is dragged to (x, y); NaN coordinates end the drag. */
    void onDragMoved(BookmarkOption option, float x, float y);

    void onItemClicked(BookmarkOption option);

    /** A held choice is let go at (x, y), away from its own place. */
    void onDropped(RadialMenuView menu, BookmarkOption option, float x, float y);

    /** A tap outside the choices. */
    void onDismiss();
}
