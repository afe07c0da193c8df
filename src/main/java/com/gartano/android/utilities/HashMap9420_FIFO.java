package com.gartano.android.utilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FIFO map that limits the number of keys; the oldest key is evicted when "put(key,value)" exceeds the capacity.
 * An ordered key list tracks the insertion order.
 */
@SuppressWarnings("unused")
public class HashMap9420_FIFO<A , B> extends HashMap<A, B>
{
	/** To compute the order of keys, which is inserted into origin MAP */
	protected final ArrayList<A> mOrder;
	
	/**
	 * DEFAULT GENERIC VERSION
	 */
	public HashMap9420_FIFO(int capacity)
	{
		// The order list tracks every key added to the map; the key at index 0 is the oldest and
		// is evicted first.
		mOrder = new ArrayList<A>(capacity);
		// Capacities below 10 are raised to 10.
		mCapacity = (capacity < 10) ? 10 : capacity;
	}
	
	// [010]. //EXECUTION [CRUD]-----------------------------------------------------------
	@Override
	public void clear()
	{
		mOrder.clear();
		super.clear();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public B get(Object k)
	{
		B b = super.get(k);
		if(b != null)
		{
			// If promote asks for removal, the value is still returned to this caller.
			if(this.promote((A) k, b))
			{
				// Goes through the overridden remove so the key also leaves mOrder.
				this.remove(k);
			}
		}
		return b;
	}
	
	/**
	 * @return boolean, true = remove the oldest item once the capacity is exceeded, false = keep it.
	 */
	protected boolean onNotifyOnCapacityFull()
	{
		return true;
	}
	
	/**
	 * Called after a successful "get"; return true to remove the item from the map.
	 */
	protected boolean promote(A key, B value)
	{
		return false;
	}
	// END PROMOTE
	
	@Override
	public B put(A key, B value)
	{
		// Overwriting an existing key keeps its original place in the eviction order.
		B b = super.put(key, value);
		if(b == null)
		{
			this.mOrder.add(key);
			if(this.size() > mCapacity && this.onNotifyOnCapacityFull())
			{
				// Removing from super keeps the map and mOrder in step without scanning mOrder for
				// the key.
				super.remove(this.mOrder.remove(0));
			}
		}
		return b;
	}
	// [010]. //END EXECUTION----------------------------------------------------------------------------------------------------------
	
	// [012]. //SPECIAL EXECUTION [CRUD]----------------------------------------------------------------------------------------------
	@Override
	public B remove(Object k)
	{
		B b = super.remove(k);
		if(b != null)
		{
			// ArrayList.remove(Object) drops the first matching key from the order list.
			this.mOrder.remove(k);
		}
		return b;
	}
	
	/**
	 * Bypasses mOrder, so the key keeps its place in the order list.
	 */
	protected B remove_direct(A k)
	{
		return super.remove(k);
	}
	// [012]. //END SPECIAL EXECUTION----------------------------------------------------------------------------------------------------
	
	protected final int mCapacity;
}
