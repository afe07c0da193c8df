/*
 * Static helpers for arrays and lists of DataType values, plus a pool that produces fresh
 * instances from a stored prototype. The four array-copy helpers share one rule for each slot they
 * visit: a null source slot nulls the target slot, a null target slot receives in.newCopy(), and
 * otherwise the existing target object is overwritten through convertFrom, so target objects are
 * reused instead of replaced. They differ only in which index pairs they visit. The other helpers
 * search lists by equals, insert by compareTo order, strip negative ints, and build hex or text
 * dumps. Some helpers delegate to the StreamText root char array or to a Formatter_DataType, and
 * the throw helpers wrap standard runtime exceptions.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.PoolResources;
import com.gartano.android.utilities.Utilz;

import java.util.ArrayList;
import java.util.Arrays;

public class UtilzForDB
{
	//####################					  ########################
	//####################   i n n e r   c l a s s     ########################
	//####################					  ########################
	//-----------------------------------------------------------------------------------------------------------------------------------------
	public static class PoolResources_DataType extends PoolResources <DataType>
	{
		/**
		 * Filled from protoType.newCopy() in the constructor. newObjectInstance returns another
		 * newCopy of this object each time, so the pool never hands out the prototype itself.
		 */
		private final DataType			prototype;
        //---------------------------------------------------------------------------
        /**
         * Constructor, that specifies the initialized capacity of the internal pool.<br>
         * 
         * @param newSize the initialized capacity of the internal pool.<br>
         */
        public PoolResources_DataType(DataType protoType, int newSize) { super(newSize); prototype = protoType.newCopy(); }

        /**
         * This subclass of this class must implement this 'factory' method to provide initialized (mint) resource.<br>
         * 
         * @return a new, initialized (mint) resource<br>
         */
        @Override
        public DataType  newObjectInstance() { return prototype.newCopy(); }
     }

	//####################					  ########################
	//####################   s t a t i c    m e t h o d      ########################
	//####################					  ########################
	//-----------------------------------------------------------------------------------------------------------------------------------------
	public final static void zUtils_ArrayListAppend(ArrayList <Integer> aryFTSIds, int[] input)
	{
		// A null or empty input leaves the target list unchanged. Otherwise each value is boxed
		// and appended in input order, and duplicates are kept.
		if (input==null) return;
		if (input.length == 0) return;
		for (int v: input)
		{
			aryFTSIds.add(v);
		}
	}
	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Copy whole array with deep-copy method, repeat 2 params (such as change from 'bigArray' to 'smallArray'.<br>
	 *
	 * @param includedIDsAppearedInArrays , a set of array's IDs to be include for coping. If not-set-dropped. (Indexed-array).<br>
	 * @param arrayIn , the input array.<br>
	 * @param arrayOut , the output array.<br>
	 */
	public final static void zUtilz_ArrayCopyOnlySelected_DeepCopy(int[] includedIDsAppearedInArrays, DataType[] arrayIn, DataType[] arrayOut)
	{
		int			i;

        // Only indices below the shorter array's length can be copied. For example, with arrayIn
        // of length 5, arrayOut of length 3 and ids {0, 4, -1}, only slot 0 is copied; 4 and -1
        // are skipped without error.
        final int    minLen = Math.min(arrayIn.length, arrayOut.length);
		final int 	last = includedIDsAppearedInArrays.length;
		int			idIn;
        DataType in, out;

	    for (i = 0; i < last; ++i)
	    {
		     idIn = includedIDsAppearedInArrays[i];
		     // Negative or out-of-range ids are ignored, so a caller may pass -1 placeholders in
		     // the id list.
		     if (idIn < 0) continue;
		     if (idIn >= minLen) continue;
		     in 		= arrayIn[idIn];
		     // A null source clears the same slot in the output, so output nulls mirror input
		     // nulls for every selected id.
		     if (in == null) {arrayOut[idIn] = null; continue;}
		     out		= arrayOut[idIn];
		     // An empty output slot gets a new copy. Otherwise the existing output object is
		     // reused and overwritten in place through convertFrom.
		     if (out == null) {arrayOut[idIn] = in.newCopy(); continue;}
		     out.convertFrom(in);
	     }
	}
	//-------------------------------------------------------------------------------------------------------------------------
	public final static void zUtilz_ArrayCopyOutsideSelected_DeepCopy(int[] excludedIDsAppearedInArrays, DataType[] arrayIn, DataType[] arrayOut)
	{
		int			i;

        // Walks every index below the shorter array's length and copies the ones that do not
        // appear in the excluded list.
        final int    minLen = Math.min(arrayIn.length, arrayOut.length);
		// Arrays.copyOf passes a copy, so whatever arrayDeDupAndSort does to its argument never
		// reaches the caller's excluded array.
		final int[] aryAppearedIDs_Sorted = Utilz.arrayDeDupAndSort(Arrays.copyOf(excludedIDsAppearedInArrays, excludedIDsAppearedInArrays.length));
		int			lastEx = 0, idIn;
        DataType in, out;

	    for (i = 0; i < minLen; ++i)
	    {
		    // A negative result from arrayIndexOf means index i was not found among the excluded
		    // ids, so that slot is copied.
		    idIn = Utilz.arrayIndexOf(aryAppearedIDs_Sorted, i, lastEx);
		    if (idIn < 0)
		    {
			    lastEx = idIn + 1;
			    in 		= arrayIn[i];
			    if (in == null) {arrayOut[i] = null; continue;}
			    out		= arrayOut[i];
			    if (out == null) {arrayOut[i] = in.newCopy(); continue;}
			    out.convertFrom(in);
		     }
	     }
	}
	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Copy whole array with deep-copy method, repeat 2 params (such as change from 'bigArray' to 'smallArray'.<br>
	 * 
	 * @param rowIDsMappingTo , a set of row's IDs to be mapped for coping. (In mapping, it is change arrayIn_IDs to newArrayOut_ID). (Indexed-array).<br> 
	 * @param arrayIn , the input array.<br>
	 * @param arrayOut , the output array.<br>
	 */
	public final static void zUtilz_ArrayCopyViaMapTo_DeepCopy(DataType[] arrayIn, DataType[] arrayOut, int[] rowIDsMappingTo)
	{
		int			i, idIn;

        // The loop walks output positions. rowIDsMappingTo[i] names the source index for output
        // slot i, so the map length and the output length bound the loop. For example, with map
        // {2, -1, 0} and arrayIn of length 3, out[0] takes in[2], out[1] is left untouched, and
        // out[2] takes in[0].
        final int     minLen = Math.min(rowIDsMappingTo.length, arrayOut.length);
		final int  	lenIn = arrayIn.length;
        DataType in, out;
	     //.........................
	     for (i = 0; i < minLen; ++i)
	     {
		     idIn = rowIDsMappingTo[i];
		     // A negative or too-large source index leaves arrayOut[i] exactly as it was. It is
		     // not nulled, unlike a null source element.
		     if (idIn < 0) continue;
		     if (idIn >= lenIn) continue;
		     in 		= arrayIn[idIn];
		     // The reuse rule is keyed by the output index i, while the source comes from the
		     // mapped index.
		     if (in == null) {arrayOut[i] = null; continue;}
		     out		= arrayOut[i];
		     if (out == null) {arrayOut[i] = in.newCopy(); continue;}
		     out.convertFrom(in);
	     }
	     //-----------------
	     // Assuming otherwise no-need-to-map
	}
	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Copy whole array with deep-copy method, no ID mapping.<br>
	 *
	 * @param arrayIn , the input array.<br>
	 * @param arrayOut , the output array.<br>
	 */
	public final static void zUtilz_ArrayCopy_DeepCopy(DataType[] arrayIn, DataType[] arrayOut)
	{
		int			i;

        DataType in, out;
        // Copies index-for-index up to the shorter length. Output slots beyond arrayIn's length
        // keep their old contents.
        final int minLen = Math.min(arrayIn.length, arrayOut.length);
	    for (i = 0; i < minLen; ++i)
	    {
		     in 		= arrayIn[i];
		     if (in == null) {arrayOut[i] = null; continue;}
		     out		= arrayOut[i];
		     if (out == null) {arrayOut[i] = in.newCopy(); continue;}
		     out.convertFrom(in);
	     }
	}
	//-------------------------------------------------------------------------------------------------------------------------
	public final static boolean 		zUtilz_Array_IsEqual(DataType[] aryT, DataType[] aryO)
	{
		// Two null arrays count as equal, and exactly one null array counts as unequal.
		if (aryT == null)
		{
			if (aryO == null) return true;
			return false;
		}
		if (aryO == null) return false;
		if (aryT.length != aryO.length) return false;
		// Compares element by element from the end. Equality is decided by compareTo returning 0,
		// not by equals.
		for (int i = aryT.length-1; i>=0; --i)
		{
			// Matching null slots count as equal, and a null only on the left side counts as
			// unequal. When only the right slot is null, the outcome is left to aryT[i].compareTo.
			if (aryT[i] == null && aryO[i] == null) continue;
			if (aryT[i] == null) return false;
			if (aryT[i].compareTo(aryO[i]) != 0) return false;
		}

		return true;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Remove all negative values from a list, in place.<br>
	 *
	 * @param ary_WithNull , the list, which is possible containing negative values.<br>
	 * @return the same list without negative values, or a new empty list if the input was null.<br>
	 */
	public final static ArrayList<Integer>    zUtilz_ArrayRemoveValueNegative_Int(ArrayList<Integer> ary_WithNull)
	{
		// A null input gets a new empty list. Any other input is edited in place and the same list
		// object is returned.
		if (ary_WithNull == null) return new ArrayList<Integer>(0);
		int 		i = ary_WithNull.size();
		if (i==0) return ary_WithNull;
		// Walks backwards so that each remove(i) shifts only elements that were already checked.
		for(i--; i >= 0; i--)
		{
			if (ary_WithNull.get(i) < 0) ary_WithNull.remove(i);
		}
		return ary_WithNull;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	public final static int[] 		zUtilz_ArrayRemoveValueNegative_Int(int[] ary_WithNull)
	{
		// Unlike the list overload, this one returns a new array whenever it has elements. An
		// empty input array is returned as the same object.
		if (ary_WithNull == null) return new int[0];

		int			i, len = ary_WithNull.length;
		if (len == 0) return ary_WithNull;

		int 		count = 0;

		i = len;
		// The first pass counts the kept values so that the result can be sized exactly. For
		// example, {3, -1, 0} counts 2 and becomes {3, 0}, with order preserved. Zero is kept
		// because only values below 0 are dropped.
		while (--i >= 0) { if (ary_WithNull[i] >= 0) ++ count; }
		int[] newArray = new int[count];
		if (count==0) return newArray;

		count = 0;
		for (int v: ary_WithNull)
		{
			if (v >= 0) newArray[count ++] = v;
		}
		return newArray;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	public final static int 		zUtilz_IndexOf(ArrayList<DataType> listOfRefs, DataType value)
	{
		// Returns the first index whose element equals value, using the element's equals. Null
		// entries are skipped, and a null or empty list gives -1.
		if (listOfRefs == null) return -1;
		if (listOfRefs.size() == 0) return -1;

		int		    i, last = listOfRefs.size();
		DataType 	ref;

		for (i = 0; i < last; ++i)
		{
			ref = listOfRefs.get(i);
			if (ref == null) continue;
			if (ref.equals(value)) return i;
		}
		return -1;
	}
	//-------------------------------------------------------------------------------------------------------------------------
	public final static int 		zUtilz_IndexOf_FromLast(ArrayList<DataType> listOfRefs, DataType value)
	{
		// Same search as zUtilz_IndexOf, but scans from the end and returns the last matching
		// index.
		if (listOfRefs == null) return -1;
		if (listOfRefs.size() == 0) return -1;

		int		    i, last = listOfRefs.size()-1;
		DataType 	ref;

		for (i = last; i >= 0; --i)
		{
			ref = listOfRefs.get(i);
			if (ref == null) continue;
			if (ref.equals(value)) return i;
		}
		return -1;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	public final static int 		zUtilz_ArrayInsert_WithOrder(ArrayList<DataType> listOfRefs, DataType value)
	{
		// Inserts value before the first element that compares greater than it, or before the
		// first null entry, and returns the index used. A null list or null value gives -1 and
		// nothing changes. The result is only ordered if the list was already ordered by
		// compareTo.
		if (listOfRefs == null) return -1;
		if (value == null) return -1;

		if (listOfRefs.size() == 0)
		{
			listOfRefs.add(value);
			return 0;
		}
		int		    i, last = listOfRefs.size(), pos = -1;
		DataType 	ref;

		for (i = 0; i < last; ++i)
		{
			ref = listOfRefs.get(i);
			if (ref == null) { pos = i; break; }
			// The test is strictly greater, so equal values go after the existing equal ones. For
			// example, inserting 3 into [1, 3, 3, 5] stops at 5, produces [1, 3, 3, 3, 5] and
			// returns 3.
			if (ref.compareTo(value) > 0) { pos = i; break; }
		}
		if (pos >= 0)
		{
			listOfRefs.add(pos, value);
			return pos;
		}
		else
		{
			// No greater element or null was found, so value goes at the end and its index is
			// size-1.
			listOfRefs.add(value);
			return listOfRefs.size()-1;
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public final static String 		convertByteArrayToStringHex(ArrayX_Byte fromRefs, int posBegin, int posBeyond)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = posBegin; i < posBeyond;++i)
		sb.append(String.format("[%02x] ", fromRefs.getValueAt(i) & 0xff));
		return sb.toString();
	}
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String subString_CharArray(StreamText src, int posBegin, int posBeyond)
    { return String.valueOf(Arrays.copyOfRange(src.getRoot(), posBegin,posBeyond)); }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final char[] subCharArray(StreamText src, int posBegin, int posBeyond)
    { return Arrays.copyOfRange(src.getRoot(), posBegin,posBeyond); }
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int indexOf_CharArray(StreamText src, String sWhat, int posInsteadAt, int posBeyond)
	{ return Utilz.indexOf_CharArray(src.getRoot(), sWhat, posInsteadAt, posBeyond); }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public final static String toStringArrayDataType(DataType[] aryRef, String separatedBy)
	{

		// Capacity is a sizing hint of 10 chars per element.
		final StringBuilder sbRet = new StringBuilder(aryRef.length*10);
		sbRet.append("Size=["+aryRef.length+"]==>");
		for (DataType ref: aryRef)
		{ sbRet.append(ref.serializedToString() +separatedBy); }
		// Drops the separator appended after the last element. For example, two elements with
		// separator "," give "Size=[2]==>a,b".
		return sbRet.substring(0, sbRet.length()-separatedBy.length());
	}
	//-------------------------------------------------------------------------------------------------------------------------
	public static final void serializedFromString_WithPreProcessing_Default(String format, DataType dataValue, Formatter_DataType formatter)
	{ formatter.serializedFromString_WithProcessing(format, dataValue);   }
	//-------------------------------------------------------------------------------------------------------------------------
	public static final String serializedToString_WithPostProcessing_Default(DataType dataValue, Formatter_DataType formatter)
	{ return formatter.serializedToString_WithProcessing(dataValue); 	 }
	//-------------------------------------------------------------------------------------------------------------------------
	public static final void throwIllegalArgument(String whatMesg)					  {throw new IllegalArgumentException(whatMesg);}
	//------------------------------------------------------------------------------------------------------------
	public static final void throwIllegalStateException(String whatMesg)					{throw new IllegalStateException(whatMesg);}
	//------------------------------------------------------------------------------------------------------------
	public static final void throwUnsupportOperation(String whatMesg)					 {throw new UnsupportedOperationException(whatMesg);}
	//------------------------------------------------------------------------------------------------------------
	public static final void throwOutOfBoundException(String whatMesg)					   {throw new IndexOutOfBoundsException(whatMesg);}
	//=========================================================================================================
	public static final boolean PREFS_LOGD = false;
}
