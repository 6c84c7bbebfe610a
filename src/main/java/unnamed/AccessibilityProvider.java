/*
 * Adapts the platform accessibility node provider to a HostHelper. Node creation, focus lookup and
 * actions for virtual view ids are forwarded to the helper. Any NodeInfoWrapper the helper returns
 * is unwrapped to its platform AccessibilityNodeInfo, and a null wrapper is passed back as null.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class AccessibilityProvider extends AccessibilityNodeProvider
{
    /**
     * Receives every forwarded call; it is set once in the constructor.
     */
    public final HostHelper host;

    public AccessibilityProvider(HostHelper host) {
        this.host = host;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoWrapper info = this.host.createNodeInfo(virtualViewId);
        return info == null ? null : info.nodeInfo;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        HostHelper owner = this.host;
        owner.getClass();
        return null;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.host.performNodeAction(virtualViewId, action, arguments);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        NodeInfoWrapper info = this.host.findFocusedNode(focus);
        return info == null ? null : info.nodeInfo;
    }
}
