/*
 * Subclasses override these hooks as they need to. Each default passes the call to a platform
 * AccessibilityDelegate, first unwrapping the node info wrapper to its platform node.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/** Fills in a view's accessibility node and events; by default as the platform does. */
public abstract class AccessibilityDelegateBase {
    /**
     * One platform delegate per instance supplies the default behaviour that every method falls
     * back to.
     */
    public final View.AccessibilityDelegate delegate = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        return delegate.performAccessibilityAction(host, action, arguments);
    }
}
