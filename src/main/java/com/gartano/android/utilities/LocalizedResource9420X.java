/*
 * Base resource whose getters answer with the not-found sentinels from Localized9420, so a
 * subclass overrides only what it provides and every other lookup falls back to the caller's
 * default.
 */
package com.gartano.android.utilities;

public class LocalizedResource9420X {



    public  void          clear() { }


    public    String          	getLandSize_NameUnit(                                          )   { return Localized9420.xLocalizedNotFound_String; }
    public    double            getLandSize_Size(             final double defSize               )   { return Localized9420.xLocalizedNotFound_Double; }
    /**
     * Returns null rather than a sentinel; Localized9420.isYear_Buddhist never calls it.
     */
    public    Boolean           isYear_Buddhist(                                                )   { return null; }


    public    Boolean           getBoolean (  final Object requester, final String message )   { return Localized9420.xLocalizedNotFound_Boolean; }
    public    String            getString  (  final Object requester, final String message )   { return Localized9420.xLocalizedNotFound_String; }
	public    String[]          getArrayString(final Object requester, final String message )   { return Localized9420.xLocalizedNotFound_ArrayString; }

	}
