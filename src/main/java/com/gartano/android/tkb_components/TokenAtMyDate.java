/*
 * Represents one date/time formatting token, or a separator marker, and saves and restores an
 * array of token lists (groups) as an encrypted file. serializedToFile writes each list's size
 * into the file's identification header after "ArrayInfo" and flattens all tokens into one string
 * array, with separators stored as a tag string. It writes a plain file, encrypts it to a derived
 * name and then deletes the plain file. serializedFromFile reverses this: decrypt, load, delete
 * the plain copy, then split the flat array back into lists by those sizes.
 * serializedFromFileWithDefault falls back to resource defaults per group when nothing loads.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.text.Spannable;

import com.gartano.android.database_lite.DataType;
import com.gartano.android.database_lite.DataType_Int;
import com.gartano.android.database_lite.DataType_StringUTF8;
import com.gartano.android.database_lite.Utilz_Serializer;
import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.UtilzFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TokenAtMyDate {

	public final static int NUMBER_OF_GROUP = 5;
	private final String formatting;
	/**
	 * Set only by newSeparator and newCopy; the file format carries it through the tag string, not
	 * through this flag.
	 */
	protected boolean isSeparator = false;

	public String stringClipped;
	public Spannable stringSpannable;

	/**
	 * Parses the sizes that serializedToFile appended and truncates the builder at "ArrayInfo".
	 * For example, "9420AtMyDate.datArrayInfo3,-1,0," yields [3,-1,0] and leaves
	 * "9420AtMyDate.dat". Text after the last comma is ignored, and a non-numeric field throws
	 * NumberFormatException.
	 */
	private static List<Integer> extractArrayInfo(StringBuilder stringBuilder) {
		int id = stringBuilder.indexOf("ArrayInfo");
		if (id < 0) return null;
		String string = stringBuilder.substring(id + "ArrayInfo".length());
		stringBuilder.delete(id, stringBuilder.length());
		List<Integer> result = new ArrayList<>();
		int start = 0;
		while (start < string.length()) {
			int end = string.indexOf(",", start);
			if (end < 0) break;
			result.add(Integer.valueOf(string.substring(start, end)));
			start = end + 1;
		}
		return result;
	}

	/**
	 * Two nulls compare equal; exactly one null compares unequal.
	 */
	private static boolean equalStrings(String string1, String string2) {
		if (string1 != null && string2 != null) {
			return string1.compareTo(string2) == 0;
		}
		return string1 == string2;
	}

	/**
	 * Any Exception or Error while loading is swallowed, so a missing or unreadable file ends up
	 * as defaults. Individual null lists inside a non-empty result are kept as they are.
	 */
	private List[] loadListsOrDefault(Context context) {
		List[] lists = null;
		try {
			lists = serializedFromFile(context, true);
		} catch (Exception e) {
		} catch (Error e) {
		}
		if (lists == null || lists.length == 0) {
			lists = getNewCopyOrDefault(context, lists);
		}
		return lists;
	}

	/**
	 * Works in place and casts every element to TokenAtMyDate. Duplicates are removed first, so
	 * afterwards at most one separator can sit at each end.
	 */
	public static void checkDupSeparator(List tokenList) {
		if (tokenList == null) {
			return;
		}
		// remove dup separator
		for (int i = tokenList.size(); --i > 0; ) {
			if (((TokenAtMyDate) tokenList.get(i)).isSeparator()
					&& ((TokenAtMyDate) tokenList.get(i - 1)).isSeparator()) {
				tokenList.remove(i);
			}
		}
		// remove separator at end
		int i = tokenList.size() - 1;
		if (i >= 0 && ((TokenAtMyDate) tokenList.get(i)).isSeparator()) {
			tokenList.remove(i);
		}
		// remove separator at start
		if (tokenList.size() > 0 && ((TokenAtMyDate) tokenList.get(0)).isSeparator())
			tokenList.remove(0);
	}

	public static TokenAtMyDate newEmpty() {
		return newInstance("");
	}

	public static TokenAtMyDate newInstance(String formatting) {
		return new TokenAtMyDate(formatting);
	}

	/**
	 * The separator's formatting text comes from a resource. equals ignores the flag, so it
	 * matches a plain token with the same text.
	 */
	public static TokenAtMyDate newSeparator(Context context) {
		TokenAtMyDate t = TokenAtMyDate.newInstance(
				context.getString(R.string.item_break_atmydatetime));
		t.isSeparator = true;
		return t;
	}

	TokenAtMyDate(String formatting) {
		this.formatting = formatting;
	}

	/**
	 * Ignores this and compares only the formatting strings of the two arguments.
	 */
	public boolean compareEqual(TokenAtMyDate t1, TokenAtMyDate t2) {
		if (t1 != null && t2 != null) {
			return equalStrings(t1.getFormatting(), t2.getFormatting());
		}
		return t1 == t2;
	}

	/**
	 * Order-sensitive: lists holding the same tokens in a different order are unequal.
	 */
	public boolean compareEqualDeep(List list1,
			List list2) {

		if (list1 == null || list2 == null) {
			return list1 == list2;
		}
		if (list1.size() != list2.size()) {
			return false;
		}
		for (int i = 0; i < list1.size(); i++) {
			if (!compareEqual((TokenAtMyDate) list1.get(i), (TokenAtMyDate) list2.get(i)))
				return false;
		}

		return true;
	}

	@Override
	public boolean equals(Object o2) {
		if (o2 == null || !(o2 instanceof TokenAtMyDate)) return false;
		return compareEqual(this, (TokenAtMyDate) o2);
	}

	/**
	 * Plain name of the temporary file; the stored file uses the name derived from it by
	 * UtilzTkb.getNameEncypted.
	 */
	protected String getFileName() {
		return "9420AtMyDate.dat";
	}

	public String getFormatting() {
		return formatting;
	}

	/** Get default values in Resource */
	public List[] getNewCopyOrDefault(Context context, List... lists) {

		// With no lists, every group is loaded fresh from resources. Otherwise each list is copied
		// shallowly, so the tokens are shared. Missing or null slots get that group's default, and
		// lists beyond size are dropped. For example, [L0,null] gives [copy of L0, default1,
		// default2, default3, default4].
		int size = getNumberOfGroupDefault();
		if (lists == null || lists.length == 0) {
			List[] arrayOfLists = new ArrayList[size];
			arrayOfLists[0] = UtilzTkb.getListAtMyDateDefault(context, 0);
			arrayOfLists[1] = UtilzTkb.getListAtMyDateDefault(context, 1);
			arrayOfLists[2] = UtilzTkb.getListAtMyDateDefault(context, 2);
			arrayOfLists[3] = UtilzTkb.getListAtMyDateDefault(context, 3);
			arrayOfLists[4] = UtilzTkb.getListAtMyDateDefault(context, 4);
			return arrayOfLists;
		}
		List[] arrayOfLists = new ArrayList[size];
		for (int i = 0; i < size; i++) {
			List temp = null;
			if (i < lists.length && lists[i] != null) {
				temp = new ArrayList(lists[i]);
			}
			if (temp == null) temp = UtilzTkb.getListAtMyDateDefault(context, i);
			arrayOfLists[i] = temp;
		}
		return arrayOfLists;
	}

	/**
	 * Hook used by the loader, so a subclass can produce its own token type.
	 */
	protected TokenAtMyDate getNewInstance(String formatting) {
		return TokenAtMyDate.newInstance(formatting);
	}

	protected TokenAtMyDate getNewSeparator(Context context) {
		return TokenAtMyDate.newSeparator(context);
	}

	public int getNumberOfGroupDefault() {
		return 5;
	}

	protected String getTagSeparator(Context context) {
		return context.getString(R.string.tag_item_break_atmydatetime);
	}

	/**
	 * Checks only the encrypted file name, not the temporary plain file.
	 */
	public boolean isFileExisted() {
		String path = UtilzFile.getPATH_SDCardInt();
		String fileName = UtilzTkb.getNameEncypted(getFileName());
		return UtilzFile.isFileExisted(path, fileName);
	}

	public boolean isSeparator() {
		return isSeparator;
	}

	/**
	 * Copies both the formatting text and the separator flag.
	 */
	public TokenAtMyDate newCopy() {
		TokenAtMyDate tokenAtMyDate =
		new TokenAtMyDate(getFormatting());
		tokenAtMyDate.isSeparator = isSeparator();
		return tokenAtMyDate;
	}

	@SuppressWarnings("unchecked")
	public List<TokenAtMyDate> newCopy(Context context, List tokenList) {
		if (tokenList == null) {
			tokenList = new ArrayList<>();
		}
		List<TokenAtMyDate> tokenList2 = new ArrayList<>();
		tokenList2.addAll(tokenList);
		return tokenList2;
	}

	/**
	 * Returns false without deleting when the encrypted file is absent.
	 */
	public boolean removeFile() {
		String path = UtilzFile.getPATH_SDCardInt();
		String fileName = getFileName();
		String fileNameEncrypted = UtilzTkb.getNameEncypted(fileName);
		if (isFileExisted()) {
			return UtilzFile.delete(path, fileNameEncrypted, null);
		} else {
			return false;
		}
	}

	/**
	 * Reads an int count followed by that many UTF-8 strings, advancing oInOutOffset past each
	 * one. An unreadable or negative count gives null. An unreadable item becomes an empty-string
	 * token. Every token is created as a plain, non-separator token.
	 */
	public List serializedFromByteArray_WithNextOffset(ArrayX_Byte arrayX_Byte,
				int[] oInOutOffset) {
		if (arrayX_Byte == null) return null;
		int mValidSize = arrayX_Byte.size();

		DataType_Int dataType_Int = new DataType_Int(0);
		dataType_Int = dataType_Int.serializedFromByteArray_WithNextOffset(
				arrayX_Byte, oInOutOffset, mValidSize);
		if (dataType_Int == null) return null;
		if (dataType_Int.toInt() < 0) return null;
		int size = dataType_Int.toInt();
		List<TokenAtMyDate> list = new ArrayList<>(size);
		DataType_StringUTF8 item = new DataType_StringUTF8("");
		for (int i = 0; i < size; i ++) {
			DataType_StringUTF8 oneItem = item.serializedFromByteArray_WithNextOffset(arrayX_Byte,
					oInOutOffset, mValidSize);
			String string = oneItem == null ? "" : oneItem.toString();
			TokenAtMyDate oneTokenAtMyDate = newInstance(string);
			list.add(oneTokenAtMyDate);
		}
		return list;
	}

	public List<TokenAtMyDate>[] serializedFromFile(Context context,
			String fileDirectory, String fileName) throws IOException {

		// Derives the encrypted name, then delegates with both names.
		String fileNameEncrypted = UtilzTkb.getNameEncypted(fileName);
		return serializedFromFile(context,
				fileDirectory,
				fileNameEncrypted,
				fileName);
	}

	public List<TokenAtMyDate>[] serializedFromFile(Context context,
			String fileDirectory,
			String fileNameEncrypted,
			String fileName) throws IOException {

		// An empty or null encrypted name skips decryption and reads fileName directly.
		boolean encrypted = fileNameEncrypted != null && fileNameEncrypted.length() > 0;
		DataType_StringUTF8 dataType = new DataType_StringUTF8("");
		StringBuilder identification = new StringBuilder();
		StringBuilder additionalInformation = new StringBuilder();

		// if the file is encrypted, decrypt it first
		if (encrypted)
			UtilzTkb.decryptFile(UtilzTkb.getCode(fileName), fileDirectory,
							fileNameEncrypted, fileName, false);
		// then load the plain file and delete it
		DataType[] data = Utilz_Serializer
				.zUtils_SerializedFromFile(dataType, fileDirectory, fileName,
						identification, additionalInformation);
		// The plain copy is deleted whatever the load result, so only the encrypted file stays on
		// disk.
		UtilzFile.delete(fileDirectory, fileName, null);

		if (data == null) {
			return null;
		}
		List<Integer> arrayInfo = extractArrayInfo(identification);
		// No header sizes and no data means an empty array. Data without header sizes is unusable
		// and gives null.
		if ((data.length == 0) && (arrayInfo == null)) {
			return new ArrayList[0];
		}
		if (arrayInfo == null) {
			return null;
		}
		if (arrayInfo.size() == 0) {
			return new ArrayList[0];
		}
		
		// current runs through the flat data across all lists. For example, sizes [2,-1,1] with
		// data [a,TAG,b] give [[a,separator], null, [b]]. The sizes must therefore sum to at most
		// data.length.
		int current = 0;
		List<TokenAtMyDate>[] lists = new ArrayList[arrayInfo.size()];
		String TagSeparator = getTagSeparator(context);
		for (int i = 0; i < arrayInfo.size(); i++) {
			int size = arrayInfo.get(i);
			if (size < 0) {
				lists[i] = null;
			} else {
				List<TokenAtMyDate> list = new ArrayList<>();
				for (int count = 0; count < size; count++) {
					String string = data[current ++].toString();
					TokenAtMyDate token;
					if (equalStrings(TagSeparator, string)) {
						token = getNewSeparator(context);
					} else {
						token = getNewInstance(string);
					}
					list.add(token); // NonNull
				}
				lists[i] = list;
			}
		}
		return lists;
	}

	/**
	 * Uses the default directory and getFileName; an IOException is printed and reported as null.
	 */
	public @SuppressWarnings("unchecked") List[] serializedFromFile(
			Context context, boolean goodFileName) {

		String fileDirectory = UtilzFile.getPATH_SDCardInt();
		String fileName = getFileName();
		try {
			return serializedFromFile(context, fileDirectory, fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List[] serializedFromFileWithDefault(Context context) {
		return loadListsOrDefault(context);
	}

	/**
	 * A null list is written as size -1.
	 */
	public int serializedToByteArray(List list,
			ArrayX_Byte arrayId, int oInOutOffset) {

		// The reader's count check treats this -1 as a null list.
		if (list == null) {
			return new DataType_Int(-1).serializedToByteArray(arrayId,
					oInOutOffset);
		}

		// Writes the count first, then one string per token, in the layout
		// serializedFromByteArray_WithNextOffset reads. The return value is the offset after the
		// last write.
		DataType_Int size = new DataType_Int(list.size());
		oInOutOffset = size.serializedToByteArray(arrayId, oInOutOffset);

		for (int i = 0; i < list.size(); i++) {
			String string;
			TokenAtMyDate t = (TokenAtMyDate) list.get(i);
			// A null element is written as an empty string.
			if (t == null) {
				string = "";
			} else {
				string = t.getFormatting();
			}

			DataType_StringUTF8 item_size = new DataType_StringUTF8(string);
			if (string == null) item_size.free(); // survived but isNull

			oInOutOffset = item_size.serializedToByteArray(arrayId,
					oInOutOffset);
		}
		return oInOutOffset;
	}

	/**
	 * @param lists <br>
	 *            can have NULL list<br>
	 * @return < 0 error<br>
	 * */
	public long serializedToFile(Context context, List... lists) {
		// Returns 0 after clearing files when given no lists, the serializer's non-negative result
		// on success, and -1 when encryption fails or an IOException occurs.
		String fileDirectory = UtilzFile.getPATH_SDCardInt();
		String fileName = getFileName();
		String fileNameForId = getFileName();
		try {
			String fileNameEncrypted = UtilzTkb.getNameEncypted(fileName);
			long result = 0;
			
			if (lists == null || lists.length == 0) {  // Empty files

				// Deletes both the plain and the encrypted file, so a later load finds nothing and
				// falls back to defaults.
				if (UtilzFile.isFileExisted(fileDirectory, fileName))
					UtilzFile.delete(fileDirectory, fileName, null);
				if (UtilzFile.isFileExisted(fileDirectory, fileNameEncrypted))
					UtilzFile.delete(fileDirectory, fileNameEncrypted, null);

			} else {
				
				// The header is the file name plus "ArrayInfo" plus each size followed by a comma.
				// For example, [[a,S], null, []] gives "9420AtMyDate.datArrayInfo2,-1,0," with
				// totalItem 2.
				StringBuilder IDPartInfo = new StringBuilder();
				IDPartInfo.append(fileNameForId == null ? "" : fileNameForId);
				int numberOfArray = lists.length;
				String sizeString;
				int totalItem = 0;
				IDPartInfo.append("ArrayInfo");
				for (int i = 0; i < numberOfArray; i++) { // get Array size
					List<TokenAtMyDate> list = lists[i];
					int size;
					if (list == null) size = -1;
					else size = list.size();
					sizeString = String.valueOf(size);
					IDPartInfo.append(sizeString);
					IDPartInfo.append(",");
					if (size < 0) size = 0; // a null list adds no items
					totalItem += size;
				}

				// Create Arraies of Data
				DataType[] arrayDatas = new DataType[totalItem * 2];
				String TagSeparator = getTagSeparator(context);
				int arrayIndex = 0;
				// Null and empty lists add no entries, so the data holds exactly the tokens in
				// list order.
				for (int i = 0; i < numberOfArray; i++) { // add Data
					List<TokenAtMyDate> list = lists[i];
					if (list == null) continue;
					if (list.size() == 0) continue;
					for (int id = 0; id < list.size(); id++) {
						DataType_StringUTF8 oneItem = new DataType_StringUTF8("");
						TokenAtMyDate token = list.get(id);
						// A null token or a null formatting is written as a freed (null) value
						// rather than a string.
						if (token == null) {
							oneItem.free();
						} else {
							// Separators are stored as the tag string, which the loader turns back
							// into separator tokens.
							if (token.isSeparator()) {
								oneItem.setValue(TagSeparator);
							} else {
								if (token.getFormatting() == null) {
									oneItem.free();
								} else {
									oneItem.setValue(token.getFormatting());
								}
							}
						}
						arrayDatas[arrayIndex ++] = oneItem;
					}
				}

				DataType_StringUTF8 Ttype;
				Ttype = new DataType_StringUTF8("");
				result = Utilz_Serializer.zUtils_SerializedToFile(Ttype,
						arrayDatas, false, fileDirectory, fileName, IDPartInfo
								.toString(), null);
				if (result < 0) { // Error
					// Do nothing

				} else if (fileNameEncrypted != null
						&& fileNameEncrypted.length() > 0) { // When success && need
													// encrypt file

					String fileNameEncryptedTarget = UtilzTkb.getNameEncypted(fileName);
					// If encryption fails, the partial target is removed and the call reports -1.
					if (!UtilzTkb.encryptFile(UtilzTkb.getCode(fileName),
							fileDirectory, fileName, fileNameEncryptedTarget, true)) {
						UtilzFile.delete(fileDirectory, fileNameEncryptedTarget, null);
						result = -1;
					}
				}

				// The plain file is always deleted, including after a failed write.
				UtilzFile.delete(fileDirectory, fileName, null);
			}
			
			return result;

		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Debug dump: a null list prints one line, while an empty list prints nothing beyond the size
	 * header.
	 */
	public String toString(List... lists) {
		
		StringBuilder stringBuilder = new StringBuilder(
				"List<" + getClass().getSimpleName() + "> ");
		if (lists == null) {
			stringBuilder.append(" Array=null\n");
		} else if (lists.length == 0) {
			stringBuilder.append(" Size=[0]\n");
		} else {
			int number = lists.length;
			stringBuilder.append(" Size=[");
			stringBuilder.append(number);
			stringBuilder.append("]\n");
			for (int i = 0; i < number; i++) {
				List<TokenAtMyDate> list = lists[i];
				if (list == null) {
					stringBuilder.append(" List [").append(i)
							.append("] == null\n");
					continue;
				} else {
					for (int j = 0; j < list.size(); j++) {
						TokenAtMyDate token = list.get(j);
						stringBuilder.append(" List [").append(i);
						stringBuilder.append("]:[").append(j).append("] == ");
						stringBuilder.append("[").append(token.getFormatting())
								.append("]\n");
						stringBuilder.append("..........\n\n");
						stringBuilder.append(".................\n");
					}
				}
			}
		}

		return stringBuilder.toString();
	}

}
