// Entries are matched by the key's hash code only
public final class ObjectIntMap {
    /**
     * Three parallel arrays hold one slot per key: its hash, the stored object and that object's
     * int form. Both put and putInt grow all three together, so they keep one length.
     */
    public int[] hashes = new int[0];
    public Object[] values;
    public int[] intValues;

    public ObjectIntMap() {
        values = new Object[0];
        intValues = new int[0];
    }

    /**
     * Overwrites the slot whose hash matches and returns the previous object. Otherwise it grows
     * every array by one, appends the entry and returns null. The value is cast to String for
     * GameCore.parseValue, so a non-String value throws ClassCastException, and a null key throws
     * NullPointerException.
     */
    public final Object put(Object key, Object value) {
        int hash = key.hashCode();
        int size = hashes.length;
        int i = size;
        while (--i >= 0) {
            if (hashes[i] == hash) {
                Object oldValue = values[i];
                values[i] = value;
                intValues[i] = GameCore.parseValue((String) value);
                return oldValue;
            }
        }
        int[] newHashes = new int[size + 1];
        Object[] newValues = new Object[size + 1];
        int[] newIntValues = new int[size + 1];
        newHashes[size] = hash;
        newValues[size] = value;
        newIntValues[size] = GameCore.parseValue((String) value);
        // Copies the old entries into slots 0 to size-1; the new entry already sits at index size.
        while (--size >= 0) {
            newHashes[size] = hashes[size];
            newValues[size] = values[size];
            newIntValues[size] = intValues[size];
        }
        hashes = newHashes;
        values = newValues;
        intValues = newIntValues;
        return null;
    }

    /**
     * For an existing key only the int form changes and the stored object keeps its old value. A
     * new key gets String.valueOf(value) as its object, so putInt(k, 7) on a new key stores "7"
     * and 7.
     */
    public final void putInt(Object key, int value) {
        int hash = key.hashCode();
        int size = hashes.length;
        int i = size;
        while (--i >= 0) {
            if (hashes[i] == hash) {
                intValues[i] = value;
                return;
            }
        }
        int[] newHashes = new int[size + 1];
        Object[] newValues = new Object[size + 1];
        int[] newIntValues = new int[size + 1];
        newHashes[size] = hash;
        newValues[size] = String.valueOf(value);
        newIntValues[size] = value;
        while (--size >= 0) {
            newHashes[size] = hashes[size];
            newValues[size] = values[size];
            newIntValues[size] = intValues[size];
        }
        hashes = newHashes;
        values = newValues;
        intValues = newIntValues;
    }

    /**
     * Returns the object in the slot whose hash matches, or null when none does; an entry stored
     * with a null object also gives null.
     */
    public final Object get(Object key) {
        int hash = key.hashCode();
        int i = hashes.length;
        while (--i >= 0) {
            if (hashes[i] == hash) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Returns the int form from the slot whose hash matches, or defaultValue only when no slot
     * matches.
     */
    public final int getInt(Object key, int defaultValue) {
        int hash = key.hashCode();
        int i = hashes.length;
        while (--i >= 0) {
            if (hashes[i] == hash) {
                return intValues[i];
            }
        }
        return defaultValue;
    }
}
