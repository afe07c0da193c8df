package com.gartano.android.utilities;

import java.util.Arrays;

/**
 * Internal array that will auto-expand when appending new data
 * or when lack of pre-allocated spaces.
 *
 * <br>Current implementation is NOT thread-safe.
 */
public class ArrayX_Byte {

	/**
	 * Shared by every instance; being zero-length, nothing can ever be written into it.
	 */
	protected static final byte[] mArrayEmpty = new byte[0];

    protected int mExtendBy;
    protected int mSizeAllocate;
    protected byte[] mRoot;

    /**
     * Count of used bytes. Mutators keep it at or below mSizeAllocate, and the buffer is normally
     * mSizeAllocate long.
     */
    protected int length;  // Note...length = SIZE, used one


    /**
     * Create new empty instance with default allocation of 20
     */
    public ArrayX_Byte() {
        mExtendBy = 20;  // Initial reserved size
        mSizeAllocate = mExtendBy;
        mRoot = new byte[mSizeAllocate];
        length = 0;
    }


    /**
     * Create new instance of ArrayX_Byte with initial {@code mExtendBy=20}
     *
     * @param sizeInitial
     *
     * @throws NegativeArraySizeException
     */
    public ArrayX_Byte(int sizeInitial) {
        mExtendBy = 20;
        // Allocates extendBy spare slots beyond the requested size. A negative size only fails
        // when the total drops below zero.
        mSizeAllocate = sizeInitial + mExtendBy;
        mRoot = new byte[mSizeAllocate];
        length = 0;
    }


    /**
     * Create new instance of ArrayX_Byte
     *
     * @param sizeInitial
     * @param extendBy
     *
     * @throws NegativeArraySizeException
     */
    public ArrayX_Byte(int sizeInitial, int extendBy) {
        mExtendBy = extendBy;
        // An extendBy of 20 or less is raised to 20, so these constructors never allow a smaller
        // growth step.
        if (mExtendBy <= 20) {
            mExtendBy = 20;
        }
        mSizeAllocate = sizeInitial + mExtendBy;
        mRoot = new byte[mSizeAllocate];
        length = 0;
    }


    /**
     * Create new instance of ArrayX_Byte and initialise values
     *
     * @param size
     * @param extendBy
     * @param value
     *
     * @throws NegativeArraySizeException
     */
    public ArrayX_Byte(int size, int extendBy, byte value) {
        mExtendBy = extendBy;
        if (mExtendBy <= 20) {
            mExtendBy = 20;
        }
        mSizeAllocate = size + mExtendBy;
        mRoot = new byte[mSizeAllocate];
        length = size;
        // Only the first size slots are filled; the spare slots stay zero.
        Arrays.fill(mRoot, 0, length, value);
    }


    /**
     * Create new instance from existing {@link ArrayX_Byte}
     *
     * @param source
     */
    public ArrayX_Byte(ArrayX_Byte source) {
        length = source.length;
        mExtendBy = source.mExtendBy;
        // The copy keeps the source data, sized to length plus extendBy. Arrays.copyOf pads the
        // new array with zeros or truncates it to that size.
        mSizeAllocate = length + mExtendBy;

        mRoot = Arrays.copyOf(source.mRoot, mSizeAllocate);
    }

    
    
    
	//=============================================================================================|
	public ArrayX_Byte fillValue(int startAt, int count, byte value, int valueIncreament) {
		byte[] temp;
		int endAt = startAt + count;
		// Grows even when endAt equals the allocation. Example: allocation 20, startAt 18, count 2
		// gives endAt 20 and a new allocation of 40 when extendBy is 20.
		if (endAt >= mSizeAllocate) {
			mSizeAllocate = endAt + ((mExtendBy == 0) ? 10 : mExtendBy);
			temp = new byte[mSizeAllocate];
			for (int i=0; i<startAt; i++) {  // => Copy the data before inserting point
				temp[i] = mRoot[i];
			}
			for (int i=endAt; i<this.length; i++) {  // => Copy the data after inserting point
				temp[i] = mRoot[i];
			}
		} else {
			temp = mRoot;
		}

		// Filling past the end extends length. Filling inside the used range leaves length
		// unchanged.
		if (length < endAt) {
			length = endAt;
		}
		if (valueIncreament == 0) {
			Arrays.fill(temp, startAt, endAt, value);
		} else {
			// Each step adds valueIncreament with byte wrap-around. Example: value 5, increment 2,
			// count 3 writes 5, 7, 9; 127 plus 1 becomes -128.
			for (int i=startAt; i<endAt; i++) {
				temp[i] = (byte) value;
				value = (byte) (value + valueIncreament);
			}
		}
		this.mRoot = temp;
		return this;
	}


    /** Finalise function, same as free() */
    @Override
    public void finalize() {
        free();
    }


    /**
     * Release the underlying array
     */
    public void free() {
        // Afterwards most methods fail on the null root until a new array is set.
        this.mRoot = null;
    }


    /**
     * @return Get 'extendBy' property value
     */
    public final int getExtendBy() {
        return this.mExtendBy;
    }


    /**
     *  Get the current reference to Underlying array<br>
     *  Application must remember the current root and specific
     *  {@link #setRoot(byte[]) setRoot()} to update to the new set of data.
     *
     * @return current reference to root array
     */
    public byte[] getRoot() {
        return this.mRoot;
    }


    /**
     * Get allocated space of array
     *
     * @return allocated size of array
     */
    public int getSizeAllocated() {
        return this.mSizeAllocate;
    }


    /**
     * Get value at index.<br>
     * Only support random-access of available data
     *
     * @param index
     *
     * @return byte value at index
     */
    public byte getValueAt(int index) {
        // Only indices at or past length are passed to the bound helper; a negative index reaches
        // the array access directly.
        if (index >= length) {
            Utilz.throwOutOfBoundException("Indexer-getIntAt=["+index+"], size=["+length+"].....");
        }
        return mRoot[index];
    }


    /**
     * @return length of available data in array
     *
     * @see #size()
     * @see #length()
     */
    public final int length() {
        return length;
    }


    /**
     * Recreate this content to the other array. If destination array is larger than source array,
     * then the two array will contain exactly the same content.  <br>
     * <b>Not Recommended to use:</b> When copying data from this to others will already destroyed
     * the existing allocated data. Use
     * {@link #setValue(byte[], int, int) setValue(temp, 0, indexerTemp.length())}
     * <br>
     * <p><b>Heavy-Weight:</b>  will re-create byte array into destination if it has
     * less size<p>
     */
    public void newCopyTo(ArrayX_Byte dest) {

        int size = this.length;
        // When dest is too small, it takes this instance's whole allocation and extendBy.
        // Otherwise only the used bytes are copied into the existing dest buffer.
        if (dest.getSizeAllocated() < size) {
            dest.length = size;
            dest.mExtendBy = this.mExtendBy;
            dest.mSizeAllocate = this.mSizeAllocate;
            dest.mRoot = Arrays.copyOf(this.mRoot, this.mSizeAllocate);

        } else {
            for (int i=0; i<size; i++) {
                dest.mRoot[i] = this.mRoot[i];
            }
        }
        // Adjusts dest length in both cases; when dest was large enough, no reallocation follows.
        dest.setLength(size);
    }


    /**
     * Create new instance of this array from itself, with it's allocate size
     *
     * @return new instance
     * @see #newInstance(int)
     */
    public ArrayX_Byte newInstance() {
        return new ArrayX_Byte(this);
    }


    /**
     * Create new empty instance with the given initial size
     *
     * @param newSize
     *
     * @return new instance
     */
    public ArrayX_Byte newInstance(int newSize) {
        return new ArrayX_Byte(newSize);
    }


    /**
     * Set 'extendBy' property value
     *
     * @param extendBy
     */
    public final void setExtendBy(int extendBy) {
        this.mExtendBy = extendBy;
    }


    /**
     * Set length, expanding the allocation when needed
     *
     * @param length
     */
    public void setLength(int length) {
        int growBy;
        if (length < 0) {
            Utilz.throwOutOfBoundException("ArrayX.setLength() with invalid size ("
                    +"size=["+length+"]");
        }
        growBy = length - mSizeAllocate;
        // Only the used bytes are copied into the new array, so growth reveals zeros past the old
        // length. Growth within the allocation reveals whatever bytes were left there before.
        if (growBy > 0) {
            // An extendBy of 0 is treated as 10 here and in every other growth step.
            mSizeAllocate = mSizeAllocate + growBy + ((mExtendBy == 0) ? 10 : mExtendBy);
            byte[] temp = new byte[mSizeAllocate];
            for (int i=this.length-1; i>=0; i--) {
                temp[i] = mRoot[i];
            }
            mRoot = temp;
        }
        this.length = length;
    }


    /**
     * Remove value at index<br>
     * One of 'setXXXRemoveAt' function...
     *
     * @param index
     */
    public void setRemoveAt(int index) {
        setRemoveAt(index, index + 1);
    }


    /** Remove a range of values, from startAt to endAt
     * @param startAt
     * @param endAt	 not-include @
     */
    public void setRemoveAt(int startAt, int endAt) {
        // Requires 0 <= startAt < endAt <= size().
        if ((endAt > this.size()) || (startAt < 0) || (startAt >= endAt)) {
            Utilz.throwOutOfBoundException("ArrayExtensiblePrimitive.setDeleteAt() - EXCEPTION OutOfBound "
                    +" startAt=["+startAt+"], endAt=["+endAt+"], length=["+size()+"] ");
        }
        int rangeLength = (endAt - startAt);
        int numCopy = length - endAt;
        // Bytes past the new length keep stale values; they are not cleared.
        this.length -= rangeLength;

        while (numCopy-- > 0) {
            mRoot[startAt++] = mRoot[endAt++];
        }
    }


    /**
     * Set the internal new array as the "managed" array of this class.<ul>
     * <li>Set the reference of 'root array' (internal array) of this indexer to value,
     *      without any re-allocation or other re-arrange of data.</li>
     * <li>This is a drastic change of array data in this indexer.</li>
     * <li>New array must be allocated and assigned before invoked.</li>
     * <li>Allocated size and length are both set to the length of the new array.</li></ul>
     *
     * @param newArray
     */
    public void setRoot(byte[] newArray) {
        // A null argument fails on mRoot.length; setValueDirect handles null by using the shared
        // empty array instead.
        mRoot = newArray;
        length = mRoot.length;
        mSizeAllocate = length;
    }


    /**
     * Set size of array as used data.<br>
     * Data beyond this size may become invalid and used value of array may contain random
     * "data memory" values.<br>
     * New size must be <= allocated size.
     *
     * @param newLength
     */
    public final void setSize(int newLength) {
        // Only the upper bound is checked. The bytes exposed by a larger length are whatever the
        // buffer already holds.
        if (newLength > mSizeAllocate) {
            Utilz.throwIllegalArgument("ArrayExtensiblePrimitive.setSize() - new size is larger than allocated...");
        }
        this.length = newLength;
    }


    /** Highly recommend to use this before inserting large blocks of data into this array,
     *  <li>if new size is not larger than current allocation, do nothing</li>
     *  <li>set the mSizeAllocate to this new size, and expand byte array</li>
     *  <li>raise extendBy to 1/7 of current allocation if it is smaller</li>
     * @param newAllocateSize
     * @return allocated size after the call
     */
    public int setSizeAllocated(int newAllocateSize) {
        // Never shrinks; a smaller or equal request returns the current allocation unchanged.
        if (newAllocateSize <= mSizeAllocate) {
            return mSizeAllocate;
        }
        mSizeAllocate = newAllocateSize;

        byte[] temp = new byte[mSizeAllocate];
        int i = this.length;
        while (--i >= 0) {
            temp[i] = mRoot[i];
        }
        mRoot = temp;

        // Raises extendBy to a seventh of the new allocation, so later growth steps scale with the
        // buffer. Example: 700 gives extendBy 100.
        if (mExtendBy < (mSizeAllocate / 7)) {
            mExtendBy = mSizeAllocate / 7;
        }
        return mSizeAllocate;
    }


    /**
     * Copy array values to this indexer from startAt to endAt <br>
     * All former existing data are destroyed.
     *
     * @param newArray
     * @param startAt
     * @param endAt	 not-include @
     *
     * @see #setRoot
     */
    public void setValue(byte[] newArray, int startAt, int endAt) {
        int typeLength = endAt - startAt;
        // Any invalid range, or a null source, only resets length to 0. The buffer and allocation
        // are kept.
        if ((newArray != null) && (typeLength > 0) && (startAt >= 0) && ((startAt + typeLength) <= newArray.length)) {
            if (mSizeAllocate < typeLength) {
                mSizeAllocate = typeLength + ((mExtendBy == 0) ? 10 : mExtendBy);
                mRoot = new byte[mSizeAllocate];
            }
            this.length = typeLength;

            // Copies from the end of the range backwards; endAt is used as the source cursor.
            while (--typeLength >= 0) {
                mRoot[typeLength] = newArray[--endAt];
            }

        } else {  // Empty
            length = 0;
        }
    }


    /**
     * Copy array values to this indexer.<br>
     * All former existing data are destroyed
     *
     * @param newArray
     * @param reUseManagedArray re-use the newArray as 'managed' array and NOT cloning array.
     *
     * @see #setRoot
     */
    public void setValue(byte[] newArray, boolean reUseManagedArray) {
        int copyLength;
        if (newArray == null) {
            length = 0;
            mRoot = mArrayEmpty;
            mSizeAllocate = length;
            return;
        }
        copyLength = newArray.length;
        // An empty source clears the data but keeps the current buffer and allocation.
        if (copyLength == 0) {
            length = 0;
            return;
        }
        if (reUseManagedArray) {
            // The caller's array becomes the buffer itself, with no copy, so later writes through
            // either reference are seen by both.
            mRoot = newArray;
            length = mRoot.length;
            mSizeAllocate = length;
            return;
        }

        // An existing buffer large enough is reused. Bytes past the new length keep their old
        // values.
        if (mSizeAllocate < copyLength) {
            mSizeAllocate = copyLength + ((mExtendBy == 0) ? 10 : mExtendBy);
            mRoot = new byte[mSizeAllocate];
        }

        this.length = copyLength;
        while (--copyLength >= 0) {
            mRoot[copyLength] = newArray[copyLength];
        }
    }


    /**
     * Append a value to end of this array
     *
     * @param value
     */
    public byte setValueAppend(byte value) {
        if (length + 1 > mSizeAllocate) {
            mSizeAllocate += (mExtendBy == 0) ? 10 : mExtendBy;
            mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
        }
        // An empty instance always gets a fresh one-byte buffer, with allocation 1, discarding any
        // preallocated space.
        if (length == 0) {
            mRoot = new byte[] { (byte) value };
            length = 1;
            mSizeAllocate = length;
            return value;
        }
        mRoot[length++] = (byte) value;
        return value;
    }


    /** Append an entire indexer to this container. */
    public void setValueAppend(ArrayX_Byte sourceIndexer) {

        // The source length is read once. Length is updated only after the loop, so appending an
        // instance to itself copies exactly its original contents.
        int sizeFinal = length + sourceIndexer.length();
        if (sizeFinal > mSizeAllocate) {
            mSizeAllocate += ((mExtendBy == 0) ? 10 : mExtendBy) + sourceIndexer.length();
            mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
        }

        for (int i=length, j=0; i < sizeFinal; i++, j++) {
            // Goes through getValueAt, so every source index is checked against the source length.
            mRoot[i] = sourceIndexer.getValueAt(j);
        }

        length = sizeFinal;
    }


    /** Append an array to end of this indexer
     */
    public void setValueAppend(byte[] value) {
        int sizeFinal = length + value.length;
        if (sizeFinal > mSizeAllocate) {
            mSizeAllocate += ((mExtendBy == 0) ? 10 : mExtendBy) + value.length;
            mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
        }
        for (int i=length, j=0; i < sizeFinal; i++, j++) {
            mRoot[i] = value[j];
        }
        length = sizeFinal;
    }


    /** Set a value at index...if index >= current size of array, or index < 0, will throw out of bound exception
     *
     * @param index
     * @param value
     */
    public void setValueAt(int index, byte value) {
        if (index >= length) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+index+"], size=["+length+"].....");
        }
        mRoot[index] = value;
    }


    /** Copy value of an array into another startAt-wise, and will override any following data (in target)
     *
     * @param startAt
     * @param value
     */
    public void setValueAt(int startAt, byte[] value) {
        if (value == null) {
            return;
        }
        int valueLength = value.length;
        if (valueLength == 0) {
            return;
        }

        if (startAt + valueLength > this.length) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+startAt+"], ArraySizze=["+valueLength+"], size=["+this.length+"].....");
        }

        for (int i = startAt, j = 0; j < valueLength; i++, j++) {
            mRoot[i] = value[j];
        }
    }


    /**
     * Set the array as "managed" array of this indexer.<ul>
     * <li>Set the reference of 'root array' to value, without any re-allocation or other re-arrange of data.</li>
     * <li>This is a drastic change of data in this indexer.</li>
     * <li>A null array is replaced by an empty array.</li>
     * <li>Allocated size and length are both set to the length of the new array.</li></ul>
     *
     * @param newArray
     *
     * @see #setRoot
     */
    public void setValueDirect(byte[] newArray) {
        if (newArray == null) {
            mRoot = mArrayEmpty;
            length = 0;
            mSizeAllocate = length;
            return;
        }
        // The array is shared, not copied, and the allocation equals its length, so the next
        // append must reallocate.
        mRoot = newArray;
        length = mRoot.length;
        mSizeAllocate = length;
    }


    /** Insert a new value into this array at a given position. If this position equals the length, will be appended
     *
     * @param index
     * @param sourceChar
     */
    public byte setValueInsertAt(int index, byte sourceChar) {

        // Inserting at the end delegates to append, and this path returns 0 instead of the value.
        if (index == length) {
            setValueAppend(sourceChar);
            return 0;
        }
        if (index > length) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+index+"], size=["+length+"].....");
        }
        if (length + 1 > mSizeAllocate) {  // => Use up all allocated area...do expand with 'extendBy' and insert into array
            mSizeAllocate += (mExtendBy == 0) ? 10 : mExtendBy;
            byte[] tempRoot = new byte[mSizeAllocate];
            for (int i=0; i<index; i++) {   //=> Copy the data before inserting point
                tempRoot[i] = mRoot[i];
            }

            tempRoot[index] = (byte) sourceChar;  //=> Insert value into array
            length++;

            // mRoot[index] reads the old array, where the tail still starts at the insertion
            // point; index advances with the destination.
            for (int i=(index+1); i<length; i++) {  //=> Push the rest of data a little
                tempRoot[i] = mRoot[index];
                ++index;
            }
            mRoot = tempRoot;  // => the bigger array is now set as main indexer
            return sourceChar;
        }

        // => When we still have some room in allocated array, we can scroll left or right to open space at index...
        int pos = length -1;  // => Start from right to left to avoid destroying data
        // Shifts right to left so no byte is overwritten before it is copied.
        for (; pos >= index; pos--) {
            mRoot[pos + 1] = mRoot[pos];
        }
        mRoot[index] = (byte) sourceChar;
        length++;
        return sourceChar;
    }


    /**
     * Insert an array into this array at a given position
     */
    public void setValueInsertAt(int startAt, byte[] wrapper) {

        if (startAt == length) {  // => Just append at end of index
            setValueAppend(wrapper);
            return;
        }
        if (startAt > length) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+startAt+"], size=["+length+"].....");
        }

        int insertLength = wrapper.length;
        int newLength = length + insertLength;  // => For Expansion only..

        if (newLength > mSizeAllocate) {  // => Use up all allocated area...do expand with 'extendBy' and insert into array
            mSizeAllocate = newLength + ((mExtendBy == 0) ? 10 : mExtendBy);
            byte[] tempRoot = new byte[mSizeAllocate];

            int index = 0;
            for (; index < startAt; index++) {   //=> Copy the data before inserting point
                tempRoot[index] = mRoot[index];
            }
            for (int i=0; i<insertLength; i++, index++) {  //=> Insert values into array
                tempRoot[index] = (byte) wrapper[i];
            }

            length += insertLength;
            // startAt doubles as the read cursor into the old array for the bytes after the
            // inserted block.
            while (index < length) {  //=> Push the rest of data a little
                tempRoot[index] = mRoot[startAt];
                index++;
                startAt++;
            }
            mRoot = tempRoot;  // => the bigger array is now set as main indexer
            return;
        }

        // => When this current array has enough room for insertLength....
        //          we don't have to expand or change mRoot
        int pos = length - 1;  // => Start from right to left to avoid destroying data
        // Moves the tail right by insertLength, starting at the end, before the block is written
        // into the gap.
        for (; pos >= startAt; pos--) {
            mRoot[pos + insertLength] = mRoot[pos];
        }
        int index = startAt;
        for (int i=0; i < insertLength; i++) {  //=> Insert values into array
            mRoot[index] =  wrapper[i];
            index++;
        }
        length += insertLength;
    }


    /** Shift this data from 'from' to 'to' and in this indexer.<br>
     * NO change of array size
     *
     * @param from
     * @param to
     */
    public void setValueMove(int from, int to) {
        if ((from >= length) || (to >= length)) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+from+"/"+to+"], size=["+length+"].....");
        }
        if (from == to) {
            return;
        }
        // Rotates one byte leftwards: the slots from to through from-1 shift right by one.
        // Example: [a,b,c,d] with from 3, to 1 becomes [a,d,b,c].
        if (from > to) {  //=> Normal case Move Left of a capsule
            byte temp = mRoot[from];
            for (int i = from - 1; i >= to; i--) {
                mRoot[i + 1] = mRoot[i];
            }
            mRoot[to] = temp;

        } else {  //=> Extension case....Move right of a capsul...
            byte temp = mRoot[from];
            while (from < to) {
                mRoot[from] = mRoot[from +1];
                from = from + 1;
            }
            mRoot[to] = temp;
        }
        return;
    }


    /** Shift a data capsul from 'from' to 'to' and with a given 'length'.<br>
     *  No change of size allocate
     *
     * @param from
     * @param to
     * @param capsulLength
     */
    public void setValueMove(int from, int to, int capsulLength) {

        if (((from + capsulLength) > length) || ((to + capsulLength) > length)) {
            Utilz.throwOutOfBoundException("Exception - setIntMove() data out-of-range " +
                            "from=["+from+"], to=["+to+"], count=["+capsulLength+"], size=["+length+"].....");
        }
        if (from == to) {
            return;
        }

        if (from > to) {  //=> Normal case Move Left of a capsule
            // The capsule is saved before the shift, because the shifted bytes land on its old
            // slots. Example: [0,1,2,3,4,5] with from 4, to 1, capsulLength 2 becomes
            // [0,4,5,1,2,3].
            byte[] temp = Arrays.copyOfRange(mRoot, from, from + capsulLength);

            for (int i = from - 1; i >= to; i--) {
                mRoot[i + capsulLength] = mRoot[i];
            }
            for (int j=0; j < capsulLength; j++) {
                mRoot[to] = temp[j];
                to++;
            }

        } else {  //=> Extension case....Move right of a capsul...
            // Moving right, the bytes between the capsule and its target slide left by
            // capsulLength, then the saved capsule fills the gap. Example: [0,1,2,3,4,5] with from
            // 0, to 2, capsulLength 2 becomes [2,3,0,1,4,5].
            byte[] temp = Arrays.copyOfRange(mRoot, from, from + capsulLength);

            while (from < to) {
                mRoot[from] = mRoot[from + capsulLength];
                from++;
            }
            for (int j=0; j < capsulLength; j++) {
                mRoot[to] = temp[j];
                to++;
            }
        }
        return;
    }


    /**
     * Replace a range of values by a source array (AND a range)...
     *
     * @param startAt
     * @param replacingLength
     * @param wrapper
     * @param startIndexSrc
     * @param sizeString
     */
    public void setValueReplace(int startAt, int replacingLength, ArrayX_Byte wrapper, int startIndexSrc, int sizeString) {
        if (wrapper == null) {
            return;
        }
        if ((startAt + replacingLength) > length) {
            Utilz.throwOutOfBoundException("Indexer-startAt=["+startAt+"], lenReplacing=["+replacingLength+"], size=["+length+"].....");
        }

        int newLength = length - replacingLength + sizeString;
        int growBy = newLength - this.mSizeAllocate;
        if (growBy > 0) {
            mSizeAllocate = mSizeAllocate + growBy + ((mExtendBy == 0) ? 10 : mExtendBy);
            byte[] temp = new byte[mSizeAllocate];
            for (int i=this.length-1; i>=0; i--) {
                temp[i] = mRoot[i];
            }
            mRoot = temp;
        }

        // => Shift the remaining data to its new position
        if (replacingLength != sizeString) {  // --------------------------------------------|
            int moveToPos = startAt + sizeString;
            int startMoveFrom = startAt + replacingLength;
            int numRemain = length - startMoveFrom;

            // When the tail moves left, a forward copy is enough because each source byte is read
            // before anything is written over it.
            if (startMoveFrom > moveToPos) {
                while (numRemain-- > 0) {
                    mRoot[moveToPos++] = mRoot[startMoveFrom++];
                }
            } else {
                --numRemain;
                startMoveFrom += numRemain;
                moveToPos += numRemain;
                // Walks right to left because the tail moves right and would overwrite itself if
                // copied forward. Example: length 10, startAt 2, replacingLength 3, sizeString 5
                // gives startMoveFrom 5, moveToPos 7, numRemain 5; after the adjustment the loop
                // copies 9→11 down to 5→7, five bytes.
                while (numRemain-- >= 0) {
                    mRoot[moveToPos--] = mRoot[startMoveFrom--];
                }
            }
        } // --------------------------------------------|

        while (sizeString-- > 0) {
            mRoot[startAt++] = (byte) wrapper.getValueAt(startIndexSrc++);
        }
        length = newLength;
    }


    /**
     * Replace a range of values by a source array...
     *
     * @param startAt
     * @param replacingLength
     * @param wrapper
     */
    public void setValueReplace(int startAt, int replacingLength, byte[] wrapper) {
        if (wrapper == null) {
            return;
        }
        if ((startAt + replacingLength) > this.length) {
            Utilz.throwOutOfBoundException("Indexer-startAt=["+startAt+"], lenReplacing=["+replacingLength+"], size=["+this.length+"].....");
        }

        int newLength = this.length - replacingLength + wrapper.length;
        int growBy = newLength - this.mSizeAllocate;
        if (growBy > 0) {
            mSizeAllocate = mSizeAllocate + growBy + ((mExtendBy == 0) ? 10 : mExtendBy);
            byte[] temp = new byte[mSizeAllocate];
            for (int i=this.length-1; i>=0; i--) {
                temp[i] = mRoot[i];
            }
            mRoot = temp;
        }

        // => Shift the remaining data to its new position
        if (replacingLength != wrapper.length) {  // --------------------------------------------|
            int moveToPos = startAt + wrapper.length;
            int startMoveFrom = startAt + replacingLength;
            int numRemain = this.length - startMoveFrom;

            // When the tail moves left, copying forward never overwrites a byte before it is read.
            if (startMoveFrom > moveToPos) {
                while (numRemain-- > 0) {
                    mRoot[moveToPos++] = mRoot[startMoveFrom++];
                }
            } else {
                --numRemain;
                startMoveFrom += numRemain;
                moveToPos += numRemain;
                // Same backward copy as in the ArrayX_Byte overload: the tail moves right, so the
                // rightmost byte must move first.
                while (numRemain-- >= 0) {
                    mRoot[moveToPos--] = mRoot[startMoveFrom--];
                }
            }
        } // --------------------------------------------|

        int numCopy = wrapper.length;
        int startIndexSrc = 0;
        while (numCopy-- > 0) {
            mRoot[startAt++] = wrapper[startIndexSrc++];
        }
        this.length = newLength;
    }


    /**
     * Swap values at i and j
     *
     * @param i
     * @param j
     */
    public void setValueSwap(int i, int j) {

        if ((i >= length) || (j >= length)) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+i+"/"+j+"], size=["+length+"].....");
        }
        byte b = mRoot[i];
        mRoot[i] = mRoot[j];
        mRoot[j] = b;
    }


    /**
     * @return size of array
     *
     * @see #length()
     */
    public final int size() {
        return this.length;
    }


    /**
     * Convert this indexer into a new array of primitives
     *
     * @return copy of the used data
     */
    public byte[] toArray() {
        return Arrays.copyOf(mRoot, length);
    }


    /**
     * Get a copy of the internal buffer (primitive type array), from startAt to endAt position (not include)
     *
     * @param startAt
     * @param endAt
     *
     * @return copy of the range, or an empty array if the range is invalid
     */
    public byte[] toArray(int startAt, int endAt) {
        int typeLength = endAt - startAt;
        // The range is checked against the whole allocated array, not against length(), so bytes
        // past the used data can be returned.
        if ((typeLength > 0) && (startAt >= 0) && ((startAt + typeLength) <= mRoot.length)) {
            return Arrays.copyOfRange(mRoot, startAt, endAt);
        }
        // Every invalid or empty range returns the same shared zero-length array.
        return mArrayEmpty;
    }


    @Override
    public String toString() {
        // Opens a bracket at every index divisible by 25 and closes the final one after the loop.
        StringBuilder sbDump = new StringBuilder("");

        int sizeAtom = this.length();
        sbDump.append("\n<<Indexer-Start:Size="+sizeAtom+", Allocated="+mSizeAllocate+">>\n");

        for (int i= 0; i<sizeAtom; i++) {
            if ((i % 25) == 0) {
                sbDump.append("[");
            }
            sbDump.append((int) getValueAt(i));
            sbDump.append(",");
            if ((i % 25) == 0) {
                sbDump.deleteCharAt(sbDump.length() - 1);
                sbDump.append("]");
                sbDump.append("\n");
            }
        }
        sbDump.deleteCharAt(sbDump.length() - 1);
        return sbDump.append("]").append("\n")
                .append("<<Indexer:Size="+this.size()+", Allocated="+mSizeAllocate+"  >>\n")
                .toString();
    }


    /**
     * Shrink allocation to the used size when the unused space exceeds extendBy
     */
    public final void trimToSize() {
        // After free() the root is null, so this call is skipped instead of failing.
        if (mRoot == null) {
            return;
        }
        // Shrinks only when the slack exceeds extendBy. Example: allocation 100, length 50,
        // extendBy 20 trims to 50; allocation 60, length 50 is left alone.
        if ((mSizeAllocate - length) > mExtendBy) {
            byte[] temp = Arrays.copyOf(mRoot, length);
            mSizeAllocate = length;
            mRoot = temp;
        }
    }


    /**
     * Get bytes in array dump style
     *
     * <P>Usage:<br>
     * {@code Utilz.zDebug("..."+zDebug_ArrayDump(offset, end));}
     *
     *
     * @param start
     * @param endAt	 not-include @
     *
     * @return String
     */
    public final String zDebug_ArrayDump(int start, int endAt) {
        StringBuilder sbWorkingString = new StringBuilder(100);
        sbWorkingString.setLength(0);
        // The first byte is printed in decimal and the rest in hexadecimal, separated by '|'.
        sbWorkingString.append(mRoot[start]);
        for (int i = start + 1; i < endAt; i++) {
            sbWorkingString.append("|"+Integer.toHexString(mRoot[i]));
        }
        return sbWorkingString.toString();
    }

}
