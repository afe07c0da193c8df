/*
 * Offers static lookups of localized strings that all forward to Localized9420, passing either the
 * caller's context object or this package's own token object. connectResource registers this
 * package's Thai, English and Chinese resources with Localized9420, and the token-based lookups
 * use those resources to reach the widget strings.
 */
package com.gartano.android.widgetX;

import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Localized9420Res;

import java.util.Locale;

/**
 * Localise Text หรือ String สำหรับ Language ตางๆ
 */

public class Localized9420_Widget {

	public static  String xLocalizedNotFound_String = "LocalizedNotFound";
	public static Localized9420Res_Widget.MapperX_String xMapperX_String = Localized9420Res_Widget.MapperX_String.xA000_Header;

	/**
	 * An instance of a private class, so only this class can hand it out; the token-based
	 * overloads pass it as the lookup context.
	 */
	public static Object xMyPkg = new MyPackageToken() ;
	private static final class MyPackageToken {
		private MyPackageToken(){}
	}


	public static final void connectResource() {
		Localized9420Res_Widget.loadResource() ;
	}


	public static String getString(Localized9420Res_Widget.MapperX_String aMapperX_String, String xMyPkg_xApp_Prfx) {
		// The enum constant's name is the key; for example, xDialog_Msg03 is looked up as
		// "xDialog_Msg03".
		String isFoundString = Localized9420.getString(xMyPkg, aMapperX_String.name(), xMyPkg_xApp_Prfx);
		return isFoundString ;
	}


	public static String getString(Object context, String name, String xPackage_xApp_Prefix) {
		String isFoundString = Localized9420.getString(context, name, xPackage_xApp_Prefix);
		return isFoundString ;
	}


	public static String getString(Object context, Locale aLocale, String name, String xPackage_xApp_Prefix) {
		String isFoundString = Localized9420.getString(context, aLocale, name, xPackage_xApp_Prefix);
		return isFoundString ;
	}


	public static String getString(String name, final String xPackage_xApp_Prefix) {
		String isFoundString = Localized9420.getString(xMyPkg, name, xPackage_xApp_Prefix);
		return isFoundString ;
	}


	public static String getString(Locale aLocale, String name, String xPackage_xApp_Prefix ) {
		String isFoundString = Localized9420.getString(xMyPkg, aLocale, name, xPackage_xApp_Prefix) ;
		return isFoundString ;
	}


	/**
	 * Forwards the constant's name to the string overload below; the parameter is
	 * Localized9420Res's enum, not this package's.
	 */
	public static String getString_System(Localized9420Res.MapperX_String aMapperX_String, String xPrefix) {
		String	isFoundString = getString_System(aMapperX_String.name(), xPrefix) ;
		return isFoundString ;
	}


	public static String getString_System(String aStr, String xPackage_xApp_Prefix) {
		String isFoundString = Localized9420.getString_System(aStr, xPackage_xApp_Prefix) ;
		return isFoundString ;
	}
}
