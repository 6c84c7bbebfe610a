package unnamed;

/**
 * Base of the radial items; they add their own state.
 */
public abstract class BaseWidget {
}
