package com.gartano.android.utilities;

import java.util.Arrays;

public class ArrayX {
	
	
   // instance variables
	private int			capacity;
    private Object[] 	data;
    /**
     * Every constructor sets this to at least 20, and the copy constructor inherits it.
     */
    private int			growth;						// Cột
	public  int			length;						    // Hàng = Số lượng phần tử có trong ArrayX


   // constructor
	public ArrayX() {
					
        capacity = 20;										// Khởi tạo capacity
		growth = 20;										// Growth=  capacity
		data = new Object[capacity];
        length = 0;											// Số lượng ban đầu = 0 element  ---------> Capacity=  20
	}
	
	/**
	 * Example: ArrayX(5) gives growth 20 and capacity 25.
	 */
	public ArrayX(int numberOfItems) {
		
        growth = 20;
		capacity = numberOfItems + growth;
		
		data = new Object[capacity];						// Capacity = numberOfItems + growth
        length = 0;											// Số lượng ban đầu = 0 element  ---------> Capacity=  numberOfItems + growth
	}
	
	public ArrayX(int numberOfItems, int growthNo) {
		
		growth = growthNo;
		// Example: growthNo 8 becomes 20, so ArrayX(5, 8) has capacity 25; growthNo 30 gives
		// capacity 35.
		if (growth <= 20) growth = 20;			// minimum growth = 20
		capacity = numberOfItems + growth;		// Capacity = numberOfItems + growth
		
		data = new Object[capacity];
        length = 0;								// Số lượng ban đầu = 0 element  ---------> Capacity= numberOfItems + growth
	}

	/**
	 * Capacity becomes length + growth, for example 3 + 20 = 23; copyOf drops unused slots and
	 * pads with nulls.
	 */
	public ArrayX(ArrayX otherArray) {
		
        length = otherArray.length;
        growth = otherArray.growth;
        capacity = length + growth;
		data = Arrays.copyOf(otherArray.data, capacity);
	}
    
    
    // start methods
	public Object covertStringToValue(String XFormatString) {
		
		// The detail formated string:   |ARRAY_SP| where , ARRAY_SP= SP = ARRAY_SEPARATOR
		// PROBLEM: This routine is not complete
		
			return covertStringToValue(XFormatString, "|", "}ARRAY_SP{");

	}
	 
	public Object covertStringToValue(String XFormatString, String SP, String ESC_SP) {
		
		// The detail formated string:   used  SP= SEPARATOR;  ESC_SP = ESCAPE SEPARATOR
		// PROBLEM: This routine is not complete

		int everLoaded= 0;
		int lastLoaded= 0;
		int count= 0;
		
		//[1] Compute the expected number of items --> n (count the SP in string)
		while (everLoaded != -1) {
			everLoaded = XFormatString.indexOf(SP, everLoaded);
			if (everLoaded != -1)
				everLoaded += SP.length();
			++count;	
		}
		// Set expected count
		++count;
		// [1]..end.
		
		// [2] Load the data...

		
		Object newArray[] = new Object[count];
		int indx= 0;
		
		// This LOOP is used to read the string into the array 
		while ( lastLoaded != -1 ) {
			everLoaded = lastLoaded;
			lastLoaded = XFormatString.indexOf(SP, lastLoaded);
			if (lastLoaded == -1) {
				//Last segment
				lastLoaded = XFormatString.length();
				String seg = XFormatString.substring(everLoaded, lastLoaded);
				
				if(seg.contains(ESC_SP))
					seg = seg.replace(ESC_SP, SP);
				
				newArray[indx++] = stringToValue(seg);
				lastLoaded = -1;
			}
			else {
				String seg = XFormatString.substring(everLoaded, lastLoaded);
				
				if(seg.contains(ESC_SP))
					seg = seg.replace(ESC_SP, SP);
				
				newArray[indx++] = stringToValue(seg);
				lastLoaded += SP.length();
			}
		}
	    // [2]..end.
		
		return newArray;
	}

	@Override
	public void finalize() {
		free();
	}
	/**
	 * After this, any read or write of data throws NullPointerException.
	 */
	public void free() {
		data = null;																// Release the old object of "data"
	}

	
	public Object stringToValue( String XFormatString) {
	
		// Meant to be overridden by subclasses; returns null here
		return null;
	}
	
	/**
	 * Only the upper bound is checked here; a negative index reaches the array access directly.
	 */
	public Object getObjectAt(int itemPosition) {									// READER(captures the actual value of the property...)
			
		if (itemPosition >= length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ itemPosition + "], size=["+length+ "].....");
		
		return data[itemPosition];

	}
	 
	 public int length() {

		return length;
	 }
	 
	/**
	 * Example: with length 20 and capacity 20, capacity grows to 40 and data is copied once.
	 */
	public Object setObjectAppend (Object value){									// WRITER (change the actual value of the property...)
		
		if (length +1 > capacity) {										    // Số lượng phần tử mới lớn hơn capacity
	         capacity += growth == 0 ? 10 : growth;							// Nếu growth = 0 thì capacity= capacity + 10, else= capacity + growth
	         data = Arrays.copyOf(data, capacity);
		}
		
	    data[length++] = value;					// increase value, giống như i++;
	    
	    return value;
	}
	
	public void setObjectAppend(Object[] arrA) {
		//IMPLEMENTATION: O(n)

		int length = this.length + arrA.length;
		
		if (length > capacity) {													// Số lượng phần tử mới lớn hơn capacity
			// Example: length 18, capacity 20, appending 5 gives 23 > 20, so capacity becomes 20 +
			// 20 + 5 = 45.
			capacity += (growth == 0 ? 10 : growth) + arrA.length;							// Nếu growth = 0 thì capacity= capacity + 10, else= capacity + growth
			data = Arrays.copyOf(data, capacity);
		}
		// True copy
		for (int i =this.length, j = 0; i < length; ++i, ++j)
			data[i] = arrA[j];
		
		this.length = length;
	}

	public void setObjectAt(int itemPosition, Object value) {						// WRITER (change the actual value of the property...)

		if (itemPosition >= length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ itemPosition + "], size=["+length+ "].....");
		
		data[itemPosition] =  value;
	}

	public void setObjectInsertAt(int itemPosition, Object value) {				



		// itemPosition equal to length is an append, which handles growth itself.
		if (itemPosition == length) {
			this.setObjectAppend(value);
			return;
		}
		if (itemPosition > length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ itemPosition + "], size=["+length+ "].....");

		
		if (length +1 > capacity) {													// Số lượng phần tử mới lớn hơn capacity
			capacity += growth == 0 ? 10 : growth;									// Nếu growth = 0 thì capacity= capacity + 10, else= capacity + growth
			Object[] newArray = new Object[capacity];

			for (int i= 0; i < itemPosition; ++i)			//	[0, index-1] --> Còn tới index-1		(Copy has index-1)
				newArray[i] = data[i];

			// [index] gets the insert value.
			newArray[itemPosition] = value;

			// [index +1, length]
			length++;
			for (int i= itemPosition+1, j= itemPosition; i < length; ++i, ++j)
				newArray[i] = data[j];
		
			// old object data is garbage.
			data = newArray;
		}
		else {
			//ELSE..IF (length +1 <= capacity)

			//[2] Copy item: [ index, length]  --> Từ (length -1).....index ---> Qua (length -1)...(index+1)
			for (int i= length-1; i >= itemPosition; --i)
				data[i+1] = data[i];
			
			// length được tăng thêm 1
			++length;
			
			//[3] Data[index] is NULL , we assign the add value to it.			(WRITE TO insertAt.....)
			data[itemPosition] = value;
		}		
	}

	public void setObjectInsertAt(int itemPosition, Object[] arrA) {
		
		if (itemPosition == length) {
			this.setObjectAppend(arrA);
			return;
		}
		if (itemPosition > length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ itemPosition + "], size=["+length+ "].....");
		
		
		int newItems = arrA.length;
		int lengthNEW = length + newItems;											// Số lượng phần tử mới sẽ cộng lên
		
		if (lengthNEW > capacity) {													// Số lượng phần tử mới lớn hơn capacity
			// Grows by growth plus all incoming items, so one reallocation always fits them.
			capacity += (growth == 0 ? 10 : growth) + newItems;						// Nếu growth = 0 thì capacity= capacity + 10, else= capacity + growth
			Object[] newArray = new Object[capacity];

			int j = 0;
			for (int i= 0; i < itemPosition; ++i)			//	[0, index-1] --> Còn tới index-1		(Copy has index-1)
				newArray[j++] = data[i];

			// [index] gets the insert value.
			for (int i= 0; i < newItems; ++i)
				newArray[j++] = arrA[i];

			// [j, lengthNEW]
			length += newItems;
			for (int i= j, k= itemPosition; i < length; ++i, ++k)
				newArray[i] = data[k];
		
			// old object data is garbage.
			data = newArray;
		}
		else {
			//ELSE..IF (lengthNEW <= capacity)

			//[2] Copy item: [ index, length)  --> Từ (length -1).....index ---> Qua (length -1)...(index+newItems)
			for (int i= length-1; i >= itemPosition; --i)
				data[newItems +i] = data[i];
			
			// length được tăng thêm số lượng newItems
			length += newItems;
	
			// itemPosition is advanced in place; it is no longer the original index after this
			// loop.
			for (int i= 0; i < newItems; ++i)
				data[itemPosition++] = arrA[i];
		}

	}

	public void setObjectMove(int indexFrom, int indexTo) {
		//IMPLEMENTATION: O(n)
		
		
		if (indexFrom >= length || indexTo >= length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ indexFrom + " or " +indexTo +"], size=["+length+ "].....");

		if (indexFrom == indexTo)
			return;
		
		// Move UP functionality ---> EX. : 0,1,2,3,4   Move 1--> 3		MOVE  1 sang 3 --> 0 2 3 1 4
		// Move From ( 1) --> Qua 2 --> Qua 3
		
		// [1] Temp data[from] save into a new variable: temp
		// [2] Then, data[1] = data[2], data[2] = data[3], data[3]= temp .............				
		// ---------------------------------------------------

		// Move DOWN functionality ---> EX. : 0,1,2,3,4  Move 3--> 1   MOVE  3 len 1 --> 0 3 1 2 4
		// Move From (3) qua------> (2) qua------> (1)
		
		// [1] Temp data[from] save into a new variable: temp
		// [2] Then, data[3] = data[2], data[2] = data[1],  data[1]= temp  ...............				
		// ---------------------------------------------------

		if (indexFrom > indexTo) {
			Object temp = data[indexFrom];
			for (int i= indexFrom - 1; i >= indexTo; --i)
				data[i+1] = data[i];
			data[indexTo] = temp;
		}
		else {
			Object temp = data[indexFrom];
			for (int i= indexFrom; i < indexTo; ++i)
				data[i] = data[i+1];
			data[indexTo] = temp;
		}
	}

	public void setObjectSwap(int indexFrom, int indexTo) {

		if (indexFrom >= length || indexTo >= length)
			Utilz.throwOutOfBoundException("Indexer-setIntAt=["+ indexFrom + "/" + indexTo +"], size=["+length+ "].....");

		// Equal indices leave the array unchanged.
		Object temp = data[indexFrom];
		data[indexFrom] = data[indexTo];
		data[indexTo] = temp;	
	}
	
	public int size() {
		return length;
	}
		
	public int sizeAllocated() {
		return capacity;
	}

	public Object[] toObjectArray() {
		// Returns a new array of exactly length items; changes to it do not reach data.
		return Arrays.copyOf(data, length);
	}

	@Override
	public String toString() {
		return toString("|", "}ARRAY_SP{");
	}



	public String toString(String SEP, String ESCSEP) {
		// Items are joined with SEP; any SEP inside an item is replaced by ESCSEP

		int size = length();
		StringBuilder toString= new StringBuilder("");
		StringBuilder seg= new StringBuilder("");
			
		for (int i= 0; i < size ; ++i) {
			seg.setLength( 0);					// Reset length
			// append(Object) writes "null" for a null item.
			seg.append( getObjectAt(i));
			Utilz.stringBuilderReplace(seg, SEP, ESCSEP);
			toString.append(seg);
			toString.append(SEP);
		}

		// Remove the trailing separator
		if (size > 0)
			toString.replace( toString.length() -SEP.length(), toString.length(), "");	
		return toString.toString(); 
	}
		
	
}
