package com.gartano.android.utilities;

import java.util.Arrays;

/**
 * ARRAY-PRIMITIVE-EXTENSIBLE ~ Indexer
 *
 * Long-Indexer. changable data-flow. <br>
 *  - ArrayX holds pointer of Object_primitive-Array only. <br> 
 *  - check `Length` first. <br>
 *  - then pointer to Object-array of indexer with 'null'-check. <br>
 *  - then indexing carefully. <br>
 * <br> 
 */
public class ArrayX_Long{
  public static final long [] ArrayEmpty = new long []{};
	
	private int extendBy = 20;// increemntal allocation size
	private long [] values;
	/** Actual size used */
	public int length;
	private int sizeAllocated = 0; // size allocated now
	 
	// CONSTRUCTOR
	public ArrayX_Long(){
			values = new long [sizeAllocated = extendBy];
			length = 0;
	}
	public ArrayX_Long(int sizeInit){
		// The extendBy slots are always added on top of the requested size.
		sizeAllocated = sizeInit + extendBy;
		values = new long [sizeAllocated];
		length = 0;
	}
	/**
	 * @param sizeInit - Initial size used for allocation //if empty / resets
	 * @param sizeIncrement - Allcoation increment for future
	 */
	public ArrayX_Long(int sizeInit, int sizeIncrement){
		this.extendBy = sizeIncrement;
		// Increments of 20 or less are raised to 20.
		if(this.extendBy <= 20) this.extendBy = 20;
		sizeAllocated = sizeInit + this.extendBy;
		values = new long [sizeAllocated];
		length = 0;
	}
	
	/**
	 * @param sizeInit - Initial size used for allocation, valid data
	 * @param sizeIncrement - Allcoation increment for future
	 * @param fillValue - Default value with which array will be initialized.
	 */
	public ArrayX_Long(int sizeInit, int sizeIncrement, byte fillValue){
		extendBy = sizeIncrement;
		if(extendBy <=20) extendBy = 20;
		sizeAllocated = extendBy + sizeInit;
		values = new long [sizeAllocated];
		length = sizeInit;
		// Unlike the other constructors, this one starts with sizeInit valid elements, each set to
		// the widened fillValue.
		Arrays.fill(values, 0, length, fillValue);
	}
	
	// PASSED PARAMETER will be COPIED.
	public ArrayX_Long(ArrayX_Long axi){
		this.length = axi.length;
		this.extendBy = axi.extendBy;
		// The copy gets only extendBy slots of slack, whatever the source had allocated.
		this.sizeAllocated = this.length + this.extendBy;
		this.values = Arrays.copyOf(axi.values, this.sizeAllocated);
	}// end_constructor  

	/** Exclusive NEW reference will be obtained but data will be copied */
	// handles array = 0 too
	// Provided parameter will be copied...
	public ArrayX_Long( int [] src ){
		this.length = src.length;
		// The increment is one tenth of the input length with a floor of 4. Example: 200 elements
		// give extendBy 20.
		this.extendBy = Math.max(4, this.length/10);
		this.sizeAllocated = this.length + this.extendBy;
		this.values = new long[this.sizeAllocated];
		for(int i = 0; i<this.length; i++){ this.values[i] = src[i]; }
	}// end_constructor  
	/** Exclusive NEW reference will be obtained but data will be copied */
	// handles array = 0 too
	// Provided parameter will be copied...
	public ArrayX_Long( long [] src ){
		this.length = src.length;
		this.extendBy = Math.max(4, this.length/10);
		this.sizeAllocated = this.length + this.extendBy;
		this.values = Arrays.copyOf(src, this.sizeAllocated);
	}// end_constructor  
	
	public static final ArrayX_Long getSortNewCopy(int [] array) {
		final int length = array.length;
		ArrayX_Long axNew = new ArrayX_Long(length);
		// The source must hold at least one element, because index 0 is read without a check.
		axNew.setValueInsertAt(0, array[0]);
		for(int i =1 ;i<length; i++) {
			final long val = array[i];
			int adding = 0;
			final int len = axNew.length();
			// This is a linear insertion scan. The new value goes before the first element that is
			// greater than or equal to it, so equal values are kept and the later one lands in
			// front. Sorting costs quadratic time.
			for(int j =0 ;j<len; j++) {
				if(val > axNew.getValueAt(j)) adding++; else break;
			}//for_j
			axNew.setValueInsertAt(adding, val);
		}//for_i
		
		return axNew;
	}//method
	
	public static final ArrayX_Long getSortNewCopy(long [] array) {
		final int length = array.length;
		ArrayX_Long axNew = new ArrayX_Long(length);
		axNew.setValueInsertAt(0, array[0]);
		for(int i =1 ;i<length; i++) {
			final long val = array[i];
			int adding = 0;
			final int len = axNew.size();
			for(int j =0 ;j<len; j++) {
				if(val > axNew.getValueAt(j)) adding++; else break;
			}//for_j
			axNew.setValueInsertAt(adding, val);
		}//for_i
		
		return axNew;
	}//method
	
	/**
	 * Filling
	 * @param fillStartAt  - array-index-position
	 * @param lenFilling - fill desired len
	 * @param fillValue - Default value with which array will be initialized.
	 * @param withIncrement - increase value
	 */
	public ArrayX_Long fillValue(int fillStartAt, int lenFilling, long fillValue, int withIncrement) {
		final int endNew = fillStartAt +lenFilling ;
		long [] arrNew;
		if( endNew >= this.sizeAllocated) {
			this.sizeAllocated = endNew + (this.extendBy ==0?10:this.extendBy);
			arrNew = new long [this.sizeAllocated];
			if(fillStartAt >0) for(int i=0 ;i<fillStartAt; i++) arrNew[i] = this.values[i];
			if(endNew < this.length) for(int i = endNew; i<this.length; i++) arrNew[i] = this.values[i];			
		}else arrNew = this.values;// allocated kept
		
		// Length only grows to cover the filled range and is never reduced here.
		if(this.length < endNew) this.length = endNew;
		if(withIncrement ==0) { Arrays.fill(arrNew, fillStartAt, endNew, fillValue);  }
		else {
			final long increment = withIncrement;
			// This writes an arithmetic run. Example: fillValue 5, withIncrement 2, lenFilling 3
			// gives 5, 7, 9.
			for(int i = fillStartAt; i<endNew; i++, fillValue +=increment) arrNew[i] = fillValue;
		}
		this.values = arrNew;
		return this;
	}//method
	
	@Override
	public void finalize(){
		this.free();
	}// method_finalize

	public void free() {
		this.values = null;
	}// method_free
	
	
	public final int getExtendBy() {  return extendBy; }

	/** @return Total size- of the Indexer - can contain valid or invalid data  */
	public int getSizeAllocated() { return sizeAllocated;  }

	/** Default
	 * SORT = Ascending
	 * DUPLICATE - Kept */
	public final ArrayX_Long getSortNewCopy() {
		final int length = this.length;
		ArrayX_Long axNew = new ArrayX_Long(length);
		if(length > 0) axNew.setValueInsertAt(0, this.getValueAt(0) );
		for(int i =1 ;i<length; i++) {
			final long val = this.getValueAt(i);
			int adding = 0;
			final int len = axNew.length;
			for(int j =0 ;j<len; j++) {
				if(val > axNew.getValueAt(j)) adding++; else break;
			}//for_j
			axNew.setValueInsertAt(adding, val);
		}//for_i
		
		return axNew;
	}//method

	// INDEXER
	public long getValueAt(int index){
		// Only the upper bound against length is checked. A negative index reaches the array
		// access directly.
		if( index>= this.length ) Utilz.throwOutOfBoundException("Indexer-getIntAt="+"["+index+"]"+", size=["+this.length+"]"+".....");
		return this.values[index];
	}// method_getValueAt
	
	/** Start at 0 for first occurance
	 *  -1 for not found*/
	public int indexOf(long ch, int from) {
		// A negative start is treated as 0.
		if(from <0) from = 0;
		final int len = this.size();
		for(int i = from; i<len; i++) {
			if(this.getValueAt(i) == ch) return i;
		}
		return -1;
	}
	
	public final int length(){	return this.length; } 

	/** Copy data as-it-is into the target.<br>
	 * Target is re-allocated when its allocation is too small.
	 * @param aep
	 */
	public void newCopyTo( ArrayX_Long aep){
		final int len = this.length;
		// If the target's allocation is too small, it takes over this allocation size and extendBy
		// as well. Otherwise it keeps its own array and extendBy, and only the first len slots are
		// overwritten.
		if(aep.getSizeAllocated() < len) {
			aep.length = len;
			aep.extendBy = this.extendBy;
			aep.sizeAllocated = this.sizeAllocated;
			aep.values = Arrays.copyOf(this.values, this.sizeAllocated);
		}else{
			for(int i = 0; i<len; i++) aep.values[i] = this.values[i];
		}
		aep.setLength(len);
	}// method_copy

	/** creating instance WITH COPY of the data */
	public ArrayX_Long newInstance(){ return new ArrayX_Long(this);
	}//method
	
	/** creating instance WITHOUT  COPY */
	public ArrayX_Long newInstance(int sizeAllocate){ return new ArrayX_Long(sizeAllocate);
	}//method
	
	/** data-less adjustment - Using size-Allocated.<br>
	 * Can be invoked for Initialized, Null-array...
	 * User should make sure to set `setValueAt` Position
	 * as per requrement.<br>
	 * Extension, if required...<br>
	 * @param newLength */
	public void setLength(int newLength){
		// Shrinking does not clear slots, and growing within the allocation exposes their old
		// contents.
		if(newLength <0) Utilz.throwOutOfBoundException("ArrayX.setLength() with invalid size (size=" + "["+newLength+"]");

		int diff = newLength - this.sizeAllocated;
		if(diff >0){	//extend
			this.sizeAllocated += diff + (this.extendBy ==0?10:this.extendBy);
			long [] valuesNew = new long[this.sizeAllocated];
			// The pre-decremented length serves as the last index to copy, counting down to 0. The
			// field is overwritten with newLength just below, so the decrement does not last.
			for(diff = --this.length; diff>=0; diff--){ valuesNew[diff] = this.values[diff]; }
			this.values = valuesNew;
		}
		// WITHOUT checking of 'decrement'
		this.length = newLength;		
	}// method_setLength
	
	/** Existing values will be deleted. <br> 
	 * Elements will be shifted leftward <br>
	 * @param startFrom <br>
	 * Remove-segment - [startAt, startAt+1), i.e. only startAt is deleted */
	public void setRemoveAt(int startFrom){
		setRemoveAt(startFrom, startFrom+1);
	}// method_setDeleteAt

	/** Existing values will be deleted. <br> 
	 * Elements will be shifted leftward <br>
	 * @param startFrom <br>
	 * @param endBy - Un-inclusive <br>
	 * Remove-segment - [startAt, startAt+1...endBy), i.e. endBy should NOT be included
	 * for deletion */
	public void setRemoveAt(int startFrom, int endBy) {
		if( endBy > this.size() || startFrom<0 || startFrom >= endBy)
			Utilz.throwOutOfBoundException("ArrayExtensiblePrimitive.setDeleteAt() - EXCEPTION OutOfBound "+
					" startAt=["+startFrom+"]"+", endAt=["+endBy+"], length=["+this.size()+"] ");
		int len = endBy- startFrom;
		int shift = this.length - endBy;
		// shift left
		this.length -= len;
		// Example: length 10, removing [2,5) gives len=3 and shift=5, so slots 5..9 move to 2..6
		// and length becomes 7. Slots past the new length keep their old values.
		while(--shift >=0){ this.values[startFrom++] = this.values[endBy++]; }
	}// method_setDeleteAt

	 /** length as per normal usages */
	public final void setSize(int size){
		// Unlike setLength, this never reallocates. Exposed slots keep whatever values they held.
		if(size > this.sizeAllocated) Utilz.throwIllegalArgument("ArrayExtensiblePrimitive.setSize() - new size is larger than allocated...");
		this.length = size;
	}// method_setSize

	/**
	 * Allocation size set to indicated value sizeAllocated
	 * Already recorded data preserved.
	 * @param sizeAllocatedNow
	 */
	public int setSizeAllocated(int sizeAllocatedNow){
		// A request that is not larger than the current allocation changes nothing and returns the
		// current size.
		if(sizeAllocatedNow <= this.sizeAllocated) return this.sizeAllocated;

		// extra - allocate
		this.sizeAllocated = sizeAllocatedNow;
		// copy
		long [] temp = new long[this.sizeAllocated ];
		int i = this.length;
		while(--i >=0){ temp[i] = this.values[i]; }
		this.values = temp;
		// INCREMENT
		if( this.extendBy < (this.sizeAllocated /7) ) this.extendBy = this.sizeAllocated /7;
		return this.sizeAllocated;
	}// method_setSizeAllocated

	/** Copy into existing allocation.<br>
	 * Re-Allocate if required
	 * @param inValue - check for correctness */
	public void setValue(long [] inValue){
		if(inValue== null || inValue.length ==0) { this.length =0; return; }
		
		int len = inValue.length;
		if(this.sizeAllocated < len) {
			this.sizeAllocated = len + (this.extendBy ==0 ? 10: this.extendBy);
			// The old data is not carried over, since all len slots are rewritten below.
			this.values = new long[this.sizeAllocated];
		}
		this.length = len;
		while(--len>=0) this.values[len] = inValue[len];		
	}// method_setValue
	
	/** Copy into existing allocation.<br>
	 * Re-Allocate if required<br>
	 * @param fromIndex - inclusive
	 * @param toIndex - exclusive
	 * @param inValue - check for correctness */
	public void setValue(long [] inValue, int fromIndex, int toIndex){
		int len = toIndex-fromIndex;
		// An invalid or empty range empties the array instead of throwing.
		if(inValue== null || len<= 0 || fromIndex<0 || fromIndex+len > inValue.length) { this.length =0; return; }
		
		if(this.sizeAllocated < len) {
			this.sizeAllocated = len + (this.extendBy ==0 ? 10: this.extendBy);
			// A fresh array without copying is enough here, because every kept slot is overwritten
			// below.
			this.values = new long[this.sizeAllocated];
		}
		this.length = len;
		while(--len>=0) this.values[len] = inValue[--toIndex];		
	}// method_setValue
	//---------- Normal usages ---------------------------------------------
	public long setValueAppend( long value){ 
		if(this.length+1 >this.sizeAllocated){
			this.sizeAllocated += (this.extendBy ==0)?10:this.extendBy;
			this.values = Arrays.copyOf(this.values, this.sizeAllocated);
		}
		// When the array is empty, the allocation is replaced by a one-slot array holding only
		// this value, so the next append grows it by extendBy.
		if(this.length == 0) { 
			this.values = new long[] {value};
			this.length = this.sizeAllocated = 1; 
			return value;
		}//firsttime
		this.values[ this.length++] = value;
		return value;
	}// method_setValueAppend 

	public void setValueAppend( long[] values){
		int newLen = this.length+ values.length;
		if( newLen > this.sizeAllocated){
			// The increment is added on top of the incoming length, so one call always fits,
			// however large the input array is.
			this.sizeAllocated += ((this.extendBy==0)? 10 : this.extendBy) + values.length;
			this.values = Arrays.copyOf(this.values, this.sizeAllocated);
		}
		int j = 0;
		for(int i = this.length; i<newLen; i++, j++) this.values[i] = values[j];
		this.length = newLen;
	}// method_setvalueAppend
	
	 /**
	  * pre-condition: indexOfArray must be below length, no automatic extension
	  * @param indexOfArray
	  * @param inValue
	  */
	public void setValueAt(int indexOfArray, long inValue){
		if( indexOfArray >= this.length )
			Utilz.throwOutOfBoundException("Indexer-setIntAt="+"["+indexOfArray+"]"+", size="+"["+this.length+"]"+".....");
		this.values[ indexOfArray ] = inValue;
	}// method_setValueAt(index, intValue)

	/** Insertion, shifting following elements to the right<br>
	 * when attempting to insert at last+1 then APPEND is performed implicitly
	 * @param indexInserting <br>
	 * @param inValue<br>
	 * @return 0 when appended, otherwise inValue
	 */	 
	// when attempting to insert at last+1 
	public long setValueInsertAt(int indexInserting, long inValue){
		if( indexInserting == this.length) {  this.setValueAppend(inValue); return 0; }
		
		if( indexInserting > this.length )
			Utilz.throwOutOfBoundException("Indexer-setIntAt="+"["+indexInserting+"]"+", size="+"["+this.length+"]"+".....");

		if( this.length+1 > this.sizeAllocated){
			this.sizeAllocated += (this.extendBy ==0)?10:this.extendBy;
			long [] temp = new long[this.sizeAllocated];
			// Grow and insert in one pass: copy the prefix, place the value, then copy the tail
			// shifted by one. indexInserting is reused as the read index for the tail.
			for(int i = 0; i<indexInserting; i++) temp[i] = this.values[i];
			
			temp[indexInserting] = inValue;
			this.length +=1;
			
			for(int i = indexInserting+1; i<this.length; i++, indexInserting++) temp[i] = this.values[indexInserting];
			
			this.values = temp;
		}else {// sizeAllocated enough
			int i = this.length-1;
			// This shifts from the end toward the insert point so that each slot is read before it
			// is overwritten.
			while( i>=indexInserting) { this.values[i+1] = this.values[i]; i--; }
			this.values[indexInserting] = inValue;
			this.length++;
		}
		return inValue;
	}// method_setvalueAt(index, intValue)
	
	/**
	 * @param indexInserting inserted from this position<br>
	 * Use Case - Appended... or  <br>
	 * @param inValues<br>
	 */	 
	// when attempting to insert at last+1, it is automatically appended
	public void setValueInsertAt(int indexInserting, long[] inValues){
		if( indexInserting == this.length) { this.setValueAppend(inValues); return; }
		
		if( indexInserting > this.length )
			Utilz.throwOutOfBoundException("Indexer-setIntAt="+"["+indexInserting+"]"+", size="+"["+this.length+"]"+".....");

		int lenInsert = inValues.length;
		int lenNew = this.length+lenInsert;
		
		if( lenNew > this.sizeAllocated){
			this.sizeAllocated = this.length+lenInsert +(this.extendBy ==0 ?10:this.extendBy);
			long [] temp = new long[this.sizeAllocated];
			for(int i = 0; i<indexInserting; i++) temp[i] = this.values[i];
			// Fill new elements
			for(int i = indexInserting, lenTemp = 0; lenTemp< lenInsert; i++, lenTemp++ ) temp[i] = inValues[lenTemp];
			this.length += lenInsert;
			for(int i = indexInserting+lenInsert; i<this.length; i++, indexInserting++) temp[i] = this.values[indexInserting];

			this.values = temp;
		}else {// sizeAllocated enough
			// The same right-to-left shift is used, here by lenInsert slots.
			for( int i = this.length-1; i>=indexInserting; --i) this.values[i+lenInsert] = this.values[i];
			for(int i = indexInserting, lenTemp = 0; lenTemp< lenInsert; lenTemp++, i++) this.values[i] = inValues[lenTemp];
			this.length +=lenInsert;
		}
	}// method_setvalueAt(index, intValue)
	
	 /** Move a particular element from initial position to final position
	 * fromIndex, toIndex ---- position in the arrays
	 * fromIndex  ~ from which element at that position value will be copied (moved).
	 * toIndex    ~ to which element position this value will be applied.
	 *  Elements in between will be shifted by one position
	 */	 
	public void setValueMove(int fromIndex, int toIndex){
		if(fromIndex >=this.length || toIndex >=length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt="+"["+fromIndex+"/"+toIndex+"]"+", size="+"["+this.length+"]"+".....");
		if(fromIndex == toIndex) return;
		
		if(fromIndex > toIndex){
			long temp = this.values[fromIndex];
			for(fromIndex--; fromIndex>= toIndex; --fromIndex) this.values[fromIndex +1] = this.values[fromIndex];
			this.values[toIndex] = temp;
		}else{ // fromIndex < toIndex 
			long temp = this.values[fromIndex];
			for(; fromIndex<toIndex; ) { this.values[fromIndex] = this.values[++fromIndex]; }
			this.values[toIndex] = temp;
		}// else -fromIndex < toIndex 		
	}// method_setValueMovePos

	 /** Move  specific number of element from initial position to final position
	 * fromIndex, toIndex ---- position in the arrays
	 * fromIndex  ~ from which element at that position value will be copied (moved).
	 * toIndex    ~ to which element position this value will be applied.
	 *  Elements in between will be shifted by numberOfElements positions
	 */	 
	public void setValueMove(int fromIndex, int toIndex, int numberOfElements){
		if((fromIndex+numberOfElements) > this.length || (toIndex+numberOfElements) > this.length)
			Utilz.throwOutOfBoundException("Exception - setIntMove() data out-of-range "+
					 "from=["+fromIndex+"], to=["+toIndex+"], count=["+numberOfElements+"], size=["+this.length+"]"+".....");
		
		if(fromIndex == toIndex) return;
		
		long [] toCopy;			
		if(fromIndex > toIndex){		
			// The moved block is saved first because the shifting loop writes over its source
			// slots.
			toCopy = Arrays.copyOfRange(this.values, fromIndex, (fromIndex+numberOfElements));
			while(--fromIndex >= toIndex){ this.values[fromIndex + numberOfElements] = this.values[fromIndex];}
			
			for(int i = 0; i<numberOfElements; i++, toIndex++) this.values[toIndex] = toCopy[i];
		}else{ // fromIndex < toIndex
			toCopy = Arrays.copyOfRange(this.values, fromIndex, fromIndex+numberOfElements);
			// Forward move: the elements after the block slide down by numberOfElements until the
			// block's target is reached. Example: from=2, to=5, n=2 moves 4..6 to 2..4, then the
			// saved block goes to 5..6.
			while( fromIndex != toIndex){  this.values[fromIndex] = this.values[fromIndex + numberOfElements]; fromIndex++;}

			for(int i = 0; i<numberOfElements; i++, toIndex++) this.values[toIndex] = toCopy[i];
		}// else -fromIndex < toIndex 		
	}// method_setValueMovePos
	
	/**
	 * REPLACE
	 * Based on length of string to be replaced ...
	 * Elements can be deleted as well as added.
	 * @param positionToReplace - start from here<br>
	 * @param lenghtToReplace - number of elements that will be replaced which is basically deletion < br>
	 * @param strTobeReplace - insertion<br>
	 */
	public void setValueReplace(int positionToReplace, int lenghtToReplace, long [] strTobeReplace){
		if(strTobeReplace ==null) return;
		
		int lenEndAt = positionToReplace+ lenghtToReplace;
		if( lenEndAt > this.length)
			Utilz.throwOutOfBoundException("Indexer-startAt="+"["+positionToReplace+"]"+", lenReplacing="+"["+lenghtToReplace+"]"+", size="+"["+this.length+"]"+".....");
		
				
		int newLen = this.length +strTobeReplace.length-lenghtToReplace; // finally
		//extend size-Allocated
		int toAllocate = newLen - this.sizeAllocated;
		// This also reallocates when the new length exactly equals the allocation, so there is
		// always at least extendBy of slack afterwards.
		if( toAllocate >=0){
			this.sizeAllocated += toAllocate +(this.extendBy ==0?10:this.extendBy);
			long [] temp= new long[this.sizeAllocated];
			int i = this.length-1;
			while(i>=0){ temp[i] = this.values[i]; i--;}
			this.values = temp;
		}// resized
		
		if( lenghtToReplace != strTobeReplace.length){
			// shift... Important code
			int right = positionToReplace+strTobeReplace.length;
			int lenSegment = this.length - lenEndAt;
			// Shrinking (the segment moves left) copies front to back, and growing copies back to
			// front, so no source slot is overwritten before it is read. Example: length 10,
			// replacing 2 at 3 with 5 values gives lenEndAt=5, right=8, and slots 5..9 are copied
			// backward into 8..12.
			if(lenEndAt > right){
				while( --lenSegment >=0 ) this.values[right++] = this.values[lenEndAt++];
			}else{
				lenEndAt +=lenSegment-1;
				right +=lenSegment-1;
				while( --lenSegment >=0 ) this.values[right--] = this.values[lenEndAt--];
			}// from right something added
		}
			
		int len = strTobeReplace.length;
		int k = 0;
		// copy-over actual Replacement String
			while( --len >=0)
				this.values[positionToReplace++] = strTobeReplace[k++];
			
		this.length = newLen;
	}//	method_setValueReplace
	
	public void setValueSwap(int index1, int index2) {
		if(index1 >= this.length || index2 >= length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+index1+"/"+index2+"], size=["+this.length+"].....");
		long tmp = this.values[index1];
		this.values[index1] = this.values[index2];
		this.values[index2] = tmp;
	}// method_setValueSwap
	
	
	/** length as per normal usages */
	public final int size() {  return this.length;   }

	public long [] toArray(){
		return Arrays.copyOf(this.values, this.length);
	}

	public long [] toArray(int fromIndex, int toIndex){
		int n = (toIndex-fromIndex) ;
		if(n <=0 || fromIndex <0 || (n + fromIndex) > this.values.length ) return ArrayEmpty;
		return Arrays.copyOfRange(this.values, fromIndex, toIndex);
	}
	
	/** Can beNULL */
	public int[] toIntArray() {
		int length = this.length;
		// An empty array gives null here, not an empty int array.
		if(length <=0) return null; 
		int array[] = new int[length];
		while(--length >=0){
			// The cast keeps only the low 32 bits of each long.
			array[length] = (int) this.values[length];
		}
		return array;
	}

	@Override
	public String toString(){
		StringBuilder str = new StringBuilder("");
		int len = this.length();
		int i = 0;
		str.append("\n<<Indexer-Start:Size="+len+", Allocated="+this.sizeAllocated + ">>\n");
		while( i<len){
			// Every 25th element, starting at 0, opens a bracketed group. Its trailing comma is
			// then dropped.
			boolean newLine = (i%25 ==0 );
			if( newLine ) str.append("[");
			str.append(this.getValueAt(i++));
			str.append(",");
			if(newLine){
				str.deleteCharAt(str.length()-1);
				str.append("]"); 
				str.append("\n");
			}// linebreak			
		}// print each element
		str.deleteCharAt(str.length()-1);
		str.append("]").append("\n").
			append("<<Indexer:Size="+len+", Allocated="+this.sizeAllocated+"  >>\n");

		return str.toString();
	}//method		

	/**
	 * RePositioning...
	 * sizeIncrement - is kept
	 */
	public ArrayX_Long trimToSize() {
		// After free() the array is null, and this is the only method here that checks for that.
		if(this.values ==null) return this;
		// The array is trimmed only when the slack exceeds extendBy. Afterwards sizeAllocated
		// equals length, so the next growth reallocates.
		if(this.sizeAllocated - this.length > this.extendBy) {
			long array[] = Arrays.copyOf(values, this.length);
			this.sizeAllocated = this.length;
			this.values = array;
		}
		return this;
	}//method

}// end_class
