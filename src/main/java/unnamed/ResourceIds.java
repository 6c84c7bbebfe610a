/*
 * Exposes a single int constant through a static array.
 */
package unnamed;

public abstract class ResourceIds {
	public static final int[] ids = {
		2130903435
	};
}
