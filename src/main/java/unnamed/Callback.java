/*
 * Single-method interface: onDone takes no arguments and returns nothing.
 */
package unnamed;

public interface Callback {
	public abstract void onDone();
}
