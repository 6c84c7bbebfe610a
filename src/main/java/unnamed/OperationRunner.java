package unnamed;

import java.util.ArrayList;

/**
 * Back-stack pop operation for one id. It first lets the primary fragment's child manager try to
 * pop, and otherwise delegates to the manager's popBackStackState.
 */
public final class OperationRunner implements OperationCallback {
   public final BackStackManager manager;
   public final int id;

   public OperationRunner(BackStackManager manager, int id) {
      this.manager = manager;
      this.id = id;
   }

   @Override
   public final boolean runOperation(ArrayList records, ArrayList isPop) {
      BackStackManager current = this.manager;
      BaseFragment primary = current.primaryFragment;
      int targetId = this.id;
      boolean result;
      // A child pop is only tried for a negative id. When it succeeds, false is returned and this
      // method adds nothing to the record lists.
      if (primary != null && targetId < 0 && primary.getChildManager().popBackStackImmediate()) {
         result = false;
      } else {
         result = current.popBackStackState(records, isPop, targetId, 1);
      }

      return result;
   }
}
