/*
 * Stores key/value pairs in a fixed set of buckets, each a pair of parallel lists in which a key
 * and its value share one position. computeHash gives a key's hash, and a slot selector picked
 * once in the constructor reduces that hash to a bucket index. indexOfKey then scans that bucket,
 * and get, put and remove use the found position in the matching value list. put rejects null keys
 * and updates an existing key in place, so each key is held once.
 */
package com.gartano.android.utilities;

import java.util.ArrayList;

/**
 * Simple hash map split into 2^n buckets of parallel key/value lists.
 */
@SuppressWarnings({"WeakerAccess"})
public class HashMap9420_Simple<TKey , TValue>
{
	protected final ArrayList<TKey>[] mArrayKey;
	
	protected final ArrayList<TValue>[] mArrayValue;
	
	protected final int mArraySize_MinusOne;
	
	protected final SlotSelector mCompute;
	
	// The argument is clamped to 0..7 and turned into a mask of low one bits. 0 gives mask 0 and
	// one bucket, 1 gives mask 3 and four buckets, and 7 gives mask 255 and 256 buckets.
	public HashMap9420_Simple(final int bitFalseCount)
	{
		int mask;
		int columnCountInBit;
		
		if (bitFalseCount < 0)
			columnCountInBit = 0;
		else if (bitFalseCount > 7)
			columnCountInBit = 7;
		else
			columnCountInBit = bitFalseCount;
		
		if (columnCountInBit == 0)
			mask = 0;
		else
		{
			mask = 1;
			// Each pass adds one more low one bit; for 2 the mask goes 1, 3, 7.
			for (int i = columnCountInBit - 1; i >= 0; i--)
				mask |= (mask << 1);
		}
		mArraySize_MinusOne = mask;
		
		mCompute = (mArraySize_MinusOne == 0) ? new ZeroSlotSelector() : new MaskSlotSelector();
		
		int arraySize = mArraySize_MinusOne + 1;
		
		mArrayKey = new ArrayList[arraySize];
		for (int i = 0; i < arraySize; i++)
			mArrayKey[i] = new ArrayList<TKey>(0);
		
		mArrayValue = new ArrayList[arraySize];
		for (int i = 0; i < arraySize; i++)
			mArrayValue[i] = new ArrayList<TValue>(0);
	}
	// END CONSTRUCTOR------------------------------------------------------------------------------------------------------
	
	/**
	 Returns the index of the key inside its bucket, or -1 if it is absent.
	 */
	private int indexOfKey(TKey aKey)
	{
		if(aKey==null)
		{
			return -1;
		}
		
		int index = mCompute.selectSlot(this.computeHash(aKey));
		ArrayList<TKey> arrayKey = mArrayKey[index];
		
		// Scans from the last position down, skipping null entries. If nothing matches, the loop
		// ends with index at -1, which is the not-found result.
		index = arrayKey.size();
		while(--index>=0)
		{
			TKey kL = arrayKey.get(index);
			if(kL==null)
			{
				continue;
			}
			if(kL.equals(aKey))
			{
				break;
			}
		}

		return index;
	}
	
	/**
	 Hash used to select the bucket of a key.
	 */
	public int computeHash(TKey key)
	{
		return key.hashCode();
	}
	
	final public void clear()
	{
		int size = mArraySize_MinusOne + 1;
		for (int i = 0; i < size; i++)
		{
			mArrayKey[i].clear();
			mArrayValue[i].clear();
		}
	}
	
	//[010]. //EXECUTION [CRUD]--------------------------------------------------------------------------------------------
	public boolean contains(TKey aKey)
	{
		return (this.indexOfKey(aKey)) >= 0;
	}
	
	final public TValue get(TKey aKey)
	{
		int index= this.indexOfKey(aKey);
		if (index >= 0)
		{
			// indexOfKey gives only the position inside the bucket, so the bucket is selected
			// again from the hash to read the value list.
			int slot = mCompute.selectSlot(this.computeHash(aKey));
			return mArrayValue[slot].get(index);
		}
		
		return null;
	}
	
	final public HashMap9420_Simple<TKey , TValue> newCopy()
	{
		int tempSize = mArraySize_MinusOne;
		int columnInBit_Count = -1;
		// Counts the mask's one bits, less one, to recover the constructor argument. Mask 3 gives
		// 1 and mask 255 gives 7. Mask 0 gives -1, which the constructor clamps back to 0 for a
		// single bucket.
		while ((tempSize & 0x01) > 0)
		{
			columnInBit_Count++;
			tempSize >>= 1;
		}
		
		HashMap9420_Simple<TKey , TValue> result = new HashMap9420_Simple<TKey , TValue>(columnInBit_Count);
		
		int length = mArraySize_MinusOne + 1;
		
		// Copies bucket by bucket, so each key keeps its bucket and position and stays aligned
		// with its value; the stored objects are shared.
		for (int i = 0; i < length; i++)
			result.mArrayKey[i].addAll(this.mArrayKey[i]);
		
		for (int i = 0; i < length; i++)
			result.mArrayValue[i].addAll(this.mArrayValue[i]);
		
		return result;
	}

	public boolean put(TKey aKey, TValue aValue)
	{
		if (aKey == null)
			return false;

		// *** Update value if we already have it
		int index = mCompute.selectSlot(this.computeHash(aKey));    // Selecting a columnIndex by using hash
		// An existing key keeps its position and only its value changes; false means no key was
		// added.
		int anIdx= this.indexOfKey(aKey);
		if (anIdx >= 0)
		{
			mArrayValue[index].set(anIdx, aValue);
			return false;
		}
		
		// *** Completely new to this hashTable (both key, value)
		ArrayList<TKey> arrayKey = mArrayKey[index];
		ArrayList<TValue> arrayValue = mArrayValue[index];
		
		// *** put anyW on tails of ArrayList, or expand size.
		arrayKey.add(aKey);
		arrayValue.add(aValue);
		return true;
	}

	final public int putAll(HashMap9420_Simple<TKey , TValue> source)
	{
		int resultCount= 0;
		TKey tempKey;
		TValue tempValue;
		// Looks each source value up again by key and skips pairs whose value is null. The count
		// includes keys that only replaced a value here.
		ArrayList<TKey> allKeys= source.keySet();
		for (int i= 0, length= allKeys.size(); i < length; i++)
		{
			tempKey= allKeys.get(i);
			if(tempKey==null)
			{
				continue;
			}
			
			tempValue= source.get(tempKey);
			if(tempValue==null)
			{
				continue;
			}
			
			this.put(tempKey, tempValue);
			resultCount++;
		}
		return resultCount;
	}
	// [010]. //END EXECUTION-------------------------------------------------------------------

	// [012]. //SPECIAL EXECUTION [CRUD]----------------------------------------------------------------------------------------------
	public TValue remove(TKey aKey)
	{
		int index = this.indexOfKey(aKey);
		if (index >= 0)
		{
			int slot= mCompute.selectSlot(this.computeHash(aKey));
			ArrayList<TKey> alk = mArrayKey[slot];
			ArrayList<TValue> alv = mArrayValue[slot];
			
			// The value is read before its own removal, because removing from a list shifts later
			// entries down.
			alk.remove(index);
			TValue result = alv.get(index);
			alv.remove(index);
			return result;
		}
		return null;
	}
	// [012]. //END SPECIAL EXECUTION------------------------------------------------------------------------------------------------------
	
	/**
	 Clears all buckets and trims their storage.
	 */
	final public void reset()
	{
		int size = mArraySize_MinusOne + 1;
		for (int i = 0; i < size; i++)
		{
			mArrayKey[i].clear();
			mArrayKey[i].trimToSize();
			mArrayValue[i].clear();
			mArrayValue[i].trimToSize();
		}
	}
	
	// [020]. //FOR [for loop]-----------------------------------------------------------------------------------------------------------
	public ArrayList<TKey> keySet()
	{
		// Appends buckets in index order; valueSet uses the same order, so keys and values line up
		// position by position.
		int totalKeysCount= this.size();
		ArrayList<TKey> result = new ArrayList<TKey>(totalKeysCount);
		
		for (int i= 0, length= mArrayKey.length; i < length; i++)
		{
			ArrayList<TKey> arrayKey= mArrayKey[i];
			if(arrayKey==null || arrayKey.size()==0)
			{
				continue;
			}
			
			result.addAll(arrayKey);
		}
		
		return result;
	}
	
	public ArrayList<TValue> valueSet()
	{
		int totalServeValuesCount= this.size();
		ArrayList<TValue> result = new ArrayList<TValue>(totalServeValuesCount);
		
		for (int i= 0, length= mArrayValue.length; i < length; i++)
		{
			ArrayList<TValue> arr= mArrayValue[i];
			if(arr==null || arr.size()==0)
			{
				continue;
			}
			
			result.addAll(arr);
		}
		
		return result;
	}
	// [020]. //END FOR--------------------------------------------------------------------------------------------------------------------
	
	// STATISTICS
	final public int size()
	{
		int sum = 0;
		int length = mArraySize_MinusOne + 1;
		for (int i = 0; i < length; i++)
			sum += mArrayKey[i].size();
		return sum;
	}
	
	// Returns the live key list of the bucket a hash selects, or an independent copy when
	// createNew is true.
	protected ArrayList<TKey> zUtils_getListKey_Internal(int hashCode_9420, boolean createNew)
	{
		int index = mCompute.selectSlot(hashCode_9420);
		ArrayList<TKey> result = mArrayKey[index];

		if(createNew)
		{
			int size= result.size();
			ArrayList<TKey> result_copy = new ArrayList<TKey>(result.size());
			if(size==0)
			{
				return result_copy;
			}

			result_copy.addAll(result);
			return result_copy;
		}
		
		return result;
	}
	
	// - PRIVATE CLASS ----------------------------------------------------------------------
	private final class MaskSlotSelector implements SlotSelector
	{
		@Override
		public final int selectSlot(int hash)
		{
			// Masking keeps the index within 0..mask even for negative hashes: -1 & 3 is 3.
			return (hash & mArraySize_MinusOne);
		}
	}
	
	private final class ZeroSlotSelector implements SlotSelector
	{
		@Override
		public final int selectSlot(int hash)
		{
			return 0;
		}
	}
	
	private interface SlotSelector
	{
		int selectSlot(int hash);
	}
	// - END PRIVATE CLASS ------------------------------------------------------------------
}
