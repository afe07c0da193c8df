/*
 * Keeps a subject and content text pair as a token, and saves and loads groups of these tokens
 * either as a file or inside a byte array. serializedToFile flattens every list into two string
 * entries per token and adds a trailer: the file name, "ArrayInfo", then each list's size followed
 * by a comma, with -1 for a null list. It then encrypts the result when the encrypted name is
 * non-empty and removes the plain file. serializedFromFile decrypts into a temporary plain file,
 * reads the flat entries and the trailer, deletes that file, and uses parseArrayInfo to regroup
 * the entries in pairs. serializedFromFileWithDefault falls back to getDefaultNewCopy when reading
 * yields nothing.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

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

public class TokenAtMyKey {

	public final String subject ;
	public final String content ;
	/**
	 * Cached result of getClippedText; once set it is returned without measuring again, until
	 * something sets it back to null.
	 */
	public String stringClipped ;

	/**
	 * Filled from string resources on the first call of the matching getter; later calls reuse the
	 * cached value and ignore their context.
	 */
	private static String blankTrxSubject ;
	private static String blankTrxContent ;


	protected TokenAtMyKey(String p_subject, String p_content){
		subject = p_subject ;
		content = p_content ;
	}


	/**
	 * Returned by getNumberOfGroupDefault, which getDefaultNewCopy uses when it pads or trims the
	 * caller's lists.
	 */
	public static final int NUMBER_OF_GROUP = 3 ;

	/**
	 * A null string is written as a freed value, so the reader gets a missing string back. Returns
	 * the offset just past the written bytes, for chaining.
	 */
	private static int serializeStringToByteArray(String s, ArrayX_Byte outArray, int nextOffset){
		DataType_StringUTF8 dt = new DataType_StringUTF8(s);
		if (s == null)
			dt.free();

		int o = dt.serializedToByteArray(outArray, nextOffset);
		return o ;
	}


	/**
	 * Takes everything after the first "ArrayInfo", cuts sb at that marker, and parses
	 * comma-terminated integers. For example "xArrayInfo2,-1,1," gives [2,-1,1] and leaves "x" in
	 * sb. Returns null when the marker is absent. A last number with no comma after it is dropped,
	 * and a non-numeric piece throws NumberFormatException.
	 */
	private static List<Integer> parseArrayInfo(StringBuilder sb){
		// check xem string nay co chua phan ArrayInfo hay khong ?
		int startArrayInfo = sb.indexOf("ArrayInfo") ;
		if (startArrayInfo < 0) {
			// khong, sai file
			return null ;
		}

		// tim arrayInfo{size of listA + separator + size of listB + separator + ...etc}
		String arrayInfo = sb.substring(startArrayInfo + "ArrayInfo".length());
		// cat bo phan ArrayInfo khoi buffer
		sb.delete(startArrayInfo, sb.length());

		// phan giai so kich thuoc cua moi mang ( separator = ',')
		int startSub = 0 ;
		int indexSep ;

		List<Integer> rs = new ArrayList<>();

		while (startSub < arrayInfo.length()) {
			indexSep = arrayInfo.indexOf(",", startSub);
			if (indexSep < 0)
				break;

			rs.add(Integer.valueOf(arrayInfo.substring(startSub,indexSep))) ;
			startSub = indexSep + 1;
		}// while

		return rs ;
	}

		// test object null-able
	private static boolean stringsEqual(String a, String b) {

		if ((a==null) || (b==null)){
			// Object 'a' hoac 'b' chua dc khoi tao
			return (a==b) ;
		}

		return (a.compareTo(b)==0) ;
	}

	/**
	 * Uses only the two arguments, never this. Tokens match when both subject and content match,
	 * nulls included.
	 */
	public boolean compareEqual(TokenAtMyKey a, TokenAtMyKey b){

		if ((a==null)||(b==null)){
			// 'a' hoac 'b' chua dc khoi tao
			return (a==b) ;
		}

		return ((stringsEqual(a.subject,b.subject)) && (stringsEqual(a.content,b.content))) ;
	}

	@SuppressWarnings("unused")
	public boolean compareEqualDeep(List a, List b){
		if ((a==null)||(b==null)){
			// 'a' hoac 'b' chua dc khoi tao
			return (a==b) ;
		}

		if (a.size() != b.size())
			return false ;

		int i ;
		TokenAtMyKey ar,br ;

		for (i=0;i<a.size();i++){
			ar = (TokenAtMyKey)a.get(i);
			br = (TokenAtMyKey)b.get(i);
			if (! compareEqual(ar,br))
				return false ;
		}

		return true ;
	}

	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	@Override
	public boolean equals(Object o) {
		if ( (o != null) && (o instanceof TokenAtMyKey) ){
			return compareEqual(this,(TokenAtMyKey) o) ;
		}
		return false;
	}

	protected String getTextForClipping(){
		return subject ;
	}

	/**
	 * Uses getTextForClipping, which is the subject here. When that is blank it uses the first
	 * non-empty line of content instead. It then asks UtilzTkb for an ellipsized form fitted to tv
	 * with the argument 3, keeping the unclipped text when that returns null, and caches the
	 * result.
	 */
	public String getClippedText(TextView tv, float fontPixel_Size_Codient){

		if (stringClipped != null)
			return stringClipped ;

		String text = getTextForClipping();
		if (UtilzTkb.stringTrim(text).length() == 0 ) {
			// Van chua tim duoc text de clip
			text = UtilzTkb.stringTrim(UtilzTkb.stringGetFirstNonEmptyLine(content));
		}
		String rs = UtilzTkb.generateEllipsisTextWithSuffix(tv, fontPixel_Size_Codient, 3, text);
		if (rs != null)
			text = rs ;

		stringClipped = text ;
		return text ;
	}

	// mang 1 chieu luu tru Text list Key Apps save at SDcard Internal
	protected String getNameFile(){
		return "9420AtMyKey.dat" ;
	}

	public boolean isFileExisted(){
		return UtilzFile.isFileExisted(UtilzFile.getPATH_SDCardInt(), UtilzTkb.getNameEncypted(getNameFile()));
	}

	/*
	* @return {null if error + size==0 if empty}
	*/
	public List[] serializedFromFile(String filePath, String fileName) throws IOException {
		return serializedFromFile(filePath,UtilzTkb.getNameEncypted(fileName),fileName);
	}

	/*
	* @return {null if error + size==0 if empty}
	*/
	public List[] serializedFromFile(String filePath, String fileEncypted, String fileOutput) throws IOException {
		boolean encypted = (fileEncypted != null) && (fileEncypted.length() > 0) ;

		DataType_StringUTF8 type = new DataType_StringUTF8("");

		StringBuilder junk				= new StringBuilder();
		StringBuilder lastPositionBuff 	= new StringBuilder();

		if (encypted) {
			UtilzTkb.decryptFile(
					  UtilzTkb.getCode(fileOutput)
					, filePath
					, fileEncypted
					, fileOutput
					, false);
		}

		DataType[] rs = Utilz_Serializer.zUtils_SerializedFromFile(
				  type
				, filePath
				, fileOutput
				, junk
				, lastPositionBuff
		);

		UtilzFile.delete(filePath, fileOutput, null);

		if (rs == null){ return null; }

		List<Integer> arrayInfo = parseArrayInfo(junk);
		if ((rs.length == 0) && (arrayInfo == null)){ return new ArrayList[0]; }
		if (arrayInfo == null){ return null; }
		if (arrayInfo.size() == 0) { return new ArrayList[0]; }

		int arrayCount = arrayInfo.size();

		// For example, sizes [2,-1,1] with six entries give group 0 two tokens built from entries
		// 0 to 3, group 1 null, and group 2 one token built from entries 4 and 5.
		List[] rsArray = new ArrayList[arrayCount];

		int i ;
		int rsIndex   = 0 ;
		int sizeOfSub = 0 ;
		for (i=0;i<arrayCount;i++) {
			sizeOfSub = arrayInfo.get(i) ;
			// A negative size is what serializedToFile writes for a list that was null, so the
			// null is restored here.
			if (sizeOfSub < 0) {
				rsArray[i] = null;
				continue;
			}

			List sub = new ArrayList();
			String s1, s2;
			int ii;
			for (ii = 0; ii < sizeOfSub; ii++) {
				// Each token consumes two consecutive entries, subject then content, which must
				// match the order used in serializedToFile.
				s1 = rs[rsIndex++].toString();
				s2 = rs[rsIndex++].toString();
				sub.add(getToken(s1, s2));
			}// for each object của item trong sub(array)
			rsArray[i] = sub;
		}// for each sub (array) trong serialized

		return rsArray ;
	}

	public List[] serializedFromFile(Context context, boolean internal) {
		String pathInt 	= UtilzFile.getPATH_SDCardInt();
		String nameFile = getNameFile();
		try {
			// Reads the encrypted form of getNameFile from the internal storage path; an
			// IOException is printed and gives null.
			return serializedFromFile(pathInt, nameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// doc tu file, neu loi hoac rong thi dung default
	private List[] readOrDefault(Context context) {
		List[] lists = null;
		try {
			lists = serializedFromFile(context, true);
		} catch (Exception | Error e) {
		}
		// Any exception or Error while reading is swallowed, so a null or empty result always
		// falls back to getDefaultNewCopy. Passing the empty or null array as the varargs array
		// lands in its three-defaults branch.
		return ((lists == null) || (lists.length == 0)) ? getDefaultNewCopy(context, lists) : lists;
	}

	@NonNull
	public List[] serializedFromFileWithDefault(Context context) {
		return readOrDefault(context);
	}


	public static TokenAtMyKey getToken(String p_subject, String p_content){
		return new TokenAtMyKey(p_subject,p_content) ;
	}

	public int getNumberOfGroupDefault(){
		return NUMBER_OF_GROUP ;
	}

	/**
	 * Builds a fresh token from the resource strings on every call, unlike the cached getters
	 * below.
	 */
	public static TokenAtMyKey newBlankTransaction(Context context){
		return getToken(
				  context.getString(R.string.atmykey_blank_transaction_subject)
				, context.getString(R.string.atmykey_blank_transaction_content) ) ;
	}

	public static String getSubjectForBlankTrx(Context context){
		if (blankTrxSubject == null )
			blankTrxSubject = context.getString(R.string.atmykey_blank_transaction_subject);
		return blankTrxSubject ;
	}

	public static String getContentForBlankTrx(Context context){
		if (blankTrxContent == null )
			blankTrxContent = context.getString(R.string.atmykey_blank_transaction_content);
		return blankTrxContent ;
	}

	/**
	 * Calling equals on the resource strings means a token with a null subject or content is never
	 * blank.
	 */
	public boolean isBlankTransaction(Context context){
		return (getSubjectForBlankTrx(context).equals(subject))
			&&(getContentForBlankTrx(context).equals(content));
	}

	public TokenAtMyKey newCopy(){
		return new TokenAtMyKey(subject,content) ;
	}

	static public TokenAtMyKey newEmpty(){
		return new TokenAtMyKey("","");
	}
	/**
	 *
	 * @param context
	 * @param listsA
	 * @return  [0]=ListAtA NotEmpty // [1]=ListAtB NotEmpty // [2]=ListAtC NotEmpty
	 */
	public List [] getDefaultNewCopy (Context context, List...listsA) {

		// default
		if ((listsA == null) || (listsA.length == 0)) {
			ArrayList [] liA = new ArrayList[3];
			liA[0] = (ArrayList) UtilzTkb.getListAtMyKeyDefaultA(context);
			liA[1] = (ArrayList) UtilzTkb.getListAtMyKeyDefaultB(context);
			liA[2] = (ArrayList) UtilzTkb.getListAtMyKeyDefaultC(context);
			return liA ;
		}

		int numberOfGroup = getNumberOfGroupDefault() ;
		ArrayList [] liA = new ArrayList[numberOfGroup];
		int i ;
		List t ;

		for (i=0 ; i<numberOfGroup ; i++ ) {
			t = ((i<listsA.length) ? listsA[i]: null);
			liA[i] = (ArrayList) getDefaultNewCopyForceNonEmpty(context, t);
		}
		return liA ;

	}

	// when NULL = add 1 thing
	public List getDefaultNewCopyForceNonEmpty(Context context, List list) {

		if (list == null) {
			list = new ArrayList();
		}

		// co it nhat 1 thanh phan
		if (list.size() == 0)
			list.add(newBlankTransaction(context));

		ArrayList ret = new ArrayList();
		ret.addAll(list);
		return ret ;
	}


	/*
	* @param listsA
	* @return <0 if fail+ >=0 if saved ok+ =0 if no need to save
	*/
	public long serializedToFile(List...listsA) {

		String filePath = UtilzFile.getPATH_SDCardInt();

		String nameFile = getNameFile();

		String junk = getNameFile();

		try {
			String nameEncypted	= UtilzTkb.getNameEncypted(nameFile);

			if ((listsA == null)
				|| (listsA.length == 0) ) {

				// khong co gi de luu: xoa file cu
				if (UtilzFile.isFileExisted(filePath, nameFile))
					UtilzFile.delete(filePath, nameFile, null) ;
				if (UtilzFile.isFileExisted(filePath, nameEncypted))
					UtilzFile.delete(filePath, nameEncypted, null);

				return  0L ;
			}

			boolean encypted = (nameEncypted != null) && (nameEncypted.length() > 0) ;

			StringBuilder lastPositionBuff = new StringBuilder((junk == null) ? "" : junk);

			// With list sizes 2, null and 1, the trailer becomes "9420AtMyKey.datArrayInfo2,-1,1,"
			// and six entries are written.
			lastPositionBuff.append("ArrayInfo");

			int sz ;
			int arrayCount = 0;
			for (List list : listsA) {
				sz = ( (list==null) ? -1 : list.size());
				lastPositionBuff.append(String.valueOf(sz)).append(",");
				arrayCount += ((sz < 0) ? 0 : sz);
			}

			// Two entries per token; null lists add nothing here but still appear as -1 in the
			// trailer.
			DataType[] serializedArray = new DataType[2*arrayCount];

			// ghi item list and subList
			int itemIndex = 0 ;
			TokenAtMyKey item;
			DataType_StringUTF8 dtSubject;
			DataType_StringUTF8 dtMoney;
			for (List list : listsA) {

				if ((list==null) || (list.size()==0)){
					continue;
				}

				int i ;
				for (i=0;i<list.size();i++) {

					dtSubject 	= new DataType_StringUTF8("");
					dtMoney 	= new DataType_StringUTF8("");

					item = (TokenAtMyKey)list.get(i);
					// A null token, or a null subject or content, is stored as a freed value so
					// the pair layout stays at two entries per token.
					if (item == null){
						dtSubject.free();
						dtMoney.free();
					} else {
						if (item.subject == null)
							dtSubject.free();
						else
							dtSubject.setValue(item.subject);
						if (item.content != null)
							dtMoney.setValue(item.content);
						else
							dtMoney.free();
					}

					serializedArray[itemIndex++] = dtSubject ;
					serializedArray[itemIndex++] = dtMoney ;
				}
			}

			long rs = Utilz_Serializer.zUtils_SerializedToFile(
					  new DataType_StringUTF8("")
					, serializedArray
					, false
					, filePath
					, nameFile
					, lastPositionBuff.toString()
					, null
			);

			// Encryption runs only after a successful write. If it fails, the partial encrypted
			// output is removed and the result becomes -1.
			if ((rs >=0) && encypted) {
				String nameEncypted_Out = UtilzTkb.getNameEncypted(nameFile);
				boolean ok = UtilzTkb.encryptFile(
							  UtilzTkb.getCode(nameFile)
							, filePath
							, nameFile
							, nameEncypted_Out
							, true);
				if (! ok) {
					UtilzFile.delete(filePath, nameEncypted_Out, null) ;
					rs = -1L ;
				}
			}
			// The plain file is deleted after writing in every path that reaches here.
			UtilzFile.delete(filePath, nameFile, null) ;
			return rs ;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1L ;
	}




	/**
	 * Reverses getDefaultNewCopyForceNonEmpty: a list whose only item is a blank transaction
	 * becomes empty. Other lists are shallow-copied, null lists stay null, and a null or empty
	 * array is returned as is.
	 */
	public List[] removeTokenBlankTransactionNewCopy(Context context, List...listsA){

		if (listsA == null)
			return listsA ;
		if (listsA.length == 0)
			return listsA ;

		List[] listsA_removedSeparatorItems = new ArrayList[listsA.length];

		int i ;
		List list ;
		TokenAtMyKey item ;
		List removed ;

		for (i=0; i<listsA.length; i++){
			list = listsA[i];
			if (list == null)
				listsA_removedSeparatorItems[i] = null ;
			else {
				removed = new ArrayList();
				removed.addAll(list);

				if ( (removed.size() == 1)
					&& (((TokenAtMyKey) (item=(TokenAtMyKey) removed.get(0))) != null)
					&& (item.isBlankTransaction(context))){
					removed.clear();
				}

				listsA_removedSeparatorItems[i] = removed ;
			}
		}

		return listsA_removedSeparatorItems ;
	}





	/**
	 * @param refByteArray
	 * @param offset
	 * @return null if error
	 */
	public List serializedFromByteArray_WithNextOffset(ArrayX_Byte refByteArray, int[] offset) {

		if (refByteArray == null){
			return null ;
		}

		int maxPosition = refByteArray.size() ;

		// serialized item count
		DataType_Int s = new DataType_Int(0);
		s = (DataType_Int) s.serializedFromByteArray_WithNextOffset(refByteArray,offset,maxPosition);

		if (s == null) {
			return null;
		}

		int listAt = s.toInt() ;
		if (listAt < 0) {
			return null;
		}

		List r2 = new ArrayList(listAt);
		DataType_StringUTF8 serializedObj = new DataType_StringUTF8("");
		DataType_StringUTF8 sub ;
		String sub1, sub2 ;

		for (int i=0; i<listAt; i++){

			sub = ((DataType_StringUTF8) serializedObj.serializedFromByteArray_WithNextOffset(refByteArray,offset,maxPosition));
			sub1 = ((sub==null) ? null : sub.toString()) ;

			sub = ((DataType_StringUTF8) serializedObj.serializedFromByteArray_WithNextOffset(refByteArray,offset,maxPosition));
			sub2 = ((sub==null) ? null : sub.toString()) ;

			r2.add(getToken(sub1,sub2));
		}

		return r2 ;
	}


	/**
	 * Writes the layout read by serializedFromByteArray_WithNextOffset: -1 for a null list,
	 * otherwise the count and then subject and content per token. A null token writes two null
	 * strings. Returns the position after the last byte written.
	 */
	public int serializedToByteArray(List listSrc, ArrayX_Byte refByteArray, int startPosition) {
		DataType_Int s ;

		if (listSrc == null){
			s = new DataType_Int(-1);
			return s.serializedToByteArray(refByteArray, startPosition);
		}

		// luu so luong item can serialized
		s = new DataType_Int(listSrc.size());
		startPosition = s.serializedToByteArray(refByteArray, startPosition);

		// luu tung item can serialized
		TokenAtMyKey subItem = null ;
		String subject = null ;
		String content = null ;
		for (int i=0; i<listSrc.size(); i++){
			subItem = (TokenAtMyKey)listSrc.get(i);

			if (subItem == null) {
				subject = null ;
				content = null ;
			} else {
				subject = subItem.subject ;
				content = subItem.content ;
			}
			startPosition = serializeStringToByteArray(subject, refByteArray, startPosition);
			startPosition = serializeStringToByteArray(content, refByteArray, startPosition);
		}
		return startPosition ;
	}

	/**
	 * Overload for debugging rather than Object.toString. It writes a size header, then for each
	 * item its group and index, its subject, and its content between dotted lines.
	 */
	public String toString(List... listsA) {

		StringBuilder rs = new StringBuilder("List<TokenAtMyKey> ");

		if (listsA == null) {
			rs.append(" Array=null\n");
			return rs.toString();
		}
		if (listsA.length==0){
			rs.append(" Size=[0]\n");
			return rs.toString();
		}

		int size = listsA.length;
		rs.append(" Size=[").append(size).append("]\n");

		List sub ;

		TokenAtMyKey item ;
		int i, ii;
		for (i=0;i<size;i++) {
			sub = listsA[i];
			if (sub == null) {
				rs.append(" List [").append(i).append("] == null\n");
				continue;
			}
			for (ii=0; ii<sub.size(); ii++){
				item = (TokenAtMyKey)sub.get(ii);
			rs.append(" List [").append(i).append("]:[").append(ii).append("] == [").append(item.subject).append("]\n")
				.append("..........\n")
				.append(item.content).append("\n")
					.append(".................\n")
			;
			}
		}// for each sub

		return rs.toString();
	}
}
