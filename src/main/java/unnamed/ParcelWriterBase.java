/*
 * Abstract writer with three TransitionStore references fixed at construction. Subclasses supply
 * the nested writer from beginChild and the keyed seek and write.
 */
package unnamed;

/**
 * Writes and reads keyed fields of a parcel. The three stores are shared by a writer and the
 * child writers it begins.
 */
public abstract class ParcelWriterBase {
    public final TransitionStore firstStore;
    public final TransitionStore secondStore;
    public final TransitionStore thirdStore;

    public ParcelWriterBase(TransitionStore firstStore, TransitionStore secondStore, TransitionStore thirdStore) {
        this.firstStore = firstStore;
        this.secondStore = secondStore;
        this.thirdStore = thirdStore;
    }

    public abstract ParcelWriterBase beginChild();

    /**
     * Returns whether the key was found; each subclass decides where a failed seek leaves the
     * reader.
     */
    public abstract boolean seekToKey(int key);

    public abstract void writeKey(int key);
}
