package unnamed;

/** What a callback is given when its work ends. */
public final class CallbackResult {
}
