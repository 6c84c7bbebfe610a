/*
 * The base helper bound to a host object, with a kind telling which host it serves. Subclasses
 * override the node and handle methods. The defaults return null or false, which means no virtual
 * nodes and no handled action, and the handle-change hooks do nothing. sendEventForVirtualView
 * works by itself, treating the host as an Android View.
 */
package unnamed;

import android.os.Bundle;

/**
 * A helper that its host hands work to; the kind tells which host it serves. By itself it offers
 * no virtual accessibility nodes and ignores handle moves.
 */
public class HostHelper {
    public final int kind;
    public final Object host;
    public Object delegate;

    public HostHelper(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public NodeInfoWrapper createNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public NodeInfoWrapper findFocusedNode(int focus) {
        return null;
    }

    public void onStartChanged(int index) {
    }

    public void onEndChanged(int index) {
    }

    /** Sends an event of the type for the virtual view of the host view, while accessibility is on. */
    public boolean sendEventForVirtualView(int virtualViewId, int eventType) {
        // Here the host must be a View; any other host makes this cast throw a ClassCastException.
        android.view.View view = (android.view.View) host;
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager)
                view.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        android.view.ViewParent parent = view.getParent();
        // No event is built when accessibility is off or the view has no parent, and false is
        // reported.
        if (manager == null || !manager.isEnabled() || parent == null) return false;
        android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(eventType);
        // Giving the virtual id as the source lets accessibility services tell the virtual child
        // apart from the host view itself.
        event.setSource(view, virtualViewId);
        event.setPackageName(view.getContext().getPackageName());
        // The parent decides whether the event is sent on, and its answer is returned.
        return parent.requestSendAccessibilityEvent(view, event);
    }
}
