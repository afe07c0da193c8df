/*
 * Keeps a growable int list in a backing array whose length is the capacity, while a separate size
 * counts the live elements at its front. When more room is needed the array grows by the shortfall
 * plus an extendBy margin. Every write path that adds elements checks capacity first: append,
 * insert, replace, fill, setSize and setValue. Several of them grow through setSizeAllocated,
 * which copies only the first size elements and never shrinks. Reads and single-element writes
 * check indexes against size, while removal, moves and replacements shift elements inside the same
 * array.
 */
package com.gartano.android.utilities;

import java.util.Arrays;

/*************************************************************************************************
 * Auto-resizing int array. Provides insert/delete/realloc and other default methods
 * without having to manage a vanilla array by hand.
 *
 ************************************************************************************************/
public class ArrayX_Primitive {

    /**
     * Shared zero-length array that toArray(long, long) returns for an empty or out-of-range
     * request, so callers of that method may receive this same instance.
     */
    public static final int[] ArrayEmpty = new int[0];
    /**
     * Spare slots added on top of the required size when the backing array grows; the (long, int)
     * constructor raises it to at least 20, and setSizeAllocated raises it to a seventh of any new
     * capacity.
     */
    private int extendBy ;
    /**
     * Backing storage: its length is the capacity and only indexes below size hold live values;
     * slots past size may keep values left by removals or by shrinking.
     */
    private int[] root = ArrayX_Int.ArrayEmpty;
    /**
     * Logical element count, held as a long but cast to int whenever it indexes root.
     */
    private long size ;

    // region Constructors / Init......------------------------------------------------------------

    public ArrayX_Primitive() {
        // Delegates through the (int, int) and (long, int) constructors, giving length 0 and
        // capacity 40.
        this(20, 20);
    }

    /**
     * The int is widened so the (long) constructor runs; there it becomes spare capacity, not
     * length, so the list starts empty.
     */
    public ArrayX_Primitive(int initialSize) { this( (long)initialSize); }

    /**
     * Also forwards to the (long, int) constructor, so initialSize only sets capacity and the
     * result is empty.
     */
    public ArrayX_Primitive(int initialSize, int extend) { this( (long) initialSize, extend); }

    /**
     * Unlike the other size constructors, this one makes initialSize the length: the array holds
     * initialSize + extend slots and the first initialSize are set to defValue, e.g. (3, 20, 7)
     * gives [7,7,7] with capacity 23; extend is kept as given, with no minimum of 20.
     */
    public ArrayX_Primitive(int initialSize, int extend, int defValue) {
        extendBy = extend;
        root = new int[extendBy + initialSize];
        size = initialSize;
        Arrays.fill(root, 0, (int)size, defValue);
    }

    public ArrayX_Primitive(long initialSize) { this(initialSize, 20);    }

    public ArrayX_Primitive(long initialSize, int extend) {

        extendBy= extend ;
        // Any margin of 20 or less is replaced by 20, so (5, 4) gives capacity 25 and size 0.
        if ( extendBy <= 20) {
            extendBy = 20;
        }

        root = new int[ (int) (initialSize+ extendBy)];
        size = 0;
    }

    public ArrayX_Primitive(ArrayX_Primitive from) {

        // A null source yields an empty list whose root is a zero-length array, so the first write
        // must grow it.
        if (from == null) {
            extendBy = 20;
            size = 0;
            root = ArrayX_Int.ArrayEmpty;
        }
        else {
            size = from.size;
            extendBy = from.extendBy;
            long allocate = size + extendBy;
            // Copies the source's live values plus extendBy spare slots; Arrays.copyOf pads with
            // zeros if the source array is shorter than that.
            root = Arrays.copyOf(from.root, (int) allocate);
        }
    }

    public ArrayX_Primitive(int[] fromInt) {

        if (fromInt == null) {
            extendBy = 20;
            size = 0;
            root = ArrayX_Int.ArrayEmpty;
        }
        else {
            size = fromInt.length;
            // Margin is a tenth of the length, at least 4 and at most 512: 100 values give 10
            // spare slots (capacity 110), and 10000 values give 512.
            extendBy = (int) Math.max(4, (size / 10));
            if (extendBy > 512) {
                extendBy = 512;
            }
            long allocate = size + extendBy;

            root = Arrays.copyOf(fromInt, (int) allocate);
        }
    }

    /**
     * Writes value straight into root over [fromIndex, endExclusiveIndex) without changing size or
     * capacity, so the range is bounded by the allocated length rather than the logical one.
     */
    public static final ArrayX_Primitive setArrayFill(ArrayX_Primitive array, int fromIndex, int endExclusiveIndex, int value)
    {
        Arrays.fill(array.root, fromIndex, endExclusiveIndex, value);
        return array;
    }

    public final ArrayX_Primitive fillValue(int start, int length, int value, int progression) {

        return fillValue((long) start, (long) length, value, progression);
    }

    /**
     * Writes length values starting at start and raises size to start + length when that is
     * larger; a non-zero progression makes the values an arithmetic series, e.g. start 2, length
     * 3, value 5, progression 2 writes 5, 7, 9 into slots 2 to 4.
     */
    public ArrayX_Primitive fillValue(
            long start, long length, int value,
            int progression)
    {
        int allocated = (int) getSizeAllocated();

        // Grows to exactly start + length when the range reaches the capacity; setSizeAllocated
        // ignores a request equal to the current capacity. Slots between the old size and start
        // are not written and keep whatever root held there.
        if (start + length >= allocated)
                setSizeAllocated(start + length);

        int[] array = root;

        if (size < (start + length)) {
            size = (start + length);
        }

        if (progression == 0)
        {
            Arrays.fill(array, (int) start, (int) (start + length), value);
        }
        else {
            for (int i = (int) start, lengthLoop = (int) (start + length);
                 i < lengthLoop; i++, value+= progression)
                array[i] = value;
        }

        root = array;
        return this;
    }

    @Override
    public void finalize() {

        // Drops the backing array when the object is finalized; free() can also be called
        // directly, after which getSizeAllocated reports 0.
        free();
    }

    /**
     * Size is not reset, so element access after this needs a new root from setRoot.
     */
    public void free() { root = null; }

    public int getExtendBy() { return extendBy; }

    /**
     * Returns the live backing array, not a copy; its length is the capacity and only the first
     * size slots are meaningful.
     */
    public int[] getRoot() {    return root;    }

    public long getSizeAllocated() {
        return (root==null) ? 0 : root.length;
    }

    public final int getValueAt(int index) {    return getValueAt((long) index);    }

    public int getValueAt(long index) {

        // Only the upper bound is checked against size; a negative index reaches the array access
        // itself.
        if (index >= size) {
            Utilz.throwOutOfBoundException("Indexer-getIntAt=[" + index + "], size=[" + size + "].....");
        }
        return root[(int) index];
    }

    public long length() {    return size;    }

    /**
     * Resizes the target to this length first, so its capacity grows at most once, then copies
     * each value through the bounds-checked accessors from the last index down to 0.
     */
    public void newCopyTo(ArrayX_Primitive toIndexer) {

        long length = length();

        toIndexer.setSize(length);
        for (long i = length -1 ; i >= 0; i--) {
            toIndexer.setValueAt(i, getValueAt(i));
        }
    }

    public ArrayX_Primitive newInstance() {    return new ArrayX_Primitive(this);    }

    /**
     * size is passed to the (long) constructor, so it is spare capacity and the new instance
     * starts empty.
     */
    public ArrayX_Primitive newInstance(long size) {
        return new ArrayX_Primitive(size);
    }

    public ArrayX_Primitive newInstance(long size, int extendBy) {

        return new ArrayX_Primitive(size, extendBy);
    }

    public void setExtendBy(int extendBy) {    this.extendBy = extendBy;    }

    public final void setLength(int size) {    setSize((long) size);    }

    public void setLength(long size) {    setSize(size);    }

    /**
     * Sets the count without touching root, so the caller must make sure root already has that
     * many slots.
     */
    protected void setLengthVariable(long size) {    this.size = size;    }

    public final void setRemoveAt(int startAt) { setRemoveAt((long) startAt); }

    public final void setRemoveAt(int startAt, int endAt) {

        setRemoveAt((long)startAt, (long) endAt);
    }

    /**
     * Removes the single element at startAt as the half-open range [startAt, startAt + 1).
     */
    public void setRemoveAt(long startAt) {  setRemoveAt(startAt, startAt+1);   }

    public void setRemoveAt(long startAt, long endAt) {

        // Accepts only a non-empty half-open range inside the live elements, so startAt == endAt
        // is rejected as well.
        if ((endAt > size()) || startAt < 0 || startAt >= endAt)
        {
            Utilz.throwOutOfBoundException("ArrayExtensiblePrimitive.setDeleteAt() - EXCEPTION " + "" +
                    "OutOfBound " + " startAt=[" + startAt + "], endAt=[" + endAt + "], "
                    + "length=[" +  size() +  "] "  );
        }

        int lengthDeleting = (int) (endAt - startAt);

        // Shifts the tail left over the removed range: with size 6, removing [1, 3) copies the 3
        // values at 3..5 to 1..3 and leaves size 4. Slots past the new size keep their old values.
        int lengthNeedCopying = (int) (size - endAt);
        size = size - lengthDeleting;

        int indexTo = (int)startAt;
        int indexFrom = (int)endAt;

        // The (--n) + 1 > 0 test runs the body exactly n times, the starting value of
        // lengthNeedCopying.
        while ((--lengthNeedCopying) + 1 > 0) {
            root[indexTo++] = root[indexFrom++];
        }
    }

    /**
     * Adopts the given array as storage without copying and does not compare length with
     * root.length.
     */
    public void setRoot(int[] root, int length) {
        this.root = root;
        size = length;
    }

    public final void setSize(int size) {    setSize((long) size);   }

    public void setSize(long size) {
        if (size < 0) {
            Utilz.throwOutOfBoundException("ArrayX.setLength() with invalid size (size=["+size+"]");
        }

        long length = getSizeAllocated();

        // Grows only when the new size exceeds the capacity, and then by the shortfall plus
        // extendBy: capacity 40, extendBy 20 and setSize(50) give capacity 70. Shrinking just
        // lowers size, and growing within the existing capacity exposes whatever values those
        // slots still hold.
        long different = (size - length);
        if (different > 0) {
            setSizeAllocated(length + (different + (long)extendBy));
        }

        this.size = size;
    }

    public final long setSizeAllocated(int newCapacity) {
        return setSizeAllocated((long) newCapacity);    }

    public long setSizeAllocated(long newCapacity) {

        // Capacity only ever grows; a request at or below the current length returns the current
        // length and keeps the array.
        int cap = (int)newCapacity;
        int currentAllocated = (int) getSizeAllocated();

        if (cap <= currentAllocated) {
            return currentAllocated;
        }

        int[] newArray = new int[cap];
        // Copies just the first size values, counting down from size - 1, so anything stored past
        // size is not carried over.
        for (int i=(int)size; --i >= 0; newArray[i]= root[i]);
        root = newArray;

        // Keeps the margin at least a seventh of the capacity, e.g. a capacity of 700 lifts
        // extendBy to 100, so growth steps scale with the array.
        if (extendBy< (cap/7)) {
            extendBy = cap/7;
        }

        return cap;
    }

    /**
     * valueArray.length is read before delegating, so this overload needs a non-null array.
     */
    public void setValue(int[] valueArray) {   setValue(valueArray, 0, valueArray.length);    }

    public void setValue(int[] valueArray, int startAt, int endAt) {

        int length = endAt - startAt;

        // Replaces the whole content with valueArray[startAt, endAt); a null array, an empty or
        // reversed range, or an out-of-range bound empties the list instead.
        if (valueArray==null || length<=0 || startAt<0 || endAt>valueArray.length) {
            size = 0;
            return;
        }

        int allocated = (int) getSizeAllocated();
        // Grows to the new length plus extendBy only when the current capacity is too small.
        if (allocated < length) {
            setSizeAllocated(length + extendBy);
        }
        size = length;

        // Fills root from index length - 1 down to 0 with the source values ending at endAt - 1.
        while((--length) + 1 > 0 ){
            root[length] = valueArray[--endAt];
        }
    }

    public int setValueAppend(int value) {

        int allocated = (int)getSizeAllocated();

        // Growth adds extendBy slots to the current capacity, or 10 when extendBy is 0.
        if (size + 1L > allocated) {
            setSizeAllocated(allocated + ((extendBy==0) ? 10 : extendBy));
        }

        // On an empty list the backing array is replaced by a one-element array, so the capacity
        // becomes 1 and the next append grows it again.
        if (size==0) {
            root = new int[] { value};
            size = 1;            return value;
        }

        root[(int)size] = value;
        size += 1;
        return value;
    }

    public void setValueAppend(int[] valueArray) {

        int allocated = (int) getSizeAllocated();

        // Grows with Arrays.copyOf to the old capacity plus the margin (10 when extendBy is 0)
        // plus the appended count: capacity 40, size 35, extendBy 20 and 10 new values give
        // capacity 70.
        if (size + valueArray.length > allocated ) {
            allocated += ((extendBy == 0) ? 10 : extendBy) + valueArray.length;
            root = Arrays.copyOf(root, allocated);
        }

        int loopStopAt = (int) (size + valueArray.length);
        for (int iFrom = 0, iTo = (int) size; iTo < loopStopAt; root[iTo++] = valueArray[iFrom++]);

        size = loopStopAt;
    }

    public final void setValueAt(int index, int value) {
        setValueAt((long)index, value);    }

    public void setValueAt(long index, int value) {

        // Only indexes below size can be written; extending the list goes through append, insert
        // or setSize.
        if (index >= size) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=[" + index + "], size=[" + size + "].....");
        }
        root[(int)index] = value;
    }

    public final int setValueInsertAt(int index, int value) {

        return setValueInsertAt((long)index, value);
    }

    public int setValueInsertAt(long index, int value) {

        // Inserting at size is an append and returns 0, while the other paths return the inserted
        // value.
        if (index == size) {
            setValueAppend(value);
            return 0;
        }

        if (index > size) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=[" + index + "], size=[" + size + "].....");
        }

        int allocated = (int) getSizeAllocated();

        // When full, builds a new array of capacity plus extendBy (or 10) and copies the prefix,
        // the new value and the shifted suffix in one pass: [a, b, c] in an array of capacity 3,
        // with x inserted at 1, becomes [a, x, b, c].
        if (size + 1 > allocated ) {
            allocated += (extendBy == 0) ? 10 : extendBy ;

            int[] newArray = new int[allocated];

            for(int i = 0; i < index; i++) {
                newArray[i] = root[i];
            }

            newArray[(int) index] = value;
            size++;

            for (int i =(int) (index+1), iFrom=i-1; i < size; i++, iFrom++) {
                newArray[i] = root[iFrom];
            }

            root = newArray;
            return value;
        }

        // insert where enough allocation

        for(int i = (int) (size-1); i >= (int)index; i--) {
            // Shifts from the end toward index so each value is moved before its slot is
            // overwritten.
            root[i+1] = root[i];
        }

        root[(int) index] = value;
        size ++;
        return value;
    }

    public final void setValueInsertAt(int index, int[] source) {

        setValueInsertAt((long)index, source);
    }

    public void setValueInsertAt(long index, int[] source) {

        if (index == size) {
            setValueAppend(source);
            return;
        }

        if (index > size) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+index+"], size=["+size+"].....");
        }

        int allocated= (int) getSizeAllocated();
        long lengthToAdd = source.length;

        if (size + lengthToAdd > allocated ) {

            // New capacity is size + inserted count + extendBy: size 5, capacity 6, extendBy 20
            // and 3 values at 2 give 28 slots, with the new values at 2..4 and the old 2..4 moved
            // to 5..7.
            long newSizeAllocate = size + lengthToAdd + extendBy ;

            int[] newArray = new int[(int) newSizeAllocate];

            int index1;
            for(index1 =0; index1 < index; index1 ++) {
                newArray[index1] = root[index1];
            }

            for (int index2= 0; index2 < source.length; index1++, index2++) {
                newArray[index1] = source[index2];
            }

            size += lengthToAdd;
            // index doubles as the read cursor into the old array, continuing from the insertion
            // point after size has been raised.
            for ( ; index1 < size; ) {
                newArray[index1++] = root[(int) (index++)];
            }
            root = newArray;
            return;
        }

        // insert where is enough allocation

        for(int i = (int) (size-1); i >= (int)index; i--) {
            // Moves the tail right by source.length, working from the end so no value is
            // overwritten before it is copied.
            root[i+source.length] = root[i];
        }

        for (int iTo =(int) index, iFrom= 0, endAtTo = iTo+ source.length; iTo < endAtTo; ) {
            root[iTo++] = source[iFrom ++];
        }

        size += lengthToAdd;
        return;
    }

    public final void setValueMove(int from, int to) {

        setValueMove(from, to, 1);
    }

    public void setValueMove(
            long indexFrom, long indexTo, long length)
    {
        int iFrom = (int) indexFrom;
        int iTo = (int) indexTo;
        int lengthMove = (int) length;

        if ((iFrom + lengthMove > size) || (iTo + lengthMove > size))
        {
            Utilz.throwOutOfBoundException( "Exception - setIntMove() data out-of-range " +
                    "from=["+iFrom+"], to=["+iTo+"], count=["+lengthMove+"], size=["+size+"].....");
        }

        if (iFrom==iTo) return;

        int[] valuesToMove;

        if (iFrom > iTo) {        // move data backward
            // Moving toward the front: the block is saved, the values in [to, from) slide right by
            // length, and the block is written at to, so [0,1,2,3,4] with from 3, to 1, length 1
            // becomes [0,3,1,2,4].
            valuesToMove = Arrays.copyOfRange(root, iFrom, iFrom + lengthMove);

            for (int i= iFrom - 1; i>=iTo; i--) {
                root[i +lengthMove] = root[i];
            }
            for (int i=0; i<lengthMove; i++) {
                root[iTo++] = valuesToMove[i];
            }
            return;
        }

        // else move data forward
        valuesToMove = Arrays.copyOfRange(root, iFrom, iFrom+lengthMove);

        // Moving toward the back: values after the block slide left by length into [from, to),
        // then the saved block lands at to, so [0,1,2,3,4] with from 1, to 3, length 1 becomes
        // [0,2,3,1,4].
        for (int i= iFrom; i<iTo; i++) {
            root[i] = root[i+lengthMove];
        }
        for (int i=0; i<lengthMove; i++) {
            root[iTo++] = valuesToMove[i];
        }

    }

    public final void setValueReplace(
            int startAt, int lenReplace, int[] arrayReplaceWith)
    {
        setValueReplace((long) startAt, lenReplace, arrayReplaceWith);
    }

    public void setValueReplace(
            long startAt, int lenReplace, int[] arrayReplaceWith
    ) {
        int iTo;
        int iFrom;

        // A null replacement leaves the list unchanged.
        if (arrayReplaceWith == null)   return;

        int leng = (int) length();
        if ((startAt+lenReplace) > leng) {
            Utilz.throwOutOfBoundException(
                    "Indexer-startAt=["+startAt+"], lenReplacing=["+lenReplace+"], size=["+leng+"].....");
        }

        // deltaLeng is how much the list shrinks: replacing 2 values with 3 gives -1, so a list of
        // 6 becomes 7.
        long deltaLeng = lenReplace -arrayReplaceWith.length;
        long sizeTo= leng - deltaLeng;
        long sizeDiff = sizeTo- getSizeAllocated();

        if (sizeDiff> 0) {
            // Grows to sizeTo + extendBy, since root.length plus the shortfall equals sizeTo.
            long sizeAlnew = (root.length + (sizeDiff + extendBy)) ;
            setSizeAllocated(sizeAlnew);
        }

        int lengthFollowing;
        if (lenReplace != arrayReplaceWith.length) {

            iTo = (int) (startAt+arrayReplaceWith.length);

            lengthFollowing= ((int) leng) - ((int) (startAt+lenReplace));
            iFrom = (int) (startAt+ lenReplace);

            // A shorter replacement pulls the tail forward, copying low to high; a longer one
            // pushes it back, copying high to low, so source slots are read before being
            // overwritten. E.g. length 6, startAt 1, lenReplace 2 and three new values move the
            // tail at 3..5 to 4..6, starting from the end.
            if ((startAt+lenReplace) > iTo) {
                while((--lengthFollowing)+1 > 0) {
                    root[iTo++] = root[iFrom++];
                }
            }
            else {
                iTo = (int)iTo + lengthFollowing -1;
                iFrom = iFrom + lengthFollowing -1 ;
                int loopStopAt = lengthFollowing - 1;
                for ( ; loopStopAt>=0; iTo--, iFrom--, loopStopAt--) {
                    root[iTo] = root[iFrom];
                }
            }
        }

        // copy the new value here

        int loopStopAt = arrayReplaceWith.length;
        for (iFrom = 0, iTo = (int) startAt; (--loopStopAt)+1 > 0;) {
            root[iTo++] = arrayReplaceWith[iFrom++];
        }

        // setLength goes through setSize, which only records the new length here because capacity
        // was already ensured above.
        setLength(sizeTo);
    }

    public final void setValueSwap(int fromIndex, int toIndex) {
        setValueSwap((long) fromIndex, (long) toIndex);
    }

    public void setValueSwap(long fromIndex, long toIndex) {

        if (fromIndex >= size || toIndex >= size) {
            Utilz.throwOutOfBoundException("Indexer-setIntAt=["+fromIndex +"/"+toIndex+"], size=["+size+"].....");
        }

        // Holds the first value so the two writes can exchange the slots through the
        // bounds-checked accessors.
        int valueFrom =getValueAt(fromIndex);
        setValueAt(fromIndex, getValueAt(toIndex));
        setValueAt(toIndex, valueFrom);
    }

    public long size() {
        return size;
    }

    public int[] toArray() {
        // Copies only the live values, so later changes to the list do not affect the result.
        return  Arrays.copyOf(root, (int) size);
    }

    public final int[] toArray(int startAt, int endAt) {
        return toArray((long) startAt, (long) endAt);
    }

    public int[] toArray(long startAt, long endAt) {
        int[] newArray;

        int length = (int) (endAt -startAt);

        // An empty or reversed range, or one beyond the live values, returns the shared
        // ArrayEmpty, e.g. toArray(3, 3) or toArray(0, size + 1).
        if (length <= 0 || startAt < 0 || endAt > length()) {
            newArray = ArrayEmpty;
        }
        else {
            newArray = Arrays.copyOfRange(root, (int) startAt, (int) endAt);
        }
        return newArray;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");

        long lengthAll = length();

        // Prints the size and capacity before and after the comma-separated live values.
        sb.append( "\n<<Indexer-Start:Size="+ lengthAll +", Allocated=" + getSizeAllocated() + ">>\n[");
        for (int i = 0, endAt= (int) lengthAll; i <endAt; i++) {
            sb.append( getValueAt(i) );
            sb.append(",");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append("]").append("\n");
        sb.append( "<<Indexer:Size="+ lengthAll +", Allocated=" + getSizeAllocated() + "  >>\n");

        return sb.toString();
    }

    public String toString(int numberElementPerLine) {
        StringBuilder sb = new StringBuilder("");

        boolean addFirst;
        long lengthAll = length();

        sb.append( "\n<<Indexer-Start:Size="+ lengthAll + ", Allocated=" + getSizeAllocated() + ">>\n");

        for (int i=0; i<lengthAll; ) {
            // A value whose index is a multiple of numberElementPerLine is printed as [value] on
            // its own line; the values between are appended with a comma each, and a trailing
            // comma is replaced by ] and a line break.
            addFirst = ((i % numberElementPerLine    )  == 0);

            if (addFirst) {
                sb.append("[");
            }

            sb.append(getValueAt(i++));
            sb.append(",");

            if (addFirst) {
                sb.deleteCharAt(sb.length()-1);
                sb.append("]");
                sb.append("\n");
            }
        }
        if (sb.charAt(sb.length()-1) == ',') {
            sb.deleteCharAt(sb.length()-1);
            sb.append("]\n");
        }
        sb.append("<<Indexer:Size="+ lengthAll + ", Allocated=" + getSizeAllocated()+"  >>\n");

        return sb.toString();
    }

    public ArrayX_Primitive trimToSize() {

        if (root == null)   return this;

        // Shrinks to exactly size only when the spare slots exceed extendBy: capacity 100, size 30
        // and extendBy 20 trim to 30, while capacity 45 would be kept.
        if (((int) getSizeAllocated())-size > extendBy) {
            root= Arrays.copyOf(root, (int) size);
        }
        return this;
    }
}
