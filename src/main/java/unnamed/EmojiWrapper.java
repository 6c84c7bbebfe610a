package unnamed;

import android.os.Bundle;

/**
 * A helper that its host hands work to; the kind tells which host it serves. By itself it offers
 * no virtual accessibility nodes and ignores handle moves.
 */
public class EmojiWrapper {
    public final int kind;
    public final Object host;
    public Object delegate;

    public EmojiWrapper(int kind, Object host) {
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
}
