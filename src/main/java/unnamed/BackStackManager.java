package unnamed;

import java.util.ArrayList;

/**
 * The back stack of a screen's parts: the ids of the entries pushed on it, newest last, and the
 * part that is primary now.
 */
public final class BackStackManager {
    public final ArrayList<Integer> backStack = new ArrayList<>();
    public BaseFragment primaryFragment;

    /**
     * Pops the entries above the one with the id, and that one too when flags has bit 1
     * (inclusive); a negative id means the top entry, or every entry when inclusive. Each popped
     * entry goes to records, newest first, with true in isPop. False when nothing is popped.
     */
    public boolean popBackStackState(ArrayList records, ArrayList isPop, int id, int flags) {
        boolean inclusive = (flags & 1) != 0;
        int index;
        if (id < 0) {
            index = inclusive ? 0 : backStack.size() - 1;
        } else {
            index = backStack.lastIndexOf(id);
            if (index < 0) {
                return false;
            }
            if (!inclusive) {
                index++;
            }
        }
        if (backStack.isEmpty() || index >= backStack.size()) {
            return false;
        }
        for (int i = backStack.size() - 1; i >= index; i--) {
            records.add(backStack.remove(i));
            isPop.add(true);
        }
        return true;
    }

    /** Pops the top entry at once; false when the stack is empty. */
    public boolean popBackStackImmediate() {
        return popBackStackState(new ArrayList(), new ArrayList(), -1, 0);
    }
}
