/*
 * Holds an ObjectStack; clear nulls each used slot, then zeroes size, keeping the array.
 */
package unnamed;

public class ClearableBase extends ClearableParent {

	@Override
	public final void clear() {
		ObjectStack stack = this.list;
		int count = stack.size;
		Object[] items = stack.items;
		for (int i = 0; i < count; i = i + 1) items[i] = null;
		stack.size = 0;
	}

	public final ObjectStack list = new ObjectStack();
}
