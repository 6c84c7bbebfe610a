package androidx.activity;

/**
 * Stand-in for the androidx.activity class that the code names {@code a} (the type of
 * BackCallbackDispatcher.backCallback). The code only holds it in a field and calls nothing on it.
 */
public class a {
}
