/*
 * Implementations fill both lists in step, one isPop flag for each record.
 */
package unnamed;

import java.util.ArrayList;

/** A back stack operation: adds the records it pops, with whether each is a pop. */
public interface OperationCallback {
    boolean runOperation(ArrayList records, ArrayList isPop);
}
