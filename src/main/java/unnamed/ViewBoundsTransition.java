package unnamed;

/**
 * The change of the children's bounds in a transition; the layout places them.
 */
public class ViewBoundsTransition extends Transition {
}
