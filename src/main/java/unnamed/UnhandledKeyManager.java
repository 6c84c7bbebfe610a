/*
 * Finds which view in a tracked hierarchy consumes an unhandled key event, using listener lists
 * stored on views under a tag. findUnhandledKeyTarget searches depth first, asking children from
 * last to first before the view itself. It returns the first view whose listener reports the event
 * handled. Views missing from trackedViews are skipped together with their whole subtree.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvonex.bookee.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyManager {
    public static final ArrayList unhandledEvents = new ArrayList<>();
    public WeakHashMap<View, Boolean> trackedViews;
    public SparseArray<WeakReference<View>> keyListenerViews;
    public WeakReference<View> focusedViewRef;

    public final View findUnhandledKeyTarget(View view, KeyEvent event) {
        WeakHashMap weakHashMap = this.trackedViews;
        // A null map means nothing is tracked, so every search returns null.
        if (weakHashMap == null || !weakHashMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited from the highest index down, so later children get the event
            // before earlier ones.
            for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                View findUnhandledKeyTarget = findUnhandledKeyTarget(viewGroup.getChildAt(childCount), event);
                if (findUnhandledKeyTarget != null) {
                    return findUnhandledKeyTarget;
                }
            }
        }
        ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (arrayList != null) {
            // The view's listeners are asked last to first; the first that handles the event ends the search.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                if (((View.OnUnhandledKeyEventListener) arrayList.get(size)).onUnhandledKeyEvent(view, event)) return view;
            }
        }
        return null;
    }
}
