package unnamed;

/**
 * Told when an indicator's animation has come to its end.
 */
public interface CompleteCallback {
}
