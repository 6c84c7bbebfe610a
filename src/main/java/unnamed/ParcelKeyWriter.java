/*
 * Writes and locates keyed fields in a Parcel, where each field is laid out as an int length, an
 * int key and then its payload. writeKey records each field's start offset in offsetsByKey and
 * fills in the previous field's length once the next field begins. seekToKey walks those headers
 * within [startPosition, endPosition). beginChild hands out a nested writer bounded to the current
 * field's payload. The child shares the same parcel and the three stores, with a deeper indent.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelKeyWriter extends ParcelWriterBase {
    public final int endPosition;
    public final Parcel parcel;
    public final int startPosition;
    public int position;
    public int currentKey = -1;
    public int nextKey = -1;
    public final String indent;
    public final SparseIntArray offsetsByKey = new SparseIntArray();

    public ParcelKeyWriter(Parcel parcel, int startPosition, int endPosition, String indent, TransitionStore firstStore, TransitionStore secondStore, TransitionStore thirdStore) {
        super(firstStore, secondStore, thirdStore);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override // unnamed.ParcelWriterBase
    public final ParcelKeyWriter beginChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int childEnd = this.position;
        // After a successful seek, dataPosition sits just past the found field's header and
        // position marks that field's end. The child therefore spans exactly that payload. If no
        // field was read yet, it is bounded by this writer's end.
        if (childEnd == this.startPosition) {
            childEnd = this.endPosition;
        }
        return new ParcelKeyWriter(parcel, dataPosition, childEnd, this.indent + "  ", this.firstStore, this.secondStore, this.thirdStore);
    }

    // Fields are stored as [length, key, payload]; skip forward field by field until the key is reached.
    @Override // unnamed.ParcelWriterBase
    public final boolean seekToKey(int key) {
        while (this.position < this.endPosition) {
            int candidate = this.nextKey;
            if (candidate == key) {
                return true;
            }
            // Keys are ordered by their decimal strings, not numerically. For example, when
            // seeking 9 with nextKey 10, "10" < "9", so scanning continues. The initial nextKey of
            // -1 sorts before any digit, so the first field is always read.
            if (String.valueOf(candidate).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            int fieldStart = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(fieldStart);
            int fieldLength = parcel.readInt();
            this.nextKey = parcel.readInt();
            // The stored length covers the header too, so adding it moves position to the next
            // field's start.
            this.position += fieldLength;
        }
        // The loop has reached endPosition, but the last header read may still hold the wanted
        // key.
        return this.nextKey == key;
    }

    // Back-patches the previous field's length, then writes a placeholder length and the new key.
    @Override // unnamed.ParcelWriterBase
    public final void writeKey(int key) {
        int previousKey = this.currentKey;
        SparseIntArray sparseIntArray = this.offsetsByKey;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            int fieldStart = sparseIntArray.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(fieldStart);
            // The length counts from the field's own start. For example, a field starting at 100
            // with 12 payload bytes, followed by the next key at 120, gets length 20, which is 4 +
            // 4 + 12.
            parcel.writeInt(dataPosition - fieldStart);
            parcel.setDataPosition(dataPosition);
        }
        this.currentKey = key;
        sparseIntArray.put(key, parcel.dataPosition());
        // This 0 is a placeholder length, overwritten by the next writeKey call.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}
