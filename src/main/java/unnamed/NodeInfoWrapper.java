/*
 * Wraps an AccessibilityNodeInfo, forwarding class name, actions and hint, and reading boolean
 * flags packed into one int in its extras.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility node that a delegate fills in. Boolean properties without a platform setter
 * are bits kept in the node's extras.
 */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo nodeInfo;

    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public void setClassName(CharSequence className) {
        nodeInfo.setClassName(className);
    }

    public void addAction(AccessibilityNodeInfo.AccessibilityAction action) {
        nodeInfo.addAction(action);
    }

    public boolean getBooleanProperty(int property) {
        // True only when every bit of property is set: property 6 needs bits 2 and 4. A missing
        // key reads as 0, so then only property 0 passes.
        return (nodeInfo.getExtras().getInt("booleanProperties") & property) == property;
    }

    public void setHintText(CharSequence hintText) {
        nodeInfo.setHintText(hintText);
    }
}
