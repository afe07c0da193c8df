/*
 * Saves an array of DataType values to a file and reads it back. The file layout is a header, made
 * of a DataType_Long node count followed by a DataType_StringUTF8 title, and then each non-null
 * value's serialized bytes back to back. Reading parses the header through readHeader, then reads
 * everything after the title and splits it into values by calling the prototype's nextOffset and
 * serializedFromByteArray in turn. A header count of -1 marks a null array and 0 an empty one, and
 * the reader returns null and an empty array for those. Writing always deletes an existing file
 * and rewrites it whole. In append mode, the old values are read back first and written ahead of
 * the new ones.
 */
package com.gartano.android.database_lite;

import android.util.Log;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

//===========================================================================================================
public class Utilz_Serializer
{
	/**
	 * Writes the count at file offset 0 and the title right after it. Returns the file position
	 * where node data must start.
	 */
	private static final long writeHeader(FileAccessRandom_Binary dFile, long nodes_Count, String title, ArrayX_Byte tmpBuffer) throws IOException 
	{
		if (title==null) title="";

		dFile.getDir();
		dFile.getName();
		// Reserves 8 bytes for the count plus 4 per title char as headroom for the title's encoded
		// form. For example, title "ab" gives 16. The buffer only grows, and it is never shrunk
		// here.
		int		len = 8 +(4*title.length());
		if (tmpBuffer.length()<len) tmpBuffer.setLength(len);
		DataType_Long 		count = new DataType_Long(0L);
		count.setValue(nodes_Count);

		long filePos = 0;
		int r;
		// The count is serialized at buffer offset 0, and only the r bytes actually produced are
		// written.
		r = count.serializedToByteArray(tmpBuffer, 0);
		dFile.write(filePos, tmpBuffer.getRoot(), 0, r);
		filePos += r;

		//----------------------------------------------------
		DataType_StringUTF8 TitleAsPersistence = new DataType_StringUTF8(title);
		// The title is serialized at buffer offset 0 as well. This overwrites the count bytes,
		// which are already on disk, and the title is written at the position just past them.
		r = TitleAsPersistence.serializedToByteArray(tmpBuffer, 0); 
		dFile.write(filePos, tmpBuffer.getRoot(), 0, r );
		filePos += r;

		//----------------------------------------------------
		return filePos;
	}
	//---------------------------------------------------------------------------
	private final static boolean readHeader(FileAccessRandom_Binary dFile, StringBuilder title, long[] infoResult, ArrayX_Byte tmpBuffer) throws IOException
	{
		// infoResult[0] = nodes count
		// infoResult[1] = buffer offset after the title
		// infoResult[2] = title length
		// infoResult[3] = file position where the nodes begin
		new DataType_Int(0);
		// The parse may return a different instance, so this variable is reassigned with the parse
		// result below.
		DataType_Long nodes_Count = new DataType_Long(0L);

		// The title is decoded from at most the file's length in bytes.
		final int   READ_BUFFER_SIZE = (int) dFile.length();
		// Single-slot holder that the WithNextOffset parsers read as the start offset and update
		// to the offset just past the parsed value.
		final int[] nextOffset = new int[1];

		// Holding dFile's monitor keeps the two reads and their parsing together against other
		// code that synchronizes on the same file object.
		synchronized (dFile)
		{
			int totalRead, read1;
			long     filePos = 0;
			///////////////////////////////////// + + + + + + + + + + + + + +
			//			Read count of nodes
			read1 = nodes_Count.sizeDataType();
			tmpBuffer.setLength(read1); 
			totalRead = dFile.read(filePos, tmpBuffer.getRoot(), 0, read1);
			// Trims the buffer to the bytes actually read so that the parser never sees stale data
			// from an earlier use.
			tmpBuffer.setLength(totalRead);

			nextOffset[0] = 0;
			nodes_Count = nodes_Count.serializedFromByteArray_WithNextOffset(tmpBuffer, nextOffset, totalRead);
			// A count that cannot be parsed, for example from a file shorter than the count, makes
			// the header unreadable.
			if (nodes_Count == null) return false;
			// Advances by the count's fixed size, not by nextOffset, because nextOffset is reset
			// to 0 for the title parse below.
			filePos += nodes_Count.sizeDataType();
			infoResult[0] = nodes_Count.toLong();

			//			Read title
			//------------------------------------------------
			DataType_StringUTF8 TitleAsPersistence = new DataType_StringUTF8("");
			// The title's encoded length is not known in advance, so up to the whole file length
			// is read from just after the count. Any node data that is also read is simply ignored
			// here.
			read1 = READ_BUFFER_SIZE;
			tmpBuffer.setLength(read1); 
			totalRead = dFile.read(filePos, tmpBuffer.getRoot(), 0, read1);
			tmpBuffer.setLength(totalRead);

			nextOffset[0] = 0; 
			TitleAsPersistence = TitleAsPersistence.serializedFromByteArray_WithNextOffset(tmpBuffer, nextOffset, totalRead);
			if (TitleAsPersistence == null)
			{
				Log.d("9443","TableDefinition_StreamPersistence.zUtilz_ReadProperty() -- EXCEPTION - Null Title !!!!  ReadBufferSize=["+tmpBuffer.length() +"], totalRead=[" +totalRead+"], nextPosition[0]="+nextOffset[0]+"]......."+"(Point AAAA - Abort)");
				return false;
			}

			title.setLength(0);
			title.append(TitleAsPersistence.serializedToString());

			// After the title parse, nextOffset holds the title's encoded size in bytes, counted
			// from filePos. For example, if the count takes 8 bytes and nextOffset ends at 10,
			// node data begins at file position 18, which is stored in infoResult[3].
			infoResult[1] = nextOffset[0];
			// This is the title length in chars, not its encoded byte length.
			infoResult[2] = title.length();
			infoResult[3] = filePos + infoResult[1]; 
		}
		//------------------------------------------------
		return true;
	}
	//---------------------------------------------------------------------------
	/**
	 * Read array of data from a file.<br/>
	 * 
	 * 
	 * @param dataValue			: An object, will be used as prototype to create array of persistence object (will be read from where, stored in a file (by '.zUtils_SerializedToFile())<br/>
	 * @param path	: the full path of directory, where stores file.<br/>
	 * @param fileNameLogicOfNode : the file-name of stored file, which will be read.<br/>
	 * @param stringBuilderTMP : in beginning of function, it will be clear and be used for storing temporary string.<br/>
	 * @param logInto : will be append info for processing.<br/>
	 * @return an array of persistence objects, which was read from file.<br/>
	 * @throws IOException : something wrongs when reading/accessing file.<br/>
	 */
	public final static DataType[]  zUtils_SerializedFromFile(DataType dataValue, String path, String fileNameLogicOfNode, StringBuilder stringBuilderTMP, StringBuilder logInto) throws IOException
	{
		final String  header = "\nserializedFromFile_SearchDomain()";
		final boolean  writeLogged = (logInto != null);
		
		if (writeLogged) logInto.append(header+"...............(ENTER)\n");
		
		File        f = new File(path, fileNameLogicOfNode); 
		// A missing path, or one that is not a regular file, gives an empty array rather than null
		// or an exception.
		if (!f.isFile()||!f.exists())
		{
			if (writeLogged) logInto.append(header+".............FileNotFound     (EXIT)\n");
			return new DataType[0];
		}
		
		// The caller's builder, if given, receives the title from the header. It is cleared first,
		// so any earlier content is lost.
		StringBuilder sb = stringBuilderTMP; if (sb == null) sb = new StringBuilder();
		ArrayX_Byte tmpBuffer = new ArrayX_Byte(); 
		FileAccessRandom_Binary dFile = FileAccessRandom_Binary.newInstance(f,  true, false);
		sb.setLength(0); 
		int r;
		long[] writeResult = new long[4];

		//-------------------
		if (readHeader(dFile, sb, writeResult, tmpBuffer) == false)
		{
			dFile.close(); 
			return new DataType[0]; 
		}
		
		//-------------------
		long  nodes_Count =  writeResult[0];
		// A negative count is the marker for a null array, so null is returned. A zero count gives
		// an empty array. Only these two count values change the result; the count does not limit
		// how many values are parsed.
		if( nodes_Count < 0) { dFile.close(); return null; }
		if (nodes_Count == 0) { dFile.close(); return new DataType[0]; }
		 
		//-------------------------------------------------------
		long  posBegin = writeResult[3];
		// The count only sizes the list. It is cast to int here.
		ArrayList<DataType> accumulatedList = new ArrayList<DataType>((int)nodes_Count);
		// Reads everything from the start of node data. The request is the whole file length,
		// which is at least the remaining bytes; r is what actually arrived and bounds all
		// parsing.
		int		pos = 0, readBufferSize =(int) dFile.length();
		tmpBuffer.setLength(readBufferSize);
		r = dFile.read(posBegin, tmpBuffer.getRoot(), 0, readBufferSize);
		tmpBuffer.setLength(r);
     
		int k;
		DataType node;
		// Each pass asks the prototype where the value at pos ends (k), and the loop then moves
		// pos to k. Parsing stops at the end of the data or when k is negative or past r.
		for (; pos < r; pos = k) 
		{ 
			k = dataValue.nextOffset(tmpBuffer, pos);
			if (k < 0 || k > r) break;
			 
			node = dataValue.serializedFromByteArray(tmpBuffer, pos, r);
			// A value that fails to parse is dropped, but pos still moves on to k through the loop
			// update, so later values are still read.
			if (node == null) continue;

			accumulatedList.add(node);
			if (writeLogged) logInto.append(header+"  [" +path +"/" +fileNameLogicOfNode +"] ==> [" + node.serializedToString() +"]..."); 
		} 

		if (writeLogged) logInto.append(header+" .............  Count= [" +accumulatedList.size() +"]............................(EXIT)");
		dFile.close();
		return accumulatedList.toArray(new DataType[accumulatedList.size()]);
	}
	
	//---------------------------------------------------------------------------
	public final static long         zUtils_SerializedToFile(DataType protoTypeInstance, DataType[] flattenValues, boolean append
				, String path, String fileNameLogicOfNode, String title, StringBuilder log)
				throws IOException
	{
		final String       mesg = "\nserializedToFile_SearchDomain(), append=["+append+"] ";
		boolean    writeLogged = (log != null);

		if (writeLogged)  {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]...........(ENTER)\n"); }

		// Without a prototype, the file is left untouched and 0 is returned.
		if (protoTypeInstance == null)
		{
			if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]...........(EXIT - Cached Empty)\n");}
			return 0;
		}

		//------------------------------------------------------------------------------
		if (title == null) title=" ";

		//////////////////////////////////////////////////////////////////////////////////
		File        f = new File(path, fileNameLogicOfNode); 
		// A directory at the target path is reported as -1, and nothing is written.
		if (f.isDirectory())
		{
			if (writeLogged) { log.append(mesg); log.append("....THIS IS DIRECTORY...........(EXIT)\n");}
			return -1;
		}

		// An existing file is always deleted before writing, so even without append the new
		// content fully replaces the old.
		if (UtilzFile.isFileExisted(path, fileNameLogicOfNode))
		{
			if(append)
			{
				StringBuilder sb = new StringBuilder(0);
				try
				{
					// Old values are read with the same prototype used for the new ones, so both
					// must share one byte format.
					DataType[] olds = zUtils_SerializedFromFile(protoTypeInstance, path, fileNameLogicOfNode, sb, log);
					if (olds != null && olds.length > 0)
					{
						// Old values come first and new values follow. For example, 2 old and 3
						// new give a 5-element array. With a null new array, the merge keeps just
						// the old values.
						int j = olds.length, last = (flattenValues == null) ? 0 : flattenValues.length;
						DataType[] merged = Arrays.copyOf(olds, j +last);
						for (int i = 0; i < last; ++j, ++i) merged[j] = flattenValues[i];
						flattenValues = merged;
					}
				}
				catch(IOException e)
				{
					// keep only the new values
				}
			}
			//////////////////////////////////////////////////////////////////////////////////
			UtilzFile.deleteFile(path, fileNameLogicOfNode); 
			// A fresh File object for the same path is made after the delete, and writing then
			// starts from an empty file.
			f = new File(path, fileNameLogicOfNode);
		}

		//------------------------------------------------------------------------------
		ArrayX_Byte tmpBuffer = new ArrayX_Byte(); 
		FileAccessRandom_Binary dFile = FileAccessRandom_Binary.newInstance(f,  true, false);
		int r;
		long nodes_Count, filePos;

		// A null array is saved as a header with count -1 and no nodes, which the reader turns
		// back into null.
		if (flattenValues == null)
		{
			writeHeader(dFile, -1L, title , tmpBuffer);
			if (writeLogged) {log.append(mesg); log.append("....CountTotalToWrite=[-1] (Null array input)...............");}
			dFile.close();
			return -1;
		}
		// An empty array is saved as a header with count 0, which the reader turns back into an
		// empty array.
		if (flattenValues.length == 0)
		{
			writeHeader(dFile, 0L, title , tmpBuffer);
			if (writeLogged) {log.append(mesg); log.append("....CountTotalToWrite=[0] (Empty array input)...............");}
			dFile.close();
			return 0;
		}

		// The stored and returned count includes null slots, which are skipped below. The reader
		// uses the count only for its sign and zero, so those skipped slots do not affect parsing.
		nodes_Count = (long)flattenValues.length;
		filePos = writeHeader(dFile, nodes_Count, title , tmpBuffer);
		////////////////////////////////////////////////////////////////////////////////

		if (writeLogged) {log.append(mesg); log.append("....CountTotalToWrite=["+nodes_Count+"]...............");}

		for (DataType  currentNode: flattenValues)
		{
			if (currentNode == null) continue;

			if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"] ===> [" +currentNode.serializedToString() +"]..."); }
			//------------------------------------------
			r = currentNode.serializedToByteArray(tmpBuffer, 0);

			dFile.write(filePos, tmpBuffer.getRoot(), 0, r);
			filePos += r;
			//------------------------------------------
		}
		
		dFile.close();
		if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]... Count=["+nodes_Count+"]....... (EXIT)");}

		return nodes_Count;
	}
	//---------------------------------------------------------------------------
	public final static long         zUtils_SerializedToFile(DataType[] flattenValues, boolean append
			, String path, String fileNameLogicOfNode, String title, StringBuilder log)
			throws IOException
	{
		final String       mesg = "\nserializedToFile_SearchDomain(), append=["+append+"] ";
		boolean    writeLogged = (log != null);

		// Unlike the prototype overload, a null or empty array returns 0 here without creating,
		// changing or deleting the file.
		if (flattenValues == null) {if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]...........(EXIT - Cached Empty)\n");} return 0;}
		
		if (flattenValues.length == 0) {if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]...........(EXIT - Cached Empty)\n");} return 0;}

		// The first non-null element serves as the prototype. If every element is null, nothing is
		// written and 0 is returned.
		DataType protoTypeInstance = null;
		for(DataType one : flattenValues)
		{ if (one == null) continue; protoTypeInstance = one; break; }
		
		if (protoTypeInstance == null) {if (writeLogged) {log.append(mesg); log.append("....["+path+"/"+fileNameLogicOfNode+"]...........(EXIT - Cached Empty)\n");} return 0;}

		// The original array is passed on unchanged, null slots included, and the prototype
		// overload skips those slots.
		return zUtils_SerializedToFile(protoTypeInstance, flattenValues, append
			, path, fileNameLogicOfNode, title, log);
	}

}
//===========================================================================================================
