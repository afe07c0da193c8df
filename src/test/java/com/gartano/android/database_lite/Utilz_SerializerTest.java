package com.gartano.android.database_lite;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Utilz_SerializerTest
{
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	private DataType[] roundTrip(DataType[] values) throws Exception
	{
		String path = dir.getRoot().getAbsolutePath();
		Utilz_Serializer.zUtils_SerializedToFile(values[0], values, false, path, "values.dat", "title", null);
		return Utilz_Serializer.zUtils_SerializedFromFile(values[0], path, "values.dat", null, null);
	}

	@Test
	public void eachTypeIsReadBackAsWritten() throws Exception
	{
		DataType[][] samples = {
			{ new DataType_StringUTF8("สวัสดี hello"), new DataType_StringUTF8("") },
			{ new DataType_Int(-7), new DataType_Int(Integer.MAX_VALUE) },
			{ new DataType_Long(Long.MIN_VALUE), new DataType_Long(1234567890123L) },
			{ new DataType_Date(1700000000000L) },
			{ new DataType_IntArray(new int[] {3, -1, 0x0E01}, true), new DataType_IntArray(new int[0], true) },
			{ new DataType_ByteArray(new byte[] {1, 0, -1, 127}, new int[] {0, 4}) },
		};
		for (DataType[] values : samples) {
			DataType[] read = roundTrip(values);
			assertEquals(values.length, read.length);
			for (int i = 0; i < values.length; i++) {
				assertEquals(values[i].serializedToString(), read[i].serializedToString());
			}
		}
	}

	@Test
	public void emptyNullAndMalformedFiles() throws Exception
	{
		String path = dir.getRoot().getAbsolutePath();
		DataType proto = new DataType_Int(0);
		assertEquals(0, Utilz_Serializer.zUtils_SerializedToFile(proto, new DataType[0], false, path, "empty.dat", null, null));
		assertEquals(0, Utilz_Serializer.zUtils_SerializedFromFile(proto, path, "empty.dat", null, null).length);
		assertEquals(-1, Utilz_Serializer.zUtils_SerializedToFile(proto, null, false, path, "null.dat", null, null));
		assertNull(Utilz_Serializer.zUtils_SerializedFromFile(proto, path, "null.dat", null, null));
		assertEquals(0, Utilz_Serializer.zUtils_SerializedFromFile(proto, path, "missing.dat", null, null).length);

		DataType[] values = { new DataType_Int(1), new DataType_Int(2), new DataType_Int(3) };
		roundTrip(values);
		File f = new File(path, "values.dat");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) { raf.setLength(f.length() - 2); }
		DataType[] cut = Utilz_Serializer.zUtils_SerializedFromFile(proto, path, "values.dat", null, null);
		assertEquals("[1, 2]", Arrays.toString(Arrays.stream(cut).map(DataType::serializedToString).toArray()));
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) { raf.setLength(3); }
		assertEquals(0, Utilz_Serializer.zUtils_SerializedFromFile(proto, path, "values.dat", null, null).length);
	}
}
