/*
 * Plain holder for a RecyclerView with position, offset, flag and validity.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class AnchorState {
    public RecyclerView recyclerView;
    public int flag;
    public int position;
    public int offset;
    public boolean valid;
}
