/*
 * Holds one string column value and converts it between memory, a length-prefixed UTF-8 byte
 * format and a delimited text format. The byte writer emits a two-byte length, high byte first,
 * then the UTF-8 bytes, with 0xFF 0xFF for a null value and 0x00 0x00 for an empty one; the
 * serializedFromByteArray readers and nextOffset read that prefix back. The text writer replaces
 * the column and line splitters inside the value with their replacement strings, and
 * serializedFromString and serializedFromCharArray turn them back. The single field value is the
 * only instance state: null marks a null value, while "" is an empty but non-null value.
 * Comparisons order strings by UTF-16 code unit, with null before everything else.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataType_StringUTF8 implements DataType
{
	private final static DataType_StringUTF8 defaultInstance = new DataType_StringUTF8();
	
    /**
     * Starts as "" so a new instance is empty rather than null; only free, setValue_ToNull,
     * convertFrom from a null source and a negative-length read in serializedFromByteArray set it
     * to null.
     */
    private String value = "";
    
    @Override
    public  boolean equals(Object obj)
   {
            // Another DataType of the same type ID is compared by value; any other DataType is
            // compared through its text form, so a non-string value whose serializedToString gives
            // "42" equals a string holding "42".
            if (obj == null) return false;
            if (obj == this) return true;
            if (obj instanceof DataType)
              {
                DataType dt = (DataType)obj;
                if (getDataTypeID() == dt.getDataTypeID())
                    {
                     // compareTo(DataType) casts dt to this class, so this branch relies on the
                     // type ID check above.
                     return compareTo(dt) == 0;   
                    }
                else
                    {
                     return compareTo(dt.serializedToString()) == 0;   
                    }
               }
            else return false;
    }

    DataType_StringUTF8()
     {
      
     }

    private DataType_StringUTF8(DataType_StringUTF8 iValue)
     {
       // Only a non-empty source value is copied; a null source leaves the copy at "", so a copy
       // of a null value reports isNull() false and isEmpty() true.
       if (iValue.value != null && iValue.value.length() > 0) value = new String(iValue.value);
     }

    public DataType_StringUTF8(String iValue)
     {
      if (iValue != null) value = iValue;
     }

    private DataType_StringUTF8(String liner, int[] args)
     {
       // args holds a half-open range [args[0], args[1]) into liner; an empty or null liner leaves
       // the value at "".
       if (liner != null && liner.length() > 0) value = new String(liner.substring(args[0],args[1]));
     }

    private DataType_StringUTF8(byte[] bytesl, int[] args)
     {
       if (bytesl != null && bytesl.length > 0)
         {
          try
            {                
             // args is again a half-open range, so the byte count is args[1] - args[0]; for args
             // {4, 9} five bytes starting at index 4 are decoded.
             value = new String(bytesl,args[0],args[1]-args[0],"UTF-8");
            }
          catch (UnsupportedEncodingException e)
            {
             e.printStackTrace();
            }              
         }        
     }    

    private DataType_StringUTF8(char[] chars, int[] args)
     {
       int count = args[1] - args[0];
       // A zero or negative range leaves the value at "" instead of building an empty string.
       if (chars != null && chars.length > 0 && count > 0) value = String.valueOf(chars, args[0], count);
     }

    private DataType_StringUTF8(ArrayX_Byte args, int start, int columnSize)
     {
       if (args != null && args.length() > 0)
         {
          try
            {                
              // Decodes the bytes handed back by toArray(start, start + columnSize) as UTF-8; a
              // null or empty buffer leaves the value at "".
              value = new String(args.toArray(start,start + columnSize),"UTF-8");
            }
          catch (UnsupportedEncodingException e)
            {
             e.printStackTrace();
            }
         }
     }

    /**
     * Orders two strings by UTF-16 code unit and then by length, returning only -1, 0 or 1; null
     * sorts before any string and two nulls are equal.
     */
    public final static int compareTo(String v, String iv)
     {
      if (v == null)
        {
         if (iv == null)
           {
            return 0;
           }
         else
           {
            return -1;
           }
        }
      else if (iv == null)
        {
         return 1;
        }
      int i = 0;
      int v1 = v.length();
      int v2 = iv.length();
      int min = Math.min(v1, v2);
      while (i < min)
        {
         char cv = v.charAt(i);
         char cvn = iv.charAt(i);
         if (cv < cvn)
           {
            return -1;
           }
         if (cv > cvn)
           {
            return 1;
           }
         i++;
        }

      // Every shared position matched, so the shorter string comes first: "ab" against "abc" gives
      // -1.
      if (v1 < v2)
        {
         return -1;
        }
      else if (v1 == v2)
        {
         return 0;
        }
      else
        {
         return 1;
        }
     }

    /**
     * Same ordering as the two-argument version but only the first subLen characters of each
     * string count; "apple" against "apricot" with subLen 2 compares "ap" with "ap" and returns 0,
     * and subLen 0 or below falls back to a full comparison.
     */
    public final static int compareTo(String v, String iv, int subLen)
     {
      if (subLen <= 0) return compareTo(v, iv);
      if (v == null)
        {
         if (iv == null)
           {
            return 0;
           }
         else
           {
            return -1;
           }
        }
      else if (iv == null)
        {
         return 1;
        }

      int i = 0;
      // Each side is cut to subLen or to its own length, whichever is shorter, so a string shorter
      // than subLen can still sort before a longer one.
      int v1 = Math.min(subLen, v.length());
      int v2 = Math.min(subLen, iv.length());
      int min = Math.min(v1, v2);
      while (i < min)
        {
         char cv = v.charAt(i);
         char cvn = iv.charAt(i);
         if (cv < cvn)
           {
            return -1;
           }
         if (cv > cvn)
           {
            return 1;
           }
         i++;
        }

      if (v1 < v2)
        {
         return -1;
        }
      else if (v1 == v2)
        {
         return 0;
        }
      else
        {
         return 1;
        }
     }

	/**
	 * Splits a char into two bytes, high byte first: 'A' (0x0041) becomes {0x00, 0x41}.
	 */
	public final static byte[] toByta(char c)
	{
		byte[] rt = new byte[2];		
		rt[0] = (byte)((c >> 8) & 0xFF);
		rt[1] = (byte)((c >> 0) & 0xFF);
		return rt;
	}
	
	public final static byte[] toByta(char[] c)
	{
		if (c == null) return null;
		int len = c.length;
		// Each char takes exactly two bytes, high byte first, so the result is twice as long as
		// the input.
		byte[] rt = new byte[len * 2];
		int bCounter = 0;		
		for (int i=0;i<len;i++)
		  {
			char temp = c[i];
			rt[bCounter++] = (byte)((temp >> 8) & 0xFF);
			rt[bCounter++] = (byte)((temp >> 0) & 0xFF);
		  }		
		return rt;
	}
	
	/**
	 * Inverse of toByta(char); any array that is not exactly two bytes long, and null, gives char
	 * 0.
	 */
	public final static char toChar(byte[] b)
	{
		if (b != null)
		  {
			if (b.length != 2) return 0;
			int h = (b[0] & 0xFF);
			h <<= 8;
			h |= ((b[1] & 0xFF) << 0);
			return (char)h;
		  }
		else
		  {
		  return 0;
		  }
	}
	
	public final static char[] toCharA(byte[] b)
	{
		// An odd byte count cannot form whole chars, so it gives null just like a null input.
		if (b != null && (b.length%2) == 0)
		  {
			char[] rt = new char[b.length/2];			
			int b_count = 0;
			int len = rt.length;
			for (int i=0;i<len;i++)
			  {
				byte[] temp = new byte[2];
				temp[0] = b[b_count++];temp[1] = b[b_count++];
				rt[i] = toChar(temp);
			  }
			return rt;
		  }
		else
		  {
		  return null;
		  }
	}
	
	public final static char[] toCharA(char[] b, int[] args)
	{
		// Copies the half-open range [args[0], args[1]).
		char[] rt = Arrays.copyOfRange(b,args[0],args[1]);		
		return rt;
	}

	@Override
	public void equalsImplementMeToo() 
	{
	}
	
	@Override
	public void finalize()
	{
	 // Clears the value through the same path as an explicit free().
	 free();
	}

	@Override
	public int hashCode()
	{
	 // Delegates to computeHashCode, which hashes the same string compareTo and equals look at.
	 return computeHashCode();
	}

	@Override
	public int comsumeColumn()
	{
	    // A string value takes one column in the delimited text form.
	    return 1;
	}

	@Override
	 public int nextOffset(char[] liner, int startpos, int endpos, DBSplitters splitters)
	    {
           // colSplitterPos counts how many characters of the column splitter have matched so far
           // plus one, and expectedColSplitter is the next character the splitter needs.
           int colSplitterPos = 1;
           String mySplitter = splitters.column();
           int mySpliterLen = mySplitter.length();
           char expectedColSplitter = mySplitter.charAt(0);
		   int row = startpos;      
           while (row < endpos)
            {
              if (expectedColSplitter == liner[row]) 
                {
                  if (colSplitterPos >= mySpliterLen)
                    {
                      // The whole splitter matched, so the result is the index just past its last
                      // character, where the next column starts.
                      return row + 1;
                    }
                  else
                    {
                     expectedColSplitter = mySplitter.charAt(colSplitterPos);
                     colSplitterPos++;
                    }
                 }
               else if (colSplitterPos != 1)
                 {
                  // A partial match broke off, so the scan steps back and, after the increment
                  // below, restarts one character after where that match began. With splitter "||"
                  // on "a|b||c" the mismatch at 'b' rescans 'b', the pair at indexes 3 and 4
                  // matches and 5 is returned.
                  row -= colSplitterPos - 1;
                  colSplitterPos = 1;
                  expectedColSplitter = mySplitter.charAt(0);		        
                 }
              row +=1;
             }

	      // No complete splitter before endpos, so the column runs to endpos.
	      return endpos;
	    }

	@Override
	 public int nextOffset(String liner, int startpos, int endpos, DBSplitters splitters)
	    {
           int colSplitterPos = 1;
           String mySplitter = splitters.column();
           int mySpliterLen = mySplitter.length();
           char expectedColSplitter = mySplitter.charAt(0);
		   int row = startpos;      
           while (row < endpos)
            {
              if (expectedColSplitter == liner.charAt(row)) 
                {
                  if (colSplitterPos >= mySpliterLen)
                    {
                      return row + 1;
                    }
                  else
                    {
                     expectedColSplitter = mySplitter.charAt(colSplitterPos);
                     colSplitterPos++;
                    }
                 }
               else if (colSplitterPos != 1)
                 {
                  row -= colSplitterPos - 1;
                  colSplitterPos = 1;
                  expectedColSplitter = mySplitter.charAt(0);		        
                 }
              row +=1;
             }

	      return endpos;
	    }
	 
	/**
	 * Skips one serialized value: two prefix bytes plus the length they hold, or just the two
	 * bytes when that length is zero or negative. Fewer than two bytes left gives -1.
	 */
	@Override
	public int nextOffset(ArrayX_Byte args, int startpos)
	                    {   
	                     int captionLen;
	                     int argsLength = args.size();
	                     int byteCount = 0;			 
	                     if (argsLength - (startpos + byteCount) < 2)
	                       {                    
	                        return -1;
	                       }
	                     else
	                       {
	                        captionLen = DataType_ByteArray.toInt_ByteASmallX(args,startpos + byteCount);
	                        byteCount += 2;						
	                        if (captionLen > 0)
	                          {
	                           byteCount += captionLen;
	                          }
	                       }              			
	                     return startpos + byteCount;
	     }
	 
	@Override
	public boolean serializedFromByteArray(ArrayX_Byte args, int startpos, int endpos, DataType receiver)
	{   
	  int captionLen;
	  int argsLength = args.size();
	  // Reads never go past the real buffer size, even when the caller's endpos is larger.
	  if (endpos > argsLength) endpos = argsLength;
	  int byteCount = 0;

	  // Fewer than two bytes cannot hold the length prefix, so nothing is read.
	  if (endpos - (startpos + byteCount) < 2)
	    {                    
	     return false;
	    }
	  else
	    {
	     // receiver is cast to this class below, so it must be a DataType_StringUTF8.
	     captionLen = DataType_ByteArray.toInt_ByteASmallX(args,startpos + byteCount);
		 if (captionLen < 0)
		  {
		    return false;
		  }
		 else if (captionLen == 0)
                  {
                   ((DataType_StringUTF8)receiver).setValue("");
                   return true;				   
				  }
		 else // captionLen > 0
		  {
		   byteCount += 2;
		   // The string bytes must end within endpos: with startpos 0, a length of 3 and endpos 5
		   // the check is 0 + 2 + 3 > 5, which is false, so the read goes ahead.
		   if (startpos + byteCount + captionLen > endpos)
		     {
		      return false;
		     }
		   else
		     {		      
             byteCount += captionLen;			 
                 // Writes the decoded text straight into the receiver's field, skipping the two
                 // prefix bytes.
                 try
                   {                
                    ((DataType_StringUTF8)receiver).value = new String(args.toArray(startpos + 2,startpos+2 + captionLen),"UTF-8");
                   }
                 catch (UnsupportedEncodingException e)
                   {
                    return false;
                   }
		     }
		  }
	    }               
	  return true;
	 }

	@Override
	public DataType_StringUTF8 serializedFromByteArray(ArrayX_Byte args, int startpos, int endpos)
	{   
	  // Unlike the receiver variant this returns a new instance, and null signals a short or
	  // cut-off buffer.
	  DataType_StringUTF8 rt = null;
	  int captionLen;
	  int argsLength = args.size();
	  if (endpos > argsLength) endpos = argsLength;
	  int byteCount = 0;

	  if (endpos - (startpos + byteCount) < 2)
	    {                    
	     return null;
	    }
	  else
	    {
	     captionLen = DataType_ByteArray.toInt_ByteASmallX(args,startpos + byteCount);
		 if (captionLen < 0)
		  {
		    // A negative length gives an instance whose value is null, so isNull() is true for it.
		    rt = new DataType_StringUTF8("");		   
			rt.free();
			return rt;
		  }
		 else if (captionLen == 0)
		  {
		   return new DataType_StringUTF8("");
		  }
		 else // captionLen > 0
		  {
		   byteCount += 2;
		   if (startpos + byteCount + captionLen > endpos)
		     {
		      return null;
		     }
		   else
		     {		      
                 byteCount += captionLen;
                 // Decodes the captionLen bytes right after the two-byte prefix.
                 rt = new DataType_StringUTF8(args,startpos + 2,captionLen);                 
		     }
		  }
	    }               
	  return rt;
	 }

	/**
	 * pos_Outer[0] is both the read position on entry and the position after the consumed value on
	 * exit, so a caller can read consecutive values by passing the same array again.
	 */
	public DataType_StringUTF8 serializedFromByteArray_WithNextOffset(ArrayX_Byte args, int[] pos_Outer, int endpos)
	{   
	  DataType_StringUTF8 rt = null;
	  int captionLen;

	  int startpos = pos_Outer[0];
	  int limit = endpos;
	  if (limit > args.size()) limit = args.size();
	  int byteCount = 0;
	  if (limit > args.size()) limit = args.size();

	  if (limit - (startpos + byteCount) < 2)
	    {
		 // When too few bytes are left the cursor moves to endpos, the caller's bound before
		 // clamping, so the caller's loop ends.
		 pos_Outer[0] = endpos;
	     return null;
	    }
	  else
	    {
	     captionLen = DataType_ByteArray.toInt_ByteASmallX(args,startpos + byteCount);
		 if (captionLen < 0)
		  {
		    // A negative length consumes only the two prefix bytes and yields null.
		    pos_Outer[0] = startpos + byteCount + 2;
		    return null;
		  }
		 else if (captionLen == 0)
		  {
	       pos_Outer[0] = startpos + byteCount + 2;
		   return new DataType_StringUTF8("");
		  }
		 else // captionLen > 0
		  {
		   byteCount += 2;
		   if (startpos + byteCount + captionLen > limit)
		     {
		      // A value cut off by the buffer end moves the cursor to the clamped limit and yields
		      // null.
		      pos_Outer[0] = limit;
		      return null;
		     }
		   else
		     {		      
           	 // On success the cursor moves past the prefix and the string bytes: startpos 10 with
           	 // a length of 4 leaves the cursor at 16.
           	 pos_Outer[0] = startpos + 2 + captionLen;
             rt = new DataType_StringUTF8(args,startpos + 2,captionLen);
		     }
		  }
	    }               
	  return rt;
	 }

	@Override
	public void free()
	{
	 // Null is how this type marks a null value; isNull, size and the serializers all check for
	 // it.
	 value = null;
	}

	@Override
	public boolean isEmpty()
	{
	 // Only a non-null, zero-length value counts as empty, so a null value is not empty.
	 if (value != null && value.length() == 0) return true;
     return false;
	}

	@Override
	public boolean isNull()
	{
	 if (value == null) return true;
	 return false;
	}

	public int length()
	{
	 // Counts UTF-16 chars, not UTF-8 bytes; a null value counts as 0.
	 return size();
	}

	@Override
	public DataType_StringUTF8 newCopy()
	{
	 return new DataType_StringUTF8(this);
	}

	@Override
	public DataType_StringUTF8 newEmpty()
	{
	 return new DataType_StringUTF8();
	}

	@Override
	public DataType_StringUTF8 newInstance(String liner, int[] args, DBSplitters splitters)
	{
	 return new DataType_StringUTF8(liner, args);
	}

	@Override
	public DataType_StringUTF8 newInstance(byte[] bytesl, int[] args)
	{
	 return new DataType_StringUTF8(bytesl, args);
	}

	@Override
	public DataType_StringUTF8 newInstance(char[] liner, int[] args, DBSplitters splitters)
	{
	 return new DataType_StringUTF8(liner, args);
	}

	@Override
	public int serializedToByteArray(ArrayX_Byte args, int offset)
	{
	  int byteCount = 0;
	  try
	    {
         if (value == null)
           {
            // A null value becomes the two bytes 0xFF 0xFF, set apart from the 0x00 0x00 written
            // for an empty value.
            if (args.length() < (offset+2)) args.setLength(offset+2);
            args.setValueAt(offset+byteCount, (byte)0xFF);
            byteCount += 1;
            args.setValueAt(offset+byteCount, (byte)0xFF);
            byteCount += 1;
           }
         else if (value.length() == 0)
           {
             if (args.length() < (offset+2)) args.setLength(offset+2);
             args.setValueAt(offset+byteCount, (byte)0);
             byteCount += 1;
             args.setValueAt(offset+byteCount, (byte)0);
             byteCount += 1;
           }
         else
           {
             // The prefix stores the UTF-8 byte count, not the char count: "héllo" is 5 chars but
             // 6 bytes because é takes two, so 0x00 0x06 and six bytes are written and offset + 8
             // is returned.
             byte[] valBytes = value.getBytes("UTF-8");
             int valBytesLength = valBytes.length;

             // The buffer is grown first so that the two prefix bytes and the string bytes all
             // fit.
             if (args.length() < (byteCount + offset + 2 + valBytesLength)) args.setLength(byteCount + offset + 2 + valBytesLength);  
             // Only the low 16 bits of the byte count fit in the prefix, high byte first.
             args.setValueAt(offset+byteCount, (byte)((valBytesLength >> 8) & 0xff));
             byteCount += 1;
             args.setValueAt(offset+byteCount, (byte)(valBytesLength & 0xff));
             byteCount += 1;		   
             args.setValueReplace(offset + byteCount, valBytesLength, valBytes);
             byteCount += valBytesLength;
          }
	    }
	  catch (UnsupportedEncodingException e)
	    {
	     e.printStackTrace();
         args.setValueAt(offset+byteCount, (byte)0);
         byteCount += 1;
         args.setValueAt(offset+byteCount, (byte)0);
         byteCount++;
	    }
	  // Returns the index just past the written data, where the next value can be written.
	  return offset + byteCount;
	}

	@Override
	public int serializedToCharArray(ArrayX_Char args, int offset, DBSplitters splitters)
	{        
	  if (value != null)
	    {
          if (value.length() == 0) return offset;
          int valLen = value.length();                    
          StringBuilder newSB = new StringBuilder(valLen + 30);
          newSB.setLength(0);
          newSB.append(value);

          int lastFoundIndex = 0;
          String colVal = splitters.column();
          while (lastFoundIndex < newSB.length())
            {
             // Each column splitter in the value is replaced so it cannot be taken for a column
             // boundary.
             lastFoundIndex = newSB.indexOf(colVal,lastFoundIndex);
             if (lastFoundIndex == -1) break;
             newSB.replace(lastFoundIndex, lastFoundIndex + colVal.length(), splitters.columnReplace());
             // The search resumes after the inserted replacement, so a replacement that itself
             // contains the splitter is not replaced again.
             lastFoundIndex += splitters.columnReplace().length();
            }
	      
          lastFoundIndex = 0;          
          String lineVal = splitters.line();
          while (lastFoundIndex != -1)
            {
             // Line splitters are replaced the same way so the value cannot end a record early.
             lastFoundIndex = newSB.indexOf(lineVal,lastFoundIndex);
             if (lastFoundIndex != -1)
               {
                newSB.replace(lastFoundIndex, lastFoundIndex + lineVal.length(), splitters.lineReplace());
               }
            }

            // The buffer is grown before chars are set one by one from offset onward.
            if (args.length() < offset + newSB.length()) args.setLength(offset + newSB.length());
            for (int i=0;i<newSB.length();i++) {args.setValueAt(offset,newSB.charAt(i));offset++;}
        }
	  return offset;
	}

	@Override
	public int sizeDataType()
	{
	 return 0;
	}

	public char[] toCharArray()
	{
	  if (value != null && value.length() != 0)
	    {
	     return value.toCharArray();
	    }	
	  // Null and empty values both give the shared empty array from ArrayX_Char.
	  return ArrayX_Char.ArrayEmpty;
	}

	@Override
	public String toString()
    {
     // Can return null for a null value; serializedToString returns "" instead.
     return value;
    }

	@Override
	public int computeHashCode()
	{
	 return value.hashCode();
	}

	@Override
	public void convertFrom(DataType receiver)
	{
	  if (receiver.getDataTypeID() == getDataTypeID())
	    {
		 // Same type: the string reference is shared, and a null source value gives a null value
		 // here.
		 value = ((DataType_StringUTF8)receiver).value;
	    }
	  else
	    {
		 // Any other type goes through its text form, so a null result there becomes "".
		 serializedFromString(receiver.serializedToString());
	    }
	}

	@Override
	public int getDataTypeID()
	{
	 // equals and convertFrom compare this ID to tell a string value from other data types.
	 return 14;
	}

	@Override
	public int getDataTypeSizeMinForSteamByteArray()
	{
	 // Two bytes are the least one serialized value can take: the length prefix with no string
	 // bytes.
	 return 2;
	}

	@Override
    public void serializedFromString(String iVal)
    {      
     // Null and empty input both give "", so this never produces a null value.
     if (iVal == null || iVal.length() == 0) value = "";
     else                                    value = new String(iVal);
    }   

	@Override
	public void serializedFromString_WithPreProcessing(String iVal, Formatter_DataType formatter)
	{
	 UtilzForDB.serializedFromString_WithPreProcessing_Default(iVal, this, formatter);
	}

	@Override
	public void serializedFromDouble(double receiver)
	{
          // The double is narrowed to float before formatting, so digits beyond float precision
          // are lost.
          this.serializedFromString(new DataType_FloatPre6((float)receiver).serializedToString());		  
	}

	@Override
	public void serializedFromLong(long receiver)
	{           
          this.serializedFromString(String.valueOf(receiver));
	}

	@Override
	public double serializedToDouble()
	{
          DataType_FloatPre6 rt = new DataType_FloatPre6(0.0F);
          rt.convertFrom(this);
          // The text is parsed through a float, so the result carries only float precision.
          return rt.toFloat();
	}

	@Override
	public long serializedToLong()
	{
        // Parsing is left to DataType_Long.convertFrom, which takes this value through its text
        // form.
        DataType_Long rt = new DataType_Long(0L);
        rt.convertFrom(this);
        return rt.toLong();
	}

	@Override
	public String serializedToString()
	{
	 if (value == null) return "";
	 return value;
	}

	@Override
	public String serializedToString_WithPostProcessing(Formatter_DataType formatter)
	{
	 return UtilzForDB.serializedToString_WithPostProcessing_Default(this, formatter);
	}

	@Override
	public int compareTo(DataType iValue)
	{
	 // Any non-null argument is cast to this class, so only string values can be compared here.
	 if (iValue == null) 	             
	     return 1;
	 else      
	     return DataType_StringUTF8.compareTo(value, ((DataType_StringUTF8)iValue).value);
	}

	public int compareTo(String iValue)
	{
	  return DataType_StringUTF8.compareTo(value,iValue);
	}
	
	public final int compareTo(String iValue, int subLen)
	{
	 return DataType_StringUTF8.compareTo(value,iValue, subLen);
	}
	
	@Override
	public	int compareTo(DataType iValue, int subLen)
	{
	 // Uses toValue, so iValue must hold a String or null.
	 return compareTo((String)iValue.toValue(), subLen);	
	}

	@Override
	public	boolean canConvertViaNumeric()
	{
	 return false;
	}
	
	@Override
	public	DataType_StringUTF8 serializedFromCharArray(ArrayX_Char receiver, int[] pos_outerrange, DBSplitters splitters)
	{
      int pos_X = 0;
      int endpos = pos_outerrange[1];      
      int aim_len = endpos-pos_outerrange[0];
      if (aim_len <= 0)
        {
          return new DataType_StringUTF8("");
        }

	  String tempCol = splitters.columnReplace();
      String tempLine = splitters.lineReplace();

      // A range shorter than both replacement strings cannot contain either one, so it is copied
      // as is without the StringBuilder.
      if (aim_len < Math.min(tempCol.length(), tempLine.length()))
        {	     
         return new DataType_StringUTF8(receiver.getRoot(), pos_outerrange);
        }
            
	  StringBuilder sbValueSerialize = new StringBuilder(aim_len+30);
      sbValueSerialize.setLength(0);
	  sbValueSerialize.append(receiver.substringX(pos_outerrange[0], pos_outerrange[1]));

	  pos_X = 0;
      while (pos_X != -1)
    	{
    	  // Each column replacement string becomes the column splitter again.
    	  pos_X = sbValueSerialize.indexOf(tempCol, pos_X);
		  if (pos_X == -1) break;
		  sbValueSerialize.replace(pos_X, pos_X + tempCol.length() ,splitters.column());
    	}
	  pos_X = 0;
      while (pos_X != -1)
    	{
    	  // Each line replacement string becomes the line splitter again; the search resumes after
    	  // the inserted splitter.
    	  pos_X = sbValueSerialize.indexOf(tempLine, pos_X);
		  if (pos_X != -1)
		    {		     
		     sbValueSerialize.replace(pos_X, pos_X + tempLine.length() ,splitters.line());
		     pos_X += splitters.line().length();
		    }
    	}

      return new DataType_StringUTF8(sbValueSerialize.toString());
	}

	@Override
	public	DataType_StringUTF8 serializedFromString(String receiver, int[] pos_outerrange, DBSplitters splitters)
	{
      int pos_X = 0;
      int endpos = pos_outerrange[1];      
      int aim_len = endpos-pos_outerrange[0];
      if (aim_len <= 0)
        {
          return new DataType_StringUTF8("");
        }

	  String tempCol = splitters.columnReplace();
      String tempLine = splitters.lineReplace();

      if (aim_len < Math.min(tempCol.length(), tempLine.length()))
        {	     
         // Too short to hold a replacement string, so the range is copied as is.
         return new DataType_StringUTF8(receiver.substring(pos_outerrange[0], pos_outerrange[1]));
        }
            
	  StringBuilder sbValueSerialize = new StringBuilder(aim_len+30);
      sbValueSerialize.setLength(0);
	  sbValueSerialize.append(receiver.substring(pos_outerrange[0], pos_outerrange[1]));

	  pos_X = 0;
      while (pos_X != -1)
    	{
    	  pos_X = sbValueSerialize.indexOf(tempCol, pos_X);
		  if (pos_X == -1) break;
		  sbValueSerialize.replace(pos_X, pos_X + tempCol.length() ,splitters.column());
    	}
	  pos_X = 0;
      while (pos_X != -1)
    	{
    	  pos_X = sbValueSerialize.indexOf(tempLine, pos_X);
		  if (pos_X != -1)
		    {		     
		     sbValueSerialize.replace(pos_X, pos_X + tempLine.length() ,splitters.line());
		    }
    	}

      return new DataType_StringUTF8(sbValueSerialize.toString());
	}

	@Override
	public void setValue(DataType iValue)
	{
	 // The other value's toValue result is cast to String, and a null argument gives "".
	 value = iValue != null ? (String)iValue.toValue() : "";
	}

	public void setValue(String iValue)
	{
	 if (iValue != null) value = iValue;
	 else                value = "";
	}

	public void setValue(char[] iValue)
	{
	 // Null and zero-length arrays both give "".
	 value = iValue != null && iValue.length > 0 ? String.valueOf(iValue) : "";
	}

	public void setValue_ToNull()
	{
	 // The only setter that produces a null value; every other setValue falls back to "".
	 value = null;
	}

	@Override
	public Object toValue()
	{
	 return (Object)value;
	}

	public int size()
	{
	 // A null value counts as length 0, the same as "".
	 if (value == null) return 0;
	 return value.length();
	}

	// iMode: 0 = trim left, 1 = trim right, 2 = trim both (also used for out-of-range modes)
	public final boolean trimSpace(int iMode)
	{
	  // Every char up to and including ' ' counts as whitespace. Returns true only when the value
	  // changed: with mode 0, "  ab " becomes "ab " and true is returned.
	  if (iMode < 0 || iMode > 2) iMode = 2;
	 
	  if (value == null) return false;
	  int len = value.length();
      if (len != 0) 
        {
          int st = 0;
          
          int count = len;
          if (iMode == 0 || iMode == 2)
            {
             while ((st < len) && (value.charAt(st) <= ' ')) 	                 
            	 st++;
            }
          // st equal to count means every char was whitespace, so the else branch clears the
          // value.
          if (st != count)
            {
         	     if (iMode == 1 || iMode == 2)
                 {
                  while ((st < len) && (value.charAt(len - 1) <= ' '))
                     len--;                 
                 }
         	     if (st == len)
         	    	 value = "";
         	     else
         	     {
         	      // Nothing was cut from either end, so the value stays as it is and false is
         	      // returned.
         	      if (st == 0 && len == value.length())
         	      {
         	    	  return false;
         	      }
         	      else
         	      {
         	       value = value.substring(st, len);
         	      }
         	     }
            }
          else
            {
             value = "";
            }
          return true;
        }
      // A null or already empty value is left as it is and reports no change.
      return false;
	}
}
