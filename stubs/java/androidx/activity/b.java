package androidx.activity;

/**
 * Stand-in for the androidx.activity class that the code names {@code b} (the dispatcher
 * that BackPressedAdapter holds). The code only holds it in a field and calls nothing on it.
 */
public class b {
}
