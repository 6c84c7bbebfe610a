/*
 * Plain data holder: id and view are assigned after construction, and the two lists are created
 * empty and filled in place.
 */
package unnamed;

import android.widget.TextView;

import java.util.ArrayList;

/** One rendered paragraph of a reading block: its anchor id, its text view and its sentences. */
public final class ParagraphView {
    /** The paragraph's anchor: block id, "#p" and its index in the block. */
    public String id;
    public TextView view;
    /** Each sentence's [start, end) in the view's text, index-aligned with sentences. */
    public final ArrayList ranges = new ArrayList();
    public final ArrayList sentences = new ArrayList();
}
