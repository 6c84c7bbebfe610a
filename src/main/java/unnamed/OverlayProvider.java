package unnamed;

/**
 * Gives the overlay color a shape takes at an elevation.
 */
public class OverlayProvider {
}
