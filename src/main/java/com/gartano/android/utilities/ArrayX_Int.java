/*
 * Adds int-specific helpers, a linear contains and indexOf and an ascending insertion sort into a
 * new copy, on top of ArrayX_Primitive's storage and accessors.
 */
package com.gartano.android.utilities;

public class ArrayX_Int extends ArrayX_Primitive{

	public ArrayX_Int() {
		super(5);
	}
	
	public ArrayX_Int(int startSize) {
		super(startSize);
	}
	
	public ArrayX_Int(int startSize, int extendSize) {
		super(startSize, extendSize);
	}
	
	public ArrayX_Int(int startSize, int extendSize, int defaultValue) {
		super(startSize, extendSize, defaultValue);
	}
	
	public ArrayX_Int(ArrayX_Int arrayX) {
		super(arrayX);
	}
	
	public ArrayX_Int(int[] values) {
		super(values);
	}
	
	
	
	
	/**
	 * Scans from the last element down to the first and stops at the first match.
	 */
	public boolean contains(int value) {
		int i = (int) length();
		while(--i >= 0) {
			if(getValueAt(i) == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Insertion sort: each value goes before the first sorted element that is not smaller, so [3,
	 * 1, 2] becomes [1, 2, 3]; an empty src makes src[0] throw ArrayIndexOutOfBoundsException.
	 */
	public static final ArrayX_Int getSortNewCopy(int[] src) {
		int srcSize = src.length, idxPush, valuePush;		
		ArrayX_Int srcSorted = new ArrayX_Int(srcSize);		
		srcSorted.setValueInsertAt(0, src[0]);
		
		for(int idx1=1; idx1<srcSize; idx1++) {
			valuePush = src[idx1];
			
			// Find the insert position keeping ascending order
			for(idxPush=0; idxPush<(int) srcSorted.length(); idxPush++) {
				if(valuePush > srcSorted.getValueAt(idxPush)) {
					continue;
				} 
				break;			
			}
			srcSorted.setValueInsertAt(idxPush, valuePush);
		}
		
		return srcSorted;
	}
	
	/**
	 * Works the same way as the static version, reading this array's own elements and leaving them
	 * unchanged.
	 */
	public final ArrayX_Int getSortNewCopy() { 
		int srcSize = (int) length(), idxSorted, idxPush, valuePush;		
		ArrayX_Int srcSorted = new ArrayX_Int(srcSize);		
		srcSorted.setValueInsertAt(0, getValueAt(0));
		for(int idx1=1; idx1<srcSize; idx1++) {
			valuePush = getValueAt(idx1);
			
			// Find the insert position keeping ascending order
			for(idxSorted=(int) srcSorted.length(), idxPush=0; idxPush<idxSorted; idxPush++) {
				if(valuePush > srcSorted.getValueAt(idxPush)) {
					continue;
				} 
				break;			
			}
			srcSorted.setValueInsertAt(idxPush, valuePush);
		}
		
		return srcSorted;
	}
	
	
	public int indexOf(int lookFor, int startAt) {
		// A negative startAt is treated as 0, and -1 means the value is not present from startAt
		// onward.
		if(startAt<0) { startAt = 0; }
		for(int i=startAt, size=(int) size(); i<size; i++) {
			if(this.getValueAt(i) != lookFor) {
				continue; 
			} 
			return i;
		}
		return -1;
	}

}
