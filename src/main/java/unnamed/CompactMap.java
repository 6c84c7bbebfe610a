package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * Array-backed map. mHashes holds key hashes in ascending order, and mArray holds each key at 2*i
 * with its value at 2*i+1. mSize counts the used entries and mHashes.length is the capacity.
 * Lookups are binary searches, so inserts and removes shift the tail of both arrays.
 */
public class CompactMap {
    public int[] mHashes = AppCompatHelper.EMPTY_INTS;
    public Object[] mArray = AppCompatHelper.EMPTY_OBJECTS;
    public int mSize = 0;

    /**
     * Returns the entry index for a key with the given hash, or ~insertion point when it is
     * absent. The key must be non-null, since null keys go through indexOfNull.
     */
    public final int indexOf(int hash, Object key) {
        int N = mSize;

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return ~0;
        }

        int index;
        try {
            // An out-of-bounds read means mSize and the arrays disagree, so it is reported as a
            // concurrent modification.
            index = AppCompatHelper.binarySearch(N, hash, mHashes);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (key.equals(mArray[index<<1])) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        // Equal hashes sit next to each other, so collisions are resolved by scanning outward from
        // the found index in both directions. end is kept so that a miss inserts after the last
        // equal hash.
        for (end = index + 1; end < N && mHashes[end] == hash; end++) {
            if (key.equals(mArray[end << 1])) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && mHashes[i] == hash; i--) {
            if (key.equals(mArray[i << 1])) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return ~end;
    }

    /**
     * Same search as indexOf, for the null key. The null key is stored with hash 0 and shares its
     * run with any non-null keys whose hash is 0.
     */
    public final int indexOfNull() {
        final int N = mSize;

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return ~0;
        }

        int index;
        try {
            index = AppCompatHelper.binarySearch(N, 0, mHashes);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (mArray[index<<1] == null) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        for (end = index + 1; end < N && mHashes[end] == 0; end++) {
            if (mArray[end << 1] == null) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && mHashes[i] == 0; i--) {
            if (mArray[i << 1] == null) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return ~end;
    }

    /// Cache of the last smaller arrays to reduce memory allocations.
    public static Object[] sBaseCache;
    /**
     * Each cache is a linked list of freed mArray objects. Slot 0 links to the next cached array
     * and slot 1 holds its mHashes. Each list holds at most 10 arrays.
     */
    public static int sBaseCacheSize;
    public static Object[] sTwiceBaseCache;
    public static int sTwiceBaseCacheSize;

    /**
     * Allocate the back-end storage for this map, reusing a cached array
     * pair when one of the requested size is available.
     *
     * @param size The capacity of the map.
     */
    public final void allocArrays(final int size) {
        // Only capacities 4 and 8 are served from the cache. Popping unlinks the head, takes its
        // hashes, and clears slots 0 and 1 so the map starts empty. All cache access locks on the
        // class.
        if (size == 8) {
            synchronized (CompactMap.class) {
                if (sTwiceBaseCache != null) {
                    final Object[] array = sTwiceBaseCache;
                    mArray = array;
                    sTwiceBaseCache = (Object[]) array[0];
                    mHashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    sTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (CompactMap.class) {
                if (sBaseCache != null) {
                    final Object[] array = sBaseCache;
                    mArray = array;
                    sBaseCache = (Object[]) array[0];
                    mHashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    sBaseCacheSize--;
                    return;
                }
            }
        }

        // Other sizes, or an empty cache, allocate fresh arrays. mArray is twice the capacity to
        // hold key/value pairs.
        mHashes = new int[size];
        mArray = new Object[size<<1];
    }

    /**
     * Put the given arrays into the cache if they have a cacheable size.
     *
     * @param hashes The hashes to cache.
     * @param array The matching key/value array.
     * @param size The number of entries in use; their slots are cleared.
     */
    public static void freeArrays(final int[] hashes, final Object[] array, final int size) {
        // The size is read from hashes.length, so a capacity-8 map's 16-slot array goes to the 8
        // cache. Once 10 arrays are cached, further ones are not kept.
        if (hashes.length == 8) {
            synchronized (CompactMap.class) {
                if (sTwiceBaseCacheSize < 10) {
                    array[0] = sTwiceBaseCache;
                    array[1] = hashes;
                    // Clears the used key/value slots down to index 2, since slots 0 and 1 were
                    // just overwritten with the links. Example: size 3 clears slots 5 down to 2.
                    for (int i=(size<<1)-1; i>=2; i--) {
                        array[i] = null;
                    }
                    sTwiceBaseCache = array;
                    sTwiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (CompactMap.class) {
                if (sBaseCacheSize < 10) {
                    array[0] = sBaseCache;
                    array[1] = hashes;
                    for (int i=(size<<1)-1; i>=2; i--) {
                        array[i] = null;
                    }
                    sBaseCache = array;
                    sBaseCacheSize++;
                }
            }
        }
    }

    /**
     * Remove all key/value mappings from the collection.
     */
    public final void clear() {
        if (mSize > 0) {
            // The fields are reset before the old arrays are cached, so this map never points at
            // arrays that another map may reuse.
            final int[] ohashes = mHashes;
            final Object[] oarray = mArray;
            final int osize = mSize;
            mHashes = AppCompatHelper.EMPTY_INTS;
            mArray = AppCompatHelper.EMPTY_OBJECTS;
            mSize = 0;
            freeArrays(ohashes, oarray, osize);
        }
        // A nonzero size here means another thread put during the clear.
        if (mSize > 0) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Ensure the map can hold in minimumCapacity without allocating.
     * @param minimumCapacity The number of elements that the set is to be able to hold.
     */
    public final void ensureCapacity(final int minimumCapacity) {
        final int osize = mSize;
        final int[] ohashes = mHashes;
        // Never shrinks. allocArrays gets the exact minimum, so the cache is used only for 4 or 8.
        if (ohashes.length < minimumCapacity) {
            final Object[] oarray = mArray;
            allocArrays(minimumCapacity);

            if (mSize > 0) {
                System.arraycopy(ohashes, 0, mHashes, 0, osize);
                System.arraycopy(oarray, 0, mArray, 0, osize<<1);
            }

            CompactMap.freeArrays(ohashes, oarray, osize);
        }

        // A size change during the copy signals a concurrent modification.
        if (mSize != osize) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Returns true if the key exists in the map, false otherwise.
     *
     * @param key The key to look for in the map.
     *
     * @return Returns true if the key exists in the map, false otherwise.
     */
    public final boolean containsKey(final Object key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns the index of a key in the map.
     *
     * @param key The key to look for in the map.
     *
     * @return Returns the index of the key if it exists, else a negative integer.
     */
    public final int indexOfKey(final Object key) {
        // Null keys take a separate path because they cannot supply a hashCode.
        return key == null ? indexOfNull() : indexOf(key.hashCode(), key);
    }

    /**
     * Linear scan of the value slots (odd indices). Returns the index of the first matching entry,
     * or -1.
     */
    public final int indexOfValue(Object value) {
        final int N = mSize * 2;
        final Object[] array = mArray;
        if (value == null) {
            for (int i=1; i<N; i+=2) {
                if (array[i] == null) {
                    return i>>1;
                }
            }
        } else {
            for (int i=1; i<N; i+=2) {
                if (value.equals(array[i])) {
                    return i>>1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns true if the value exists in the map, false otherwise.
     *
     * @param value The value to search for in the map.
     *
     * @return Returns true if the value exists in the map, false otherwise.
     */
    public final boolean containsValue(final Object value) {
        return indexOfValue(value) >= 0;
    }

    // ------------------------------------------------------------------------
    // Interop with traditional Java containers.  Not as efficient as using
    // specialized collection APIs.
    // ------------------------------------------------------------------------

    @Override
    public final boolean equals(final Object object) {
        // Entries are matched by looking each key up in the other map. A null value must actually
        // be present under that key, not merely missing. Comparison exceptions from foreign keys
        // count as unequal.
        if (this == object) {
            return true;
        } else if (object instanceof CompactMap) {
            CompactMap that = (CompactMap) object;
            if (this.size() != that.size()) {
                return false;
            }

            try {
                for (int i=0; i<mSize; i++) {
                    final Object key = this.keyAt(i);
                    final Object mine = this.valueAt(i);
                    Object theirs = that.getOrDefault(key, null);
                    if (mine == null) {
                        if (theirs != null || !that.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        } else if (object instanceof Map) {
            Map<?, ?> that = (Map) object;
            if (this.size() != that.size()) {
                return false;
            }

            try {
                for (int i = 0; i<mSize; i++) {
                    final Object key = this.keyAt(i);
                    final Object mine = this.valueAt(i);
                    Object theirs = that.get(key);
                    if (mine == null) {
                        if (theirs != null || !that.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public final Object get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * A key mapped to null counts as absent, so its null value gets replaced.
     */
    public final Object putIfAbsent(final Object key, final Object value) {
        final Object mapValue = get(key);
        if (mapValue == null) {
            return put(key, value);
        }

        return mapValue;
    }

    public final Object getOrDefault(Object key, Object defaultValue) {
        final int index = indexOfKey(key);
        // (index<<1)+1 is the value slot. Example: index 3 reads mArray[7].
        return (index >= 0) ? mArray[(index<<1)+1] : defaultValue;
    }

    /**
     * Return the key at the given index in the map.
     * Passing an <var>index</var> outside the range 0 to <code>size()-1</code>
     * results in undefined behavior. Behavior may include a runtime exception
     * or returning an invalid result.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     *
     * @return Returns the key stored at the given index in the map.
     */
    public final Object keyAt(final int index) {
        return mArray[index << 1];
    }

    /**
     * Return the value at the given index in the map.
     * Passing an <var>index</var> outside the range 0 to <code>size()-1</code>
     * results in undefined behavior. Behavior may include a runtime exception
     * or returning an invalid result.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     *
     * @return Returns the value stored at the given index in the map.
     */
    public final Object valueAt(final int index) {
        return mArray[(index << 1) + 1];
    }

    public final Object replace(final Object key, final Object value) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final int valueIndex = (index << 1) + 1;
            final Object oldValue = mArray[valueIndex];
            mArray[valueIndex] = value;
            return oldValue;
        }
        return null;
    }

    public final boolean replace(final Object key, Object oldValue, final Object newValue) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final Object mapValue = valueAt(index);
            // The identity check covers a null oldValue. Otherwise equals decides.
            if (mapValue == oldValue || (oldValue != null && oldValue.equals(mapValue))) {
                final int valueIndex = (index << 1) + 1;
                oldValue = mArray[valueIndex];
                mArray[valueIndex] = newValue;
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the map contains no items.
     */
    public final boolean isEmpty() {
        return mSize <= 0;
    }

    /**
     * Add a new value to the map.  If the map already contains a
     * mapping for <var>key</var>, the old value is replaced.
     *
     * @param key The key under which to store the value.  If <var>key</var>
     *        was already in the map, its old value will be replaced.
     * @param value The value to store for the given key.
     *
     * @return Returns the old value that was stored for <var>key</var>,
     * or null if there was no such key.
     */
    public final Object put(Object key, Object value) {
        // The size snapshot detects concurrent changes once allocArrays has run.
        final int osize = mSize;
        final int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(hash, key);
        }
        if (index >= 0) {
            // Converts the entry index into its value slot.
            index = (index<<1) + 1;
            final Object old = mArray[index];
            mArray[index] = value;
            return old;
        }

        index = ~index;
        if (osize >= mHashes.length) {
            // Growth rule: below 4 grows to 4, 4 to 7 grows to 8, and from 8 up it grows by half.
            // Example: full at 8 grows to 12, and at 12 grows to 18.
            final int n = osize >= 8 ? (osize + (osize>>1))
                    : (osize >= 4 ? 8 : 4);

            final int[] ohashes = mHashes;
            final Object[] oarray = mArray;
            allocArrays(n);

            if (osize != mSize) {
                throw new ConcurrentModificationException();
            }

            if (mHashes.length > 0) {
                // Copies the whole old capacity. The new arrays are larger, so the lengths fit.
                System.arraycopy(ohashes, 0, mHashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, mArray, 0, oarray.length);
            }

            freeArrays(ohashes, oarray, osize);
        }

        if (index < osize) {
            // Shifts entries from index up by one to open a slot, keeping hashes sorted.
            System.arraycopy(mHashes, index, mHashes, index + 1, osize - index);
            System.arraycopy(mArray, index << 1, mArray, (index + 1) << 1, (mSize - index) << 1);
        }

        // Rechecks that no other thread changed the size or capacity in between.
        if (osize == mSize && index < mHashes.length) {
            mHashes[index] = hash;
            mArray[index<<1] = key;
            mArray[(index<<1)+1] = value;
            mSize++;
            return null;
        }
        throw new ConcurrentModificationException();
    }

    /**
     * Remove an existing key from the map.
     *
     * @param key The key to remove.
     *
     * @return Returns the value that was stored under the key, or null if there
     * was no such key.
     */
    public final Object remove(Object key) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }

        return null;
    }

    public final boolean remove(Object key, Object value) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final Object mapValue = valueAt(index);
            if (value == mapValue || (value != null && value.equals(mapValue))) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Remove the key/value mapping at the given index.
     * Passing an <var>index</var> outside the range 0 to <code>size()-1</code>
     * results in undefined behavior. Behavior may include a runtime exception
     * or returning an invalid result.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     *
     * @return Returns the value that was stored at this index.
     */
    public final Object removeAt(int index) {
        final Object[] oarray = mArray;
        final Object old = oarray[(index << 1) + 1];
        final int osize = mSize;
        int nsize = 0;
        // Removing the last entry switches to the shared empty arrays and hands the old ones to
        // the cache.
        if (osize <= 1) {
            freeArrays(mHashes, oarray, osize);
            mHashes = AppCompatHelper.EMPTY_INTS;
            mArray = AppCompatHelper.EMPTY_OBJECTS;
        } else {
            nsize = osize - 1;
            final int[] ohashes = mHashes;
            // Shrinks when the capacity exceeds 8 and less than a third of it is used. Example:
            // capacity 36 holding 11 shrinks to 16; 8 or fewer entries get 8.
            if (ohashes.length > 8 && osize < (ohashes.length/3)) {
                // The arrays are much larger than needed: shrink them.
                final int n = osize > 8 ? (osize + (osize >> 1)) : 8;
                allocArrays(n);

                if (osize != mSize) {
                    throw new ConcurrentModificationException();
                }

                if (index > 0) {
                    // Copies the entries before and after index into the new arrays, skipping the
                    // removed one.
                    System.arraycopy(ohashes, 0, mHashes, 0, index);
                    System.arraycopy(oarray, 0, mArray, 0, index << 1);
                }

                if (index < nsize) {
                    System.arraycopy(ohashes, index + 1, mHashes, index, nsize - index);
                    System.arraycopy(oarray, (index + 1) << 1, mArray, index << 1,
                            (nsize - index) << 1);
                }
            } else {
                if (index < nsize) {
                    // In place, the tail slides left by one, and the vacated last pair is nulled
                    // so it keeps no key or value alive.
                    System.arraycopy(ohashes, index + 1, ohashes, index, nsize - index);
                    System.arraycopy(mArray, (index + 1) << 1, mArray, index << 1, (nsize - index) << 1);
                }
                mArray[(nsize << 1)] = null;
                mArray[(nsize << 1) + 1] = null;
            }
        }

        if (osize != mSize) {
            throw new ConcurrentModificationException();
        }

        mSize = nsize;
        return old;
    }

    /**
     * Return the number of items in this map.
     * @return Returns the number of items in this map.
     */
    public final int size() {
        return mSize;
    }

    @Override
    public final int hashCode() {
        // Follows java.util.Map's hash definition: the sum over entries of key hash XOR value
        // hash, with null counting as 0.
        final int[] hashes = mHashes;
        final Object[] array = mArray;
        int result = 0;
        for (int i = 0, v = 1, s = mSize; i < s; i++, v += 2) {
            Object value = array[v];
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    /**
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a key or a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // Presizes the builder at 28 characters per entry.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i=0; i<mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = keyAt(i);
            // A map that contains itself prints a placeholder, which avoids endless recursion.
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
