/*
 * Holds a growable char buffer in which mRoot is the backing array, length counts the used prefix
 * and mSizeAllocate records the capacity that the growth paths compare against. Most writers grow
 * mRoot by at least mExtendBy spare slots (10 when mExtendBy is 0), so runs of appends or inserts
 * rarely reallocate. setRoot and setValue(char[], true) instead adopt the caller's array by
 * reference, so later writes reach that array until a growth path replaces it. The static search
 * helpers work on any char[] and back indexOfX and lastIndexOfX. Only getValueAt and setValueAt
 * check the index, and only against length.
 */
package com.gartano.android.utilities;

import java.util.Arrays;

/************************************************************************************************
 * A dynamic-Array of 'char's
 ***********************************************************************************************/ 
public class ArrayX_Char {
		
	/**
	 * Shared zero-length result that toArray(int, int) returns for an empty or out-of-range
	 * request.
	 */
	public static final char[] ArrayEmpty = new char[] {};
	protected int mExtendBy;
	protected int mSizeAllocate;
	protected char[] mRoot;
	protected int length;
	
	
	/*******************************************************
	 * CTOR-default,  CTOR with size
	 *******************************************************/
	public ArrayX_Char() {
		this.mExtendBy = 20;
		this.mSizeAllocate = mExtendBy;
		this.mRoot = new char[mSizeAllocate];
		this.length = 0;		
	}

	/**
	 * Allocates startSize plus 20 spare slots but leaves length at 0, so startSize only reserves
	 * room and adds no elements.
	 */
	public ArrayX_Char(int startSize) {
		this.mExtendBy = 20;
		this.mSizeAllocate = startSize + mExtendBy;
		this.mRoot = new char[mSizeAllocate];
		this.length = 0;		
	}
	
	public ArrayX_Char(int startSize, int extendBy) {
		this.mExtendBy = extendBy;
		// The growth step is clamped to at least 20; for example, (10, 5) ends with mExtendBy 20
		// and a capacity of 30.
		if(this.mExtendBy <= 0x14) {
			this.mExtendBy = 0x14;
		}
		this.mSizeAllocate = startSize + mExtendBy;
		this.mRoot = new char[mSizeAllocate];
		this.length = 0;		
	}
	
	public ArrayX_Char(int startSize, int extendBy, char defaultValue) {
		this.mExtendBy = extendBy;
		if(this.mExtendBy <= 0x14) {
			this.mExtendBy = 0x14;
		}
		this.mSizeAllocate = startSize + mExtendBy;
		this.mRoot = new char[mSizeAllocate];
		// Unlike the other sized constructors, this one makes the first startSize slots live and
		// fills them with defaultValue.
		this.length = startSize;		
		Arrays.fill(mRoot, 0, length, defaultValue);
	}

	public ArrayX_Char(ArrayX_Char src) {
		this.length = src.length;
		this.mExtendBy = src.mExtendBy;
		this.mSizeAllocate = length + mExtendBy;
		// The new capacity is the source's length plus its step, and Arrays.copyOf pads with zero
		// chars or cuts off surplus capacity to fit.
		this.mRoot = Arrays.copyOf(src.mRoot, mSizeAllocate);		
	}

	public ArrayX_Char(String src, int start, int end) {
		this.mExtendBy = 20;
		// Math.max keeps the capacity at 20 when end is not greater than start, and the loop then
		// copies nothing.
		this.mSizeAllocate = Math.max(0, end - start) + mExtendBy;
		this.mRoot = new char[mSizeAllocate];
		this.length = 0;
		for(int i=start; i<end; i++) {
			mRoot[length++] = src.charAt(i);
		}
	}
	
	
	/**
	 * Scans forward and returns the first index in [startAt, endAt) holding neither an ASCII digit
	 * nor a Thai digit (U+0E50 to U+0E59), or endAt when every char is a digit.
	 */
	public static final int indexOfNonDigit_CharArray(char[] str, int startAt, int endAt) {
		char ch;
		boolean isAsciiDigit, isThaiDigit;
		int i = startAt;
		for(; i<endAt; i++) {
			ch = str[i];
			isAsciiDigit = ch >= '0' && ch <= '9';
			isThaiDigit = ch >= '๐' && ch <= '๙';
			if(!isAsciiDigit && !isThaiDigit) { 
				return i; 
			}
		}
		return i;
	}
	
	
	/**
	 * Finds the first index in [startAt, endAt) where lookfor fully matches, or -1; lookfor must
	 * be non-empty because charAt(0) throws otherwise.
	 */
	public static final int indexOf_CharArray(char[] src, String lookfor, int startAt, int endAt) {
		final int findLen = lookfor.length();
		char findFirstchar = lookfor.charAt(0);
		int idxFind = 0, idxMatchFrom = -1;
		for(int i=startAt; i<endAt; i++) {
			if(src[i] == findFirstchar) {
				if(idxFind == 0) { 
					idxMatchFrom = i; 
				}
				if(++idxFind >= findLen) {
					return idxMatchFrom;
				}			
				findFirstchar = lookfor.charAt(idxFind);
			} else if(idxFind > 0) {
				// A partial match that breaks rewinds i to where it began, and the loop's i++
				// retries from the next char; for example, "aab" in "aaab" fails at index 2 and
				// then matches from index 1.
				i = idxMatchFrom;
				findFirstchar = lookfor.charAt(0);
				idxFind = 0;
			}
		}
		return -1;
	}
	
	
	/**
	 * Scans backward starting at src[endAt] itself, matching lookfor from its last char, and
	 * returns the index of the match's first char; with no match it returns startAt - 1, where the
	 * loop stopped.
	 */
	public static final int lastIndexOf_CharArray(char[] src, String lookfor, int startAt, int endAt) {
		int idxFind;
		char findlastChar;
		idxFind = lookfor.length() -1;
		findlastChar = lookfor.charAt(idxFind);
		int idxAhead = endAt;
		for(; idxAhead>=startAt; idxAhead--) {
			if(src[idxAhead] == findlastChar) {
				if(--idxFind < 0) {
					return idxAhead;
				}
				findlastChar = lookfor.charAt(idxFind);
			} else if(idxFind < (lookfor.length()-1)) {
				// Adds back the number of chars already matched, so after the loop's decrement the
				// scan resumes one position below the broken partial match.
				idxAhead += (lookfor.length()-1) - idxFind;
				idxFind = (lookfor.length()-1);
				findlastChar = lookfor.charAt(idxFind);
			}
		}
		return idxAhead;
	}
	

	
	
	
	/**
	 * Writes count chars from offsetFrom, each incrementBy more than the last (char arithmetic
	 * wraps), and extends length if the run passes it; for example, (0, 3, 'a', 1) gives "abc".
	 */
	public ArrayX_Char fillValue(int offsetFrom, int count, char startWithValue, int incrementBy) {
		char[] hp;
		int offsetTo = offsetFrom + count, idx;
		// Capacity is not enough: the new array keeps the chars before offsetFrom and after
		// offsetTo, and the fill then writes the gap.
		if(offsetTo >= mSizeAllocate) {
			this.mSizeAllocate = offsetTo + (mExtendBy == 0 ? 10 : mExtendBy);		
			hp = new char[mSizeAllocate];
			if(offsetFrom > 0) { 
				for(idx=0; idx<offsetFrom; idx++) { 
					hp[idx] = mRoot[idx]; 
				} 
			}
			if(offsetTo < length) { 
				idx = length;
				for(int i=offsetTo; i<idx; i++) { 
					hp[i] = mRoot[i]; 
				}
			}
		} else { 
			hp = mRoot; 
		}
		if(length < offsetTo) { length = offsetTo; }
		if(incrementBy == 0) { 
			Arrays.fill(hp, offsetFrom, offsetTo, startWithValue); 
		} else {
			for(; offsetFrom<offsetTo; offsetFrom++) { 
				hp[offsetFrom] = startWithValue; 
				startWithValue += incrementBy; 
			}
		}
		mRoot = hp;
		return this;
	}
	
	
	@Override
	public void finalize() { 
		free(); 
	}
	
	public void free() { 
		mRoot = null; 
	}
	
	
	/*********************************************************************
	 * Getter() -Extend-by, Size-allocated, Root
	 *********************************************************************/
	public final int getExtendBy() { 
		return this.mExtendBy; 
	}
	
	public char[] getRoot() { 
		return mRoot; 
	}
	
	public int getSizeAllocated() { 
		return this.mSizeAllocate; 
	}
	

	
	/*********************************************************************
	 * Getter() -At Index,   IndexOfX()   Length()
	 *********************************************************************/
	public char getValueAt(int valueAt) {	// get at index
		// Only the upper bound is checked here; a negative index falls through to the array
		// access, which throws ArrayIndexOutOfBoundsException.
		if(valueAt >= this.length) {
			Utilz.throwOutOfBoundException("Indexer-getIntAt=["+ valueAt +"], size=["+ this.length +"].....");			
		}
		return this.mRoot[valueAt];	
	}

	/**
	 * @param lookfor, startAt, endAt
	 * @return index where 'lookfor' starts, or -1
	 */
	public final int indexOfX(String lookfor, int startAt, int endAt) {		
		return ArrayX_Char.indexOf_CharArray(mRoot, lookfor, startAt, endAt);
	}
	
	public final int indexOf_NonWhiteSpace(int startAt, int endAt) {
		int i = startAt;
		for(; i<endAt; i++) {
			// Skips chars whose code is below a space (the control chars); the space itself ends
			// the scan, and endAt is returned when nothing else is found.
			if(mRoot[i] < ' ') {	// Looking for non-white space-character
				continue;
			}
			return i;
		}
		return i;
	}
	
	public final int indexOf_Numeric(int startAt, int endAt) {
		int i = startAt;
		for(; i<endAt; i++) {
			// Returns the first ASCII digit in [startAt, endAt); unlike indexOfNonDigit_CharArray
			// it does not count Thai digits, and it returns endAt when no digit is found.
			if(mRoot[i] >= '0') { 
				if(mRoot[i]<='9') {		// Looking for 0..9
					return i; 
				}
			}
		}
		return i;
	}
	
	/**
	 * @param lookfor, startAt, searchTillSpan
	 * @return index of the last match searching backward from 'searchTillSpan'
	 */
	public final int lastIndexOfX(String lookfor, int startAt, int searchTillSpan) {
		return ArrayX_Char.lastIndexOf_CharArray(mRoot, lookfor, startAt, searchTillSpan);	
	}
	
	public final int length() { 
		return this.length; 
	}

    /**
     * Makes copyTarget hold this array's used chars, reusing its backing array when that array's
     * capacity already covers this length.
     */
    public void newCopyTo(ArrayX_Char copyTarget) {
    	int newSize = this.length;
    	if(copyTarget.getSizeAllocated()<newSize) { 
    		copyTarget.length = newSize;
    		copyTarget.mExtendBy = this.mExtendBy;
        	copyTarget.mSizeAllocate = this.mSizeAllocate;
        	// Here the target takes this array's capacity and step along with a copy of the whole
        	// backing array.
        	copyTarget.mRoot = Arrays.copyOf(this.mRoot, this.mSizeAllocate);
    	} else {
    		for(int i=0; i<newSize; i++) {
    			copyTarget.mRoot[i] = this.mRoot[i];
    		}
    	}    	
    	// setLength does not reallocate here, because either branch leaves the target with enough
    	// capacity for newSize.
    	copyTarget.setLength(newSize);
    	return;    	
    }
	
    /**
     * Create a new instance as a copy of this one (ArrayX(this))
     * 
     * @return
     */
	public ArrayX_Char newInstance() { 
		return new ArrayX_Char(this); 
	}
	
	public ArrayX_Char newInstance(int newRootSize) { 
		return new ArrayX_Char(newRootSize); 
	}
	
	
	/*********************************************************************
	 * Setter() -Extend-by, some memo purposed 'Setter()', Size-allocation
	 *********************************************************************/
	public final void setExtendBy(int newExtendBy) { 
		this.mExtendBy = newExtendBy; 
	}
	

	/**
	 * Growing past capacity allocates a new array with the shortfall plus the step, and copies the
	 * old live chars down to index 0.
	 */
	public void setLength(int newLength) {
		if(newLength < 0) {
			Utilz.throwOutOfBoundException("ArrayX.setLength() with invalid size (size=["+ newLength +"]");
		}
		int extendBy = newLength - mSizeAllocate;
		if(extendBy > 0) {
			this.mSizeAllocate += extendBy + (mExtendBy == 0 ? 10 : mExtendBy);
			char[] hp = new char[mSizeAllocate];
			// The copy counts length down to -1; the assignment below then sets the final length.
			while(--this.length >= 0) { hp[this.length] = mRoot[this.length]; }
			mRoot = hp;
		}
		this.length = newLength;
	}
	
	
		
	/*********************************************************************
	 * Setter() -Delete at, Delete range,   Set-Root()
	 *********************************************************************/
	public void setRemoveAt(int optSingle) { 
		this.setRemoveAt(optSingle, optSingle + 1); 
	}

	/**
	 * Deletes [startAt, endAt) by shifting the tail left; for example, removing [1, 3) from
	 * "abcde" leaves "ade" with length 3.
	 */
	public void setRemoveAt(int startAt, int endAt) {	// DELETE the range [startAt, endAt)
		if(endAt > this.size() || startAt < 0 || startAt >= endAt) {
			Utilz.throwOutOfBoundException("ArrayExtensiblePrimitive.setDeleteAt() - EXCEPTION OutOfBound  startAt=["+
					startAt +"], endAt=["+ endAt +"], length=["+ this.size() +"] ");
		}
		
		//// Move data FORWARD
		int tobeMove = endAt - startAt;
		int iv = endAt, iv2 = startAt;
		int length2 = this.length - endAt;
		this.length -= tobeMove;
		for(; --length2>=0; iv++,iv2++) {	mRoot[iv2] = mRoot[iv]; }
	}
	
	
	/**
	 * Adopts rootData without copying, so the array is full: capacity equals length and the next
	 * append reallocates.
	 */
	public void setRoot(char[] rootData) {
		this.mRoot = rootData;
		this.length = mRoot.length;
		this.mSizeAllocate = this.length;
	}
	
	/**
	 * Only moves the length marker within the current capacity and never allocates; chars exposed
	 * by growing are whatever the slots last held.
	 */
	public final void setSize(int newSize) {
		if(newSize>this.mSizeAllocate) {
			Utilz.throwIllegalArgument("ArrayExtensiblePrimitive.setSize() - new size is larger than allocated...");
		}
		this.length = newSize;
	}

	
	/**
	 * Requests at or below length, or equal to the current capacity, change nothing; any other
	 * value reallocates, which can also shrink the capacity.
	 */
	public int setSizeAllocated(int newAllocateAs) {
		if(newAllocateAs == this.mSizeAllocate || newAllocateAs <= this.length) {
			return this.mSizeAllocate;
		}
		this.mSizeAllocate = newAllocateAs;
		char[] hp = new char[mSizeAllocate];
		int i = this.length;
		while(--i >= 0) { hp[i] = mRoot[i]; }
		this.mRoot = hp;

		// If extend-size is too small, increase it
		if(this.mExtendBy < (this.mSizeAllocate/7)) { this.mExtendBy = this.mSizeAllocate/7; }	
		return this.mSizeAllocate;
	}
	
	
	
	/*********************************************************************
	 * Setter() -Value of...,   Append(),     Insert at()
	  *******************************************************************************/
	public void setValue(String newValue, int startFromCharAt, int beforeCharAt) {
		// Copies newValue's chars [startFromCharAt, beforeCharAt) into this array, replacing its
		// contents, and any invalid or empty range empties the array instead.
		final int valueLen = beforeCharAt - startFromCharAt;
		if(newValue == null || valueLen <= 0 || startFromCharAt < 0 ||
				startFromCharAt + valueLen > newValue.length()) {
			this.length = 0;
			return;
		}
		
		// No old chars are copied when growing, because the whole content is overwritten.
		if(this.mSizeAllocate < valueLen) {	// Create new array 
			this.mSizeAllocate = valueLen + (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			this.mRoot = new char[this.mSizeAllocate];		
		}
		this.length = valueLen;	// Setup array
		// Fills from the back, with beforeCharAt counting down to startFromCharAt.
		for(int i = valueLen; --i >= 0; ) { 
			mRoot[i] = newValue.charAt(--beforeCharAt); 
		}
	}	
	

	/**
	 * Works the same way as the String overload, reading from a StringBuilder.
	 */
	public void setValue(StringBuilder newValue, int startFromCharAt, int beforeCharAt) {
		final int valueLen = beforeCharAt - startFromCharAt;
		if(newValue == null || valueLen <= 0 || startFromCharAt < 0 ||
				startFromCharAt + valueLen > newValue.length()) {
			this.length = 0;
			return;
		}
		
		if(this.mSizeAllocate < valueLen) {	// Create new array 
			this.mSizeAllocate = valueLen + (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			this.mRoot = new char[this.mSizeAllocate];		
		}
		this.length = valueLen;	// Setup array
		for(int i = valueLen; --i >= 0; ) { 
			mRoot[i] = newValue.charAt(--beforeCharAt); 
		}
	}	
	

	
	/**
	 * Works the same way as the String overload, reading from a char array.
	 */
	public void setValue(char[] newValue, int startFromCharAt, int beforeCharAt) {
		final int valueLen = beforeCharAt - startFromCharAt;
		if(newValue == null || valueLen <= 0 || startFromCharAt < 0 ||
				startFromCharAt + valueLen > newValue.length) {
			this.length = 0;
			return;
		}
		
		if(this.mSizeAllocate < valueLen) {	// Create new array 
			this.mSizeAllocate = valueLen + (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			this.mRoot = new char[this.mSizeAllocate];		
		}
		this.length = valueLen;	// Setup array
		for(int i = valueLen; --i >= 0; ) { 
			mRoot[i] = newValue[--beforeCharAt]; 
		}
	}	
	
		
	/**
	 * Set 'new value' of the Array, either by using the given array itself or by copying its content
	 * 
	 * @param newValue		the new content
	 * @param copyRef		true: use 'newValue' as the root array, false: copy its content
	 */
	public void setValue(char[] newValue, boolean copyRef) {
		if(newValue == null || newValue.length==0) {
			this.length = 0;
			return;
		}
		// With copyRef true this array shares newValue, so later changes made through either one
		// reach the other until a growth path replaces mRoot.
		if(copyRef) {	// Create new array: Use array-Reference, no array-creation
			this.mRoot = newValue;
			this.length = this.mRoot.length;
			this.mSizeAllocate = this.length;
		} else {
			final int createSize = newValue.length;	// Create new array: Build new array & copy-content
			if(this.mSizeAllocate < createSize) {
				this.mSizeAllocate = createSize + (this.mExtendBy == 0 ? 10 : this.mExtendBy);
				this.mRoot = new char[this.mSizeAllocate];		
			}
			this.length = createSize;	// Setup array
			for(int i = createSize; --i >= 0; ) { mRoot[i] = newValue[i]; }
		}
	}
	


	/**
	 * Append one value; an empty array gets a new root holding only this value
	 * 
	 * @param newValue
	 * @return
	 */
	public int setValueAppend(char newValue) {
		// Grows when full, but a length of 0 then goes to the branch below, which drops the root
		// and allocates a one-slot array with capacity 1, so the next append grows again by the
		// step.
		if(this.length+1 > this.mSizeAllocate) {	// Increase dynamic-array
			this.mSizeAllocate += (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			this.mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
			
		}
		if(length == 0) {
			this.mRoot = new char[]{ newValue };
			this.length = 1;
			this.mSizeAllocate = 1;
		} else {
			this.mRoot[length] = newValue;
			this.length++;
		}
		// Returns the appended char widened to int.
		return newValue;
	}
	
	/**
	 * Append all values of the given array
	 */
	public void setValueAppend(ArrayX_Char newValue) {
		// Grows by the incoming length plus the step, which leaves room for the whole block after
		// one copy.
		if(this.length + newValue.length > this.mSizeAllocate) {	// Increase dynamic-array
			this.mSizeAllocate += (newValue.length + (this.mExtendBy == 0 ? 10 : this.mExtendBy));
			this.mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
		}		
		
		int tail = 0, end = this.length + newValue.length;
		for(int i=this.length; i<end; i++, tail++) { 
			// Reads through getValueAt, so only the source's live chars are copied, not its spare
			// capacity.
			mRoot[i] = newValue.getValueAt(tail); 
		}
		this.length = end;
		return;
	}	
	
	/**
	 * Append all values of the given array
	 */
	public void setValueAppend(char[] newValue) {
		if(this.length + newValue.length > this.mSizeAllocate) {	// Increase dynamic-array
			this.mSizeAllocate += (newValue.length + (this.mExtendBy == 0 ? 10 : this.mExtendBy));
			this.mRoot = Arrays.copyOf(mRoot, mSizeAllocate);
		}		
		
		int tail = 0, end = this.length + newValue.length;
		for(int i=this.length; i<end; i++, tail++) { 
			mRoot[i] = newValue[tail]; 
		}
		this.length = end;
		return;
	}	
	
		
	// Use this for, like sort....
	public void setValueAt(int setIndex, char newValue) {
		if(setIndex >= this.length) {
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ setIndex +"], size=["+ this.length +"].....");
			
		}
		this.mRoot[setIndex] = newValue;
	}
	
	
	
    /**
     * Insert one value, pushing the following data forward
     * 
     * <html>
     * 	<body>
     * 		<code>
     * 			begins: |[lower] [0] [1] [2] [3]  [high]..
     * 									^
     * 			after:  |[lower] [0] [1] [2] [3] [NEW] [high]..
     *		</code>
     *	</body>
     * </html>
     */
	public int setValueInsertAt(int insertAt, char newValue) {
		// Inserting exactly at length is an append, and in that case the method returns 0 rather
		// than the char.
		int i;
		if(insertAt == this.length) { 
			setValueAppend(newValue); 
			return 0; 
		}
		if(insertAt > this.length) {
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ insertAt +"], size=["+ this.length +"].....");
		}
		
		
		if(this.length + 1 > this.mSizeAllocate) {	// Increase dynamic-array
			this.mSizeAllocate += (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			char[] hp = new char[mSizeAllocate];
			for(i=0; i<insertAt; i++) { 
				hp[i] = mRoot[i]; 
			}
			hp[insertAt] = newValue;				// Put new value at 'insertAt'
			// Length is raised first so that the loop copies the old chars from insertAt to the
			// end, each shifted up one slot.
			for(i=insertAt+1, ++length; i<length; i++, insertAt++) { hp[i] = mRoot[insertAt]; }
			mRoot = hp;
		} else {
			// Shifts right-to-left so that no char is overwritten before it has moved.
			for(i=this.length-1; i>=insertAt; i--) { 
				mRoot[i+1] = mRoot[i]; 
			}
			mRoot[insertAt] = newValue;
			this.length++;
		}
		return newValue;
	}
	

	/**
	 * Inserts every char of newValue at insertAt, shifting the old tail right by newValue.length.
	 */
	public void setValueInsertAt(int insertAt, char[] newValue) {
		int i, ii, iLenNew, idx;
		if(insertAt == this.length) { 
			setValueAppend(newValue); 
			return; 
		}
		
		if(insertAt > this.length) {
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ insertAt +"], size=["+ this.length +"].....");			
		}
		iLenNew = newValue.length;
		if(this.length + iLenNew > this.mSizeAllocate) {	// Increase dynamic-array
			// The new capacity is the combined length plus the step, and the following loops
			// assemble head, insert and tail in a single pass.
			this.mSizeAllocate = this.length + iLenNew + (this.mExtendBy == 0 ? 10 : this.mExtendBy);
			char[] hp = new char[mSizeAllocate];
			for(i=0; i<insertAt; i++) { 
				hp[i] = mRoot[i]; 
			}
			for(ii=0;  ii<iLenNew;   i++, ii++) { 
				hp[i] = newValue[ii]; 
			}
			this.length += iLenNew;
			for(idx=insertAt;  i<this.length;   idx++, i++) { 
				hp[i] = mRoot[idx]; 
			}
			mRoot = hp;
		} else {
			// Moves the tail from its last char backward so that the shift by iLenNew does not
			// clobber chars still to be moved.
			for(i=this.length-1; i>=insertAt; i--) { 
				mRoot[i+iLenNew] = mRoot[i]; 
			}
			for(i=insertAt, ii=0;  ii<iLenNew;   i++, ii++) { 
				mRoot[i] = newValue[ii]; 
			}
			this.length += iLenNew;
		}
	}
	

    /**
     * Move one value from 'moveFromAt' to 'moveToAt', shifting the values in between by one
     */
	public void setValueMove(int moveFromAt, int moveToAt) {
		if(moveFromAt >= this.length || moveToAt >= this.length) {
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ moveFromAt + '/' + moveToAt +"], size=["+ this.length +"].....");
		}
		
		int i;
		char hp;
		
		if(moveFromAt == moveToAt) { return; }
		// When moving toward the front, the chars between the two indexes slide up one; for
		// example, (4, 1) on "abcde" gives "aebcd".
		if(moveFromAt > moveToAt) {
			hp = mRoot[moveFromAt];		// hold 'move from'
			for(i=moveFromAt-1; i>=moveToAt; i--) { 	// push data-back from below 'moveTo'
				mRoot[i+1] = mRoot[i]; 
			}
			mRoot[moveToAt] = hp;
		} else {
			// When moving toward the back, the chars between the two indexes slide down one; for
			// example, (1, 3) on "abcde" gives "acdbe".
			hp = mRoot[moveFromAt];		// hold 'move from'
			for(i=moveFromAt; i<moveToAt; i++) { 	// pull data-forward up to 'moveTo'
				mRoot[i] = mRoot[i+1]; 
			}
			mRoot[moveToAt] = hp;
		}
	}


    /**
     * Move a block of 'moveCount' values from 'fromAt' to 'toAt', shifting the values in between
     */
	public void setValueMove(int fromAt, int toAt, int moveCount) {
		if(fromAt + moveCount > this.length || toAt + moveCount > this.length) {
			Utilz.throwOutOfBoundException("Exception - setIntMove() data out-of-range from=["+ 
						fromAt +"], to=["+ toAt +"], count=["+ moveCount +"], size=["+ this.length +"].....");			
		}
		
		if(fromAt == toAt) { return; }

		int i;
		char[] block; 
		if(fromAt > toAt) {
			// The block is copied out first because the shift overwrites its source slots; for
			// example, (3, 0, 2) on "abcdef" gives "deabcf".
			for(block = null, block = Arrays.copyOfRange(mRoot, fromAt, fromAt + moveCount), i=fromAt-1; i>=toAt; i--) { 	// push data-back from below 'moveTo'
				mRoot[i+moveCount] = mRoot[i]; 
			}
			for(i=0; i<moveCount; i++, toAt++) {
				mRoot[toAt] = block[i]; 
			}
		} else {
			// Forward block move: the chars between the block and its target slide down by
			// moveCount before the saved block is written at toAt.
			for(block = null, block = Arrays.copyOfRange(mRoot, fromAt, fromAt + moveCount), i=fromAt; i<toAt; i++) { 	// pull data-forward up to 'moveTo'
				mRoot[i] = mRoot[i+moveCount]; 
			}
			for(i=0; i<moveCount; i++, toAt++) {
				mRoot[toAt] = block[i]; 
			}
		}
	}
	

	/*************************************************************
	 * 	sPUT + fILL;  Ignored-given-codes, with new-codes
	 	> Example-before:	"start abc end".setValueReplace(6, 3, "!@#");
	 	> Howto:	Fill out required future-length
	 				push back tail-data >> arrive at  (startAt + strCode.len)
	 				put @ filler 
	  
	 	> Example-after:	"start !@# end"
	 *************************************************************/
	public void setValueReplace(int startAt, int lenToReplace, char[] strCodeToReplace) {
		if(strCodeToReplace==null) { return; }
		final int tobeEnd = startAt + lenToReplace;
		int lenGoal, future2ndChunkFrom, limitTailChunkSpan, i, ii;
		
		if(tobeEnd > this.length) {
			Utilz.throwOutOfBoundException("Indexer-startAt=["+ startAt +"], lenReplacing=["+ lenToReplace +"], size=["+ this.length +"].....");
		}
		
		// Is need to create new-array?
		lenGoal = this.length - lenToReplace + strCodeToReplace.length;
		// Grows when the new length reaches the capacity, even when it equals it exactly, and the
		// old chars keep their positions.
		if(lenGoal - this.mSizeAllocate >= 0) {
			this.mSizeAllocate += ((lenGoal - this.mSizeAllocate) + (mExtendBy == 0 ? 10 : mExtendBy));
			char[] hpResized = new char[this.mSizeAllocate];
			for(i=this.length-1; i>=0; i--) { 
				hpResized[i] = mRoot[i]; 
			}
			mRoot = hpResized;
		}
		
		// Size changes: move the tail part first
		if(lenToReplace != strCodeToReplace.length) {
			// The tail that started at tobeEnd must start here after the replacement, so the shift
			// uses the replacement's length and not lenToReplace.
			future2ndChunkFrom = startAt + strCodeToReplace.length;		// Caution: Must use strCodeToReplace.length
			limitTailChunkSpan = this.length - tobeEnd;
			// If the tail moves left, it is copied front to back; if it moves right, it is copied
			// back to front so that overlapping slots are not overwritten first.
			if(tobeEnd > future2ndChunkFrom) {
				for(i=future2ndChunkFrom, ii=tobeEnd; --limitTailChunkSpan>=0; i++, ii++) {
					mRoot[i] = mRoot[ii];
				}
			} else {				
				// For example, replacing 1 char at 2 in "ab_cd" with "xyz": the tail "cd" moves
				// from index 3 to 5, copying index 4 to 6 first, which gives "abxyzcd".
				for(i=future2ndChunkFrom + --limitTailChunkSpan, ii=tobeEnd + limitTailChunkSpan; 
								limitTailChunkSpan>=0; i--, ii--, limitTailChunkSpan--) {
					mRoot[i] = mRoot[ii];
				}
			}			
		}
		
		
		// Put the replacing codes
		for(i=startAt, ii=0; ii<strCodeToReplace.length; i++, ii++) {
			mRoot[i] = strCodeToReplace[ii];
		}
		this.length = lenGoal;	// Update length
	}
	
	
	
	/**
	 * Works the same way as the char[] overload, reading the replacement from a String.
	 */
	public void setValueReplace(int startAt, int lenToReplace, String strCodeToReplace) {
		if(strCodeToReplace==null) { return; }
		final int tobeEnd = startAt + lenToReplace;
		int lenGoal, future2ndChunkFrom, limitTailChunkSpan, i, ii;
		
		if(tobeEnd > this.length) {
			Utilz.throwOutOfBoundException("Indexer-startAt=["+ startAt +"], lenReplacing=["+ lenToReplace +"], size=["+ this.length +"].....");
		}
		
		// Is need to create new-array?
		lenGoal = this.length - lenToReplace + strCodeToReplace.length();
		if(lenGoal - this.mSizeAllocate >= 0) {
			this.mSizeAllocate += ((lenGoal - this.mSizeAllocate) + (mExtendBy == 0 ? 10 : mExtendBy));
			char[] hpResized = new char[this.mSizeAllocate];
			for(i=this.length-1; i>=0; i--) { 
				hpResized[i] = mRoot[i]; 
			}
			mRoot = hpResized;
		}
		
		// Size changes: move the tail part first
		if(lenToReplace != strCodeToReplace.length()) {
			future2ndChunkFrom = startAt + strCodeToReplace.length();		// Caution: Must use strCodeToReplace.length
			limitTailChunkSpan = this.length - tobeEnd;
			if(tobeEnd > future2ndChunkFrom) {
				for(i=future2ndChunkFrom, ii=tobeEnd; --limitTailChunkSpan>=0; i++, ii++) {
					mRoot[i] = mRoot[ii];
				}
			} else {				
				for(i=future2ndChunkFrom + --limitTailChunkSpan, ii=tobeEnd + limitTailChunkSpan; 
								limitTailChunkSpan>=0; i--, ii--, limitTailChunkSpan--) {
					mRoot[i] = mRoot[ii];
				}
			}			
		}
		
		
		// Put the replacing codes
		for(i=startAt, ii=0; ii<strCodeToReplace.length(); i++, ii++) {
			mRoot[i] = strCodeToReplace.charAt(ii);
		}
		this.length = lenGoal;	// Update length
	}


	public void setValueSwap(int index1, int index2) {
		if(index1 >= this.length || index2 >= this.length) {
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ index1 +"/"+ index2 +"], size=["+ this.length +"].....");			
		}
		
		char hp;
		hp = this.mRoot[index1];
		this.mRoot[index1] = this.mRoot[index2];
		this.mRoot[index2] = hp;
	}
	
	/*****************************************************
	 * Global method
	 *****************************************************/
	public final int size() { 
		return this.length; 
	}

	/**
	 * Get sub-string [ startAtChar.. ..(before)beforePosition ], JAVA style.
	 * @param startAtChar,  beforePosition
	 * @return String of character
	 */
	public final String substringX(int startAtChar, int beforePosition) {
		// Bounds are checked against the backing array and not against length, so this can return
		// chars beyond the used part.
		return String.valueOf(Arrays.copyOfRange(mRoot, startAtChar, beforePosition));
	}
	
    /**
     * Get a copy of the used part of the array
	 *
	 * @return
	 */
	public char[] toArray() {
		return Arrays.copyOf(this.mRoot, this.length);
	}

	/**
	 * Get a copy of array[startsAt]...to...array[beforeArrayAt], or an empty array if out of range
	 *
	 * @param startsAt
	 * @param beforeArrayAt
	 * @return
	 */
	public char[] toArray(int startsAt, int beforeArrayAt) {
		int size = beforeArrayAt - startsAt;
		// The range is checked against the backing array's length and not against length, and bad
		// ranges return the shared empty array instead of throwing.
		if(size <= 0 || startsAt<0 || startsAt+size>mRoot.length) {
			return ArrayX_Char.ArrayEmpty;
		}
		return Arrays.copyOfRange(mRoot, startsAt, beforeArrayAt); 
	}

	
	@Override
	public String toString() {
		int idx;
		StringBuilder sb = new StringBuilder("");
		int size = length();
		
		sb.append("<<Indexer-Start:Size="+ size +", Allocated="+ this.mSizeAllocate+">><Start>");
		for(int ii=0; ii<size; ii=idx) {
			// Adds a "<Forced-LF>" marker and a newline before index 0 and before every 50th char
			// after it.
			boolean isForcedLF = (ii % 50 == 0);
			if(isForcedLF) { sb.append("<Forced-LF>\n"); }
			idx = ii + 1;
			sb.append(this.getValueAt(ii));
		}		
		return sb.append("<End>\n<<Indexer:Size="+ size +", Allocated="+ this.mSizeAllocate+" "+" >>\n").toString();
	}	
	
	public String toStringNewCopy() {
		return new String(this.mRoot, 0, this.length);
	}
	
	public ArrayX_Char trimToSize() {
		if(this.mRoot==null) { return this; }
		// Shrinks to an exact fit only when the spare capacity is more than one step, which avoids
		// reallocating again at the next append.
		if(this.mSizeAllocate - this.length > this.mExtendBy) {
			this.mRoot = Arrays.copyOf(mRoot, this.length);
			this.mSizeAllocate = this.length;
		}
		return this;
	}
	
	
	
}
