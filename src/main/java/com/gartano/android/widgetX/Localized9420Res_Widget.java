/*
 * Holds this package's localized strings in enums with Thai, English and Chinese columns and
 * serves them by enum-constant name. loadResource builds one instance per language and registers
 * each with Localized9420. Each instance fixes a column index at construction, and getString and
 * getArrayString read that column from the constant whose name matches the request. A name that
 * matches no constant returns the not-found value.
 */
package com.gartano.android.widgetX;

import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.LocalizedResource9420X;

/**
 * Localise Text หรือ String สำหรับ Language ตางๆ
 */

public class Localized9420Res_Widget extends LocalizedResource9420X {

	/**
	 * Array-valued entries; both constants carry the empty array in every column.
	 */
	public enum MapperX_AString {
		xA000_Header("UnUsed", emptyArray, emptyArray, emptyArray),

		xZ000_Header("UnUsed", emptyArray, emptyArray, emptyArray) ;

		public final String xNameFull ;
		public final String[] xTH ;
		public final String[] xEN ;
		public final String[] xCN ;

		private MapperX_AString(String aNameFull, String[] aTHtravel, String[] aEN, String[] aCN) {
			xNameFull = aNameFull;
			xTH = aTHtravel;
			xEN = aEN;
			xCN = aCN;
		}
	}


	/**
	 * Single-string entries; the lookup key is the constant's name, not its xNameFull text.
	 */
	public enum MapperX_String {
		xA000_Header( "UnUsed",
									"ไทย",
									"English",
									"Chiniese"),
		xDialog_Msg01( "xDialog_Msg01",
									 "\nไม่มีรายการ\nเพิ่มรายการโดย พิมพ์ข้อความในช่องข้างบน \nแล้วกด...",
									 "\nNo items\nAdd item by pressing...",
									 "\n列表为空\n在以上空格输入添加目录\n再按..."),
		xDialog_Msg02( "xDialog_Msg02",
									 "เพิ่มรายการใหม่ด้วยข้อความ",
									 "Add new item with",
									 "添加目录..."),
		xDialog_Msg03( "xDialog_Msg03",
									 "มีข้อความอยู่ในรายการแล้ว",
									 "Item already existed",
									 "数据已经存在"),

		xZ000_Header("UnUsed",	"ไทย",	"English",	"Chiniese");

		public final String xNameFull ;
		public final String xTH ;
		public final String xEN ;
		public final String xCN ;

		MapperX_String(String aNameFull, String aTHtravel, String aEN, String aCN) {
			xNameFull = aNameFull;
			xTH = aTHtravel;
			xEN = aEN;
			xCN = aCN;
		}
	}


	static private final String[] emptyArray = new String[0];

	private final int langIndex;

	
	private Localized9420Res_Widget(String aLanguage)
	{
		// Index 0 is Thai, 1 is English and 2 is Chinese; a language name that matches none of the
		// three keeps index 0.
		int index = 0;
		if (Localized9420.xName_TH.compareTo(aLanguage) == 0) {
			index = 0;
		}
		else if (Localized9420.xName_US.compareTo(aLanguage) == 0) {
			index = 1;
		}
		else if (Localized9420.xName_CN.compareTo(aLanguage) == 0) {
			index = 2;
		}

		langIndex = index;
	}


	public static final void loadResource()
	{
		// Each registration pairs a Localized9420 language key with an instance fixed to the
		// matching column.
		Localized9420Res_Widget r = new Localized9420Res_Widget(Localized9420.xName_TH);
		Localized9420.addResources(Localized9420.TH,r );

		r = new Localized9420Res_Widget(Localized9420.xName_US);
		Localized9420.addResources(Localized9420.US,r );

		r = new Localized9420Res_Widget(Localized9420.xName_CN);
		Localized9420.addResources(Localized9420.CN,r );
	}


	@Override
	public String[] getArrayString(Object context, String name)
	{
		MapperX_AString myMappingName;
		try {
			// valueOf throws for a name with no constant, and that case becomes the not-found
			// array below.
			myMappingName = MapperX_AString.valueOf(name);
		} catch (IllegalArgumentException e) {
			myMappingName = null;
		}
		String[] isFoundString;

		if (myMappingName == null) {
			isFoundString = Localized9420.xLocalizedNotFound_ArrayString;
		}
		else if (this.langIndex == 0) { // Thailand
			isFoundString = myMappingName.xTH;
		}
		else if (this.langIndex == 1) { // Aus/UK/UnitedStates
			isFoundString = myMappingName.xEN;
		}
		else if (this.langIndex == 2) { // China
			isFoundString = myMappingName.xCN;
		}
		else {
			isFoundString = Localized9420.xLocalizedNotFound_ArrayString;
		}

		return isFoundString;
	}


	@Override
	public String getLandSize_NameUnit() {
		// Returns the not-found marker, because this resource defines no land-size unit.
		return "LocalizedNotFound";    // Not Found
	}


	@Override
	public double getLandSize_Size(double aSizeSourceInRai) {
		// Returns the same constant whatever the argument.
		return 3.4284903929942E14;
	}


	@Override
	public String getString(Object context, String name)
	{
		MapperX_String myMappingName;
		try {
			// Same name lookup as getArrayString, but it returns a single string, and the literal
			// not-found marker is the fallback.
			myMappingName = MapperX_String.valueOf(name);
		} catch (IllegalArgumentException e) {
			myMappingName = null;
		}
		String isFoundString ;

		if (myMappingName == null) {
			isFoundString = "LocalizedNotFound";
		}
		else if (this.langIndex == 0) { // Thailand
			isFoundString = myMappingName.xTH;
		}
		else if (this.langIndex == 1) { // Aus/UK/UnitedStates
			isFoundString = myMappingName.xEN;
		}
		else if (this.langIndex == 2) { // China
			isFoundString = myMappingName.xCN;
		}
		else {
			isFoundString = "LocalizedNotFound";
		}

		return isFoundString ;
	}

}
