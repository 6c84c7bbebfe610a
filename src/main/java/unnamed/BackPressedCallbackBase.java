package unnamed;

/** Handles the back button. */
public abstract class BackPressedCallbackBase {
}
