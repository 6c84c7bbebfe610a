/*
 * A button click handler for one pack id: kind 0 asks the manager to cancel its download, and any
 * other kind asks it to start one.
 */
package unnamed;

import android.view.View;

/** The engine section's buttons: kind 0 cancels the pack's download, 1 starts it. */
public final class EngineActionListener implements View.OnClickListener {
    public final EnginePackManager owner;
    public final String id;
    public final int kind;

    public EngineActionListener(EnginePackManager owner, String id, int kind) {
        this.owner = owner;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) owner.cancel(id);
        else owner.download(id);
    }
}
