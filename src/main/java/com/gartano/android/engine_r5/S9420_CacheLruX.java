/*
 * A HashMap whose put, get and remove run under a private lock. get counts hits and misses, and
 * replaced or removed values are reported to the entryRemoved hook. size() is redefined as the sum
 * of sizeOf over all entries, so subclasses can measure in their own units against a stored
 * maximum that resize updates.
 */
package com.gartano.android.engine_r5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class S9420_CacheLruX<K,V> extends HashMap<K,V> {
	
	private final Object lock = new Object();
	
	private int hits;
	private int misses;
	
	protected int mSizeMax;
	
	public S9420_CacheLruX(int maxMax) {
        hits = 0;
        misses = 0;
        mSizeMax = maxMax;
    }
	
	/**
	 * Hook called with evicted=false for replaced values and for removals; on removal newValue is
	 * null.
	 */
	protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {}
	
	public int maxSize() {
	    return mSizeMax;
	}
	
	/**
     * Returns the number of times {@link #get} returned a value.
     */
    public int hitCount() {
        return hits;
    }

    /**
     * Returns the number of times {@link #get} returned null.
     */
    public int missCount() {
        return misses;
    }
	
	@Override
	public V put(K key, V value) {
		synchronized (lock) {
			final V previous = super.put(key, value);
			// A new key, or one previously mapped to null, gives no callback.
			if (previous!=null) entryRemoved(false, key, previous, value);
			return(previous);
		}
	}
	
	@Override
	public V get(Object key) {
		synchronized (lock) {
			V r = super.get(key);
			if (r==null) misses++;
			else hits++;
			return(r);
		}
	}
	
	/**
	 * The real entry count, since size() no longer returns it.
	 */
	public final int getCountItem() {
	    return super.size();
	}
	
	@Override
	public V remove(Object key) {
		synchronized (lock) {
			final V r = super.remove(key);
			if (r!=null) entryRemoved(false, (K) key, r, null);
			return(r);
		}
	}
	
	public void resize(int max) {
	    // Only the limit is stored; the entries are left as they are.
	    mSizeMax = max;
	}
	
	@Override
	public int size() {
		int sizeByByte = 0;
		synchronized(lock) {
            Set<K> setKeys = super.keySet();
            // Keys are copied to an array under the lock. Null keys and null values add nothing,
            // so with the default sizeOf of 1 the total equals the number of non-null keys holding
            // non-null values.
            K[] keys = (K[])new ArrayList<K>(setKeys).toArray();
            int i = keys.length;
            while (--i>=0) {
	            K k = keys[i];
	            if (k!=null) {
	                V v = super.get(k);
	                if (v!=null) {
	                	int sizeByByteImage = sizeOf(k,v);
	                	sizeByByte += sizeByByteImage;
	                }
	            }
            }
		}
		return sizeByByte;
	}
	
	protected int sizeOf(K key, V value) {
		return 1;
	}
}
