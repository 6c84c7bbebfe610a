package androidx.lifecycle;

/**
 * Stand-in for the androidx.lifecycle class that the first commit names {@code a} (the owner an
 * ObserverBinding is made for). The code only hands it on and calls nothing on it.
 */
public class a {
}
