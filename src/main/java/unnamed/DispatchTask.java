/*
 * Runs one deferred action on a ListEntry owned by a ListHolder. Kind 0 re-applies the entry's
 * state to its host view, but only while the entry is still pending. Any other kind removes the
 * entry from both the pending and active collections.
 */
package unnamed;

public final class DispatchTask implements Runnable {

    public final int kind;

    public final ListHolder owner;

    public final ListEntry item;

    public DispatchTask(ListHolder owner, ListEntry item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The containment check skips entries already removed, for example by an earlier
                // task of a nonzero kind.
                if (this.owner.pendingEntries.contains(this.item)) {
                    int state = this.item.state;
                    ListUtils.applyState(this.item.host.view, state);
                }
                return;
            default:
                this.owner.pendingEntries.remove(this.item);
                this.owner.activeEntries.remove(this.item);
        }

    }
}
