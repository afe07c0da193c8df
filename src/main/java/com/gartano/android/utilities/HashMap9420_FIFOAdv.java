package com.gartano.android.utilities;

import java.util.HashMap;

/**
 * Using double hash to handle FIFO
 */
@SuppressWarnings("unused")
public class HashMap9420_FIFOAdv<A , B>
{
	/**
	 * DEFAULT GENERIC VERSION
	 */
	public HashMap9420_FIFOAdv(int capacity)
	{
		mCapacity = (capacity < 10) ? 10 : capacity;
		// Capacity 10 gives trigger 6, so keys added while mCached already holds more than 6 are
		// mirrored into the shadow.
		mTrigger = (mCapacity * 2) / 3;
	}
	
	// [010]. //EXECUTION [CRUD]----------------------------------------------------------------------------------------------------
	public void clear()
	{
		mShadow.clear();
		mCached.clear();
	}
	
	public boolean containsKey(Object key)
	{
		return mCached.containsKey(key);
	}
	
	public B get(Object k)
	{
		B b = mCached.get(k);
		if(b != null)
		{
			if(this.promote((A) k, b))
			{
				this.remove(k);
			}
		}
		return b;
	}
	
	/**
	 * @return boolean, true = swap in the shadow map once the capacity is exceeded, false = keep growing.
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
	
	public B put(A key, B newValue)
	{
		B b = mCached.put(key, newValue);
		if(b == null)   // Added New, NOT Overide a Keyword
		{
			if(mCached.size() > mCapacity && this.onNotifyOnCapacityFull())
			{
				// After the swap the live map holds only the mirrored, newer keys and the key just put;
				// the older ones are dropped with the cleared map.
				HashMap<A, B> map_shadow = mShadow;
				mShadow = mCached;
				mCached = map_shadow;
				mShadow.clear();
				mCached.put(key, newValue);
			}
			
			if(mCached.size() > mTrigger)
			{
				mShadow.put(key, newValue);
			}
		}
		else
		// Overide a Keyword
		{
			// Keeps a mirrored entry current so the new value survives a later swap.
			if(mShadow.containsKey(key))
			{
				mShadow.put(key, newValue);
			}
		}
		
		return b;
	}
	// [010]. //END EXECUTION----------------------------------------------------------------------------------------------------------
	
	
	// [012]. //SPECIAL EXECUTION [CRUD]----------------------------------------------------------------------------------------------
	public B remove(Object k)
	{
		B b = mCached.remove(k);
		if(b != null)
		{
			mShadow.remove(k);
		}
		return b;
	}
	
	/**
	 * Leaves mShadow untouched, so the key comes back if the shadow is swapped in.
	 */
	protected B remove_direct(Object k)
	{
		return mCached.remove(k);
	}
	// [012]. //END SPECIAL EXECUTION----------------------------------------------------------------------------------------------------
	
	//[030]. //STATISTIC--------------------------------------------------------------------------------------------------------
	public int size()
	{
		return mCached.size();
	}
	//[030]. //END STATISTIC--------------------------------------------------------------------------------------------------------
	
	// MEMBERS----------------------------------------------------------------------------------------------------------------
	protected final int mCapacity;
	protected final int mTrigger;
	protected HashMap<A , B> mCached = new HashMap<A, B>();
	
	protected HashMap<A , B> mShadow = new HashMap<A, B>();
	// END MEMBERS------------------------------------------------------------------------------------------------------------
}
