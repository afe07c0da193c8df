/*
 * Wraps a bucketed map whose keys are built by the subclass: translateTo turns a list of parts
 * into one key, and translateKeyFrom turns a stored key back into parts. The inner map asks this
 * class for hash codes, so overriding computeHash here changes which bucket a key lands in.
 * contains, put and remove return false or null at once for a null or empty part list.
 */
package com.gartano.android.utilities;

import java.util.ArrayList;

/**
 * Hash map whose keys are translated from several parts by the subclass.
 */
@SuppressWarnings({"WeakerAccess"})
public abstract class HashMap9420_WithTranslatedX<TKey, TValue> {

    public HashMap9420_WithTranslatedX(int bitFalseCount) {
        mMap = new TranslatedSimpleMap(bitFalseCount);
    }

    public final void clear() {
        mMap.clear();
    }

    public int computeHash(TKey key) {
        return key.hashCode();
    }

    public boolean contains(Object... posID) {
        if (posID == null || posID.length == 0) {
            return false;
        }
        return mMap.contains(translateTo(posID));
    }

    protected final TranslatedSimpleMap mMap;

    /**
     * Looks up the value stored under the key translated from the given parts.
     */
    public final TValue get(Object... posID) {
        return mMap.get(translateTo(posID));
    }

    public ArrayList<TKey> keySet() {
        return mMap.keySet();
    }

    // Maps each stored key back to its parts, in the inner map's key order.
    public ArrayList<Object[]> keySet_Translated() {
        ArrayList<TKey> list = mMap.keySet();
        int size = list.size();
        ArrayList<Object[]> result = new ArrayList<Object[]>(size);
        @SuppressWarnings("UnnecessaryLocalVariable")
        TKey tempItem;
        for (int i = 0; i < size; i++) {
            tempItem = list.get(i);
            result.add(translateKeyFrom(tempItem));
        }

        return result;
    }

    public boolean put(TValue value, Object... posID) {
        if (posID == null || posID.length == 0)
            return false;

        return mMap.put(translateTo(posID), value);
    }

    // Source keys are already translated and are stored as they are. Each value is fetched through
    // the source's get, which runs the key through translateTo as a single part. Null keys and
    // null values are skipped, and keys that only replaced a value are counted too.
    final public int putAll(HashMap9420_WithTranslatedX<TKey, TValue> aSource) {
        int putCount = 0;
        TKey tempKey;
        TValue tempValue;

        ArrayList<TKey> allKey = aSource.keySet();
        int size = allKey.size();

        for (int i = 0; i < size; i++) {
            tempKey = allKey.get(i);
            if (tempKey == null) {
                continue;
            }
            tempValue = aSource.get(tempKey);
            if (tempValue == null) {
                continue;
            }

            mMap.put(tempKey, tempValue);
            putCount++;
        }

        return putCount;
    }

    public TValue remove(Object... posID) {
        if (posID == null || posID.length == 0)
            return null;

        TKey key = translateTo(posID);
        return mMap.remove(key);
    }

    public final void reset() {
        mMap.reset();
    }

    public abstract Object[] translateKeyFrom(TKey key);

    public abstract TKey translateTo(Object... posID);

    public ArrayList<TValue> valueSet() {
        return mMap.valueSet();
    }

    public final int size() {
        return mMap.size();
    }

    // PRIVATE CLASS ********************************************************
    private final class TranslatedSimpleMap extends HashMap9420_Simple<TKey, TValue> {

        public TranslatedSimpleMap(int bitFalseCount) {
            super(bitFalseCount);
        }

        /**
         * Delegates to the outer instance so a subclass's computeHash also decides buckets inside
         * the inner map.
         */
        @Override
        final public int computeHash(TKey key) {
            return HashMap9420_WithTranslatedX.this.computeHash(key);
        }
    }
    // END PRIVATE CLASS ****************************************************
}
