/*
 * Holds the app's localization state in static fields: an on/off flag, a current locale that
 * starts as Thai, a registry of resource objects keyed by language plus requester package, and
 * listeners told of flag and locale changes. Lookups such as getString, getBoolean and
 * getArrayString build a key from the locale and the requester, fetch the matching resource, and
 * fall back to the caller's default when the flag is off, no resource is registered, or the
 * resource answers with one of the not-found sentinels defined here. Resources must be registered
 * with addResources before a lookup can return anything but its default, and setEnabled(true) must
 * be called as well, except for getLandSize_Size, which ignores the flag. Small helpers for
 * capitalizing a word and naming months sit alongside.
 */
package com.gartano.android.utilities;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Localized9420 {

	/**
	 * Starts false, so every lookup that checks it returns its default until setEnabled(true) is
	 * called; setEnabled also notifies the listeners.
	 */
	private static  boolean							enabled						= false;
    public  static  final Locale 						 		US			       	    = Locale.US;
    public  static  final Locale 						 		TH			        = new Locale("th","TH");
    public  static  final Locale 						 		CN			            = new Locale("zh", "cn");
    /**
     * Starts as Thai; setLocale accepts any locale including null, in which case the isXX checks
     * return false, getName returns an empty string, and an enabled lookup throws
     * NullPointerException inside buildKey.
     */
    private static  Locale                                                     currentLocale               = TH;
    /**
     * Its class is the nested PackageMarker, so keys built from it carry this utility package's
     * name; it is the requester for every _System lookup, the land-size lookups and
     * addResources_system.
     */
    public  static        Object                               		xMyPkg                      = new PackageMarker();
    public  static  final Localized9420Res.MapperX_String              xMappingX_String            = Localized9420Res.MapperX_String.xA000_Header;

    /**
     * Maps the class name of each module passed to addListener to its listener; the listeners
     * array is rebuilt from its values after every put.
     */
    private static final HashMap9420_Simple<String, ListenerLocalized>      listenerMap     = new HashMap9420_Simple<>(1);
    /**
     * Maps keys made by buildKey to registered resources; read by every lookup and emptied by
     * remove and removeAll.
     */
    private static final HashMap9420_Simple<String,  LocalizedResource9420X> resourceMap     = new HashMap9420_Simple<>(1);

    /**
     * Snapshot of listenerMap's values, null until the first addListener; setEnabled and setLocale
     * iterate it and skip null entries.
     */
    private static ListenerLocalized[] listeners=null;

    /**
     * Pairs a translate flag with an optional locale: disable turns translation off, appDefault
     * turns it on with no fixed locale, and the other three name one of the supported locales.
     */
    public enum CustomAttr_Locale {
        disable(false,null),
        appDefault(true,null),
        us(true,US),
        th(true,TH),
        zh(true,CN) ;


        public final boolean xPerformTranslate;
        public final Locale  xLocale;

        CustomAttr_Locale(final boolean performTranslate,final Locale locale)
        {
            xPerformTranslate=performTranslate;
            xLocale          =locale;
        }
    };

    public static       String 	getName(final Locale aLocale)
    {
        // A null locale yields an empty name instead of throwing; otherwise the language code is
        // returned, e.g. "th" for TH.
        if (aLocale==null) return "";
        return aLocale.getLanguage();
    }
    public static       String 	getName_Current()            									            { return getName(currentLocale); }
    public static final Locale 	getCurrent()     										                    { return currentLocale; }
    // Resource key: language of the locale followed by the package of the requester.
    private static final String buildKey(final Locale aLocale,final Object requester) {
                                         // Example: TH with a requester from
                                         // com.gartano.android.utilities gives
                                         // "thcom.gartano.android.utilities", while a class with
                                         // no Package gives "th_NullPkg". The two parts are joined
                                         // with no separator, and aLocale must not be null.
                                         final Package pkg = requester.getClass().getPackage();
                                         if (pkg==null)
                                             return aLocale.getLanguage() + "_NullPkg";
                                         else
                                             return aLocale.getLanguage() + pkg.getName();
                                 }

    /**
     * Language codes that setLocaleByName matches against: "th", "en" and "zh".
     */
    public static final String xName_TH  = TH.getLanguage();
    public static final String xName_US  = US.getLanguage();
    public static final String xName_CN  = CN.getLanguage();
    /**
     * Not-found sentinels returned by LocalizedResource9420X. The Boolean, String and String[]
     * ones are compared by reference with ==, so only these exact instances mean missing; the
     * double is compared by exact value. The Boolean is a fresh instance, so a resource answering
     * Boolean.FALSE is not mistaken for missing.
     */
    public static  final Boolean					     xLocalizedNotFound_Boolean = new Boolean(false);
    public static  final String						    xLocalizedNotFound_String  = "LocalizedNotFound";
    public static  final String[]                  xLocalizedNotFound_ArrayString  = new String[0];
    public static  final double						    xLocalizedNotFound_Double  = 3.4284903929942E14;

    public static final String  xText_StringNotFound  = "Localized String - not found";
    /**
     * Drops every resource whose key starts with the locale's language, whatever package follows,
     * and calls clear() on each one first. For example, remove(TH) matches both "thcom..." and
     * "th_NullPkg". A null locale does nothing.
     */
    public static       void  remove(final Locale aLocale)
    {
        if (aLocale==null) return;
        final String key = aLocale.getLanguage();
        final ArrayList<String> getAllKey = resourceMap.keySet();

        final int lastIdx = getAllKey.size();
        for(int Idx=0;Idx<lastIdx;Idx+=1)
        {
            final String keyNode = getAllKey.get(Idx);
            // indexOf(key)!=0 keeps only keys that begin with the language code; a key that
            // contains it further in is skipped.
            if ((keyNode==null)||(keyNode.indexOf(key)!=0)) continue;
            final LocalizedResource9420X resNode = resourceMap.get(keyNode);
            if (resNode==null) continue;
            resNode.clear();
            resourceMap.remove(keyNode);
        }
    }
    /**
     * Calls clear() on every registered resource before dropping it, then clears the map as a
     * whole.
     */
    public static       void  removeAll()
    {
        final ArrayList<String> getAllKey = resourceMap.keySet();
        final int lastIdx = getAllKey.size();
        for(int Idx=0;Idx<lastIdx;Idx+=1)
        {
            final String keyNode = getAllKey.get(Idx);
            if (keyNode==null)  continue;
            final LocalizedResource9420X resNode = resourceMap.get(keyNode);
            if (resNode==null) continue;
            resNode.clear();
            resourceMap.remove(keyNode);
        }
        resourceMap.clear();
    }
    public static       void  connectResource()
    {
        Localized9420Res.loadResource();
    }
    /**
     * Empty class; its instance xMyPkg supplies this package through getClass().getPackage().
     */
    private static  final				class				PackageMarker		{ }
    /**
     * Keys the resource by the package of the resource object's own class, so lookups find it only
     * when the requester is in that same package.
     */
    public static	    void				addResources(final Locale aLocale,final LocalizedResource9420X aResources)
                                                                                                { resourceMap.put(buildKey(aLocale,aResources), aResources); }
    public static	    void				addResources(final Locale aLocale,final Object requester,final LocalizedResource9420X aResources)
    {
        // A null requester falls back to keying by the resource's own package instead of failing
        // in buildKey.
        if (requester==null)  { addResources(aLocale,aResources); return; }
        resourceMap.put(buildKey(aLocale,requester), aResources);
    }
    /**
     * Registers under this utility package, which is the key the _System and land-size lookups
     * read.
     */
    public static	    void				addResources_system(final Locale aLocale,final LocalizedResource9420X aResources)
                                                                                                { resourceMap.put(buildKey(aLocale,xMyPkg), aResources); }
    /**
     * The key is moduleKey's class name, so modules are told apart by class, not by instance, and
     * moduleKey must not be null. Copying the values into an array lets notifications iterate
     * without touching the map.
     */
    public static         void             addListener(final Object moduleKey,final ListenerLocalized aListener)
    {
                                                  listenerMap.put(moduleKey.getClass().getName(),aListener);
  final ArrayList<ListenerLocalized> vs = listenerMap.valueSet();
                                                  listeners = vs.toArray(new ListenerLocalized[vs.size()]);
    }
    public  static        boolean					isEnabled(    	)             					        { return enabled; }
    public  static        double					getLandSize_Size(               	       final double defSize)
														                                                    { return getLandSize_Size(currentLocale,defSize); }
    /**
     * Unlike the other lookups it does not check enabled. It reads the system resource for the
     * locale and returns defSize when none is registered or when the resource answers with the
     * double sentinel.
     */
    public  static        double					getLandSize_Size(final Locale aLocale, final double defSize)
                                                                                                      {
          final LocalizedResource9420X resy = Localized9420.resourceMap.get(buildKey(aLocale,xMyPkg));
                if (resy==null) return defSize;
          final double value = resy.getLandSize_Size(defSize);
                if (value==xLocalizedNotFound_Double) return defSize;
                return value;
                                                                                                      }
    public  static        boolean					isYear_Buddhist(                             	     final boolean defSide)
    														                                                { return isYear_Buddhist(currentLocale,defSide); }
    /**
     * When enabled, the answer comes only from the locale: true for Thai language, false for null
     * or any other locale, and resources are not consulted. When disabled, defSide is returned.
     */
    public  static        boolean					isYear_Buddhist(final Locale aLocale,        	     final boolean defSide)
                                                                                                      {
                    if (enabled==false)           return defSide;
                return  (aLocale!=null) && Localized9420.isTH(aLocale);
                                                                                                      }

    public  static  final boolean   				 isUS(    	)             					      { return isUS(getCurrent()); }
    /**
     * Compares language codes only, so any locale whose language is "en", such as Locale.UK,
     * counts as US.
     */
    public  static  final boolean         					isUS(final Locale aLocale)
    {
        if (aLocale==null) return false;
		return US.getLanguage().compareTo(aLocale.getLanguage())==0;
    }
    public  static  final boolean   				 isCN(    	)             					      { return isCN(getCurrent()); }
    public  static  final boolean         					isCN(final Locale aLocale)
    {
        if (aLocale==null) return false;
        return CN.getLanguage().compareTo(aLocale.getLanguage())==0;
    }
    public  static  final boolean   				 isTH(    	)             					      { return isTH(getCurrent()); }
    public  static  final boolean         					isTH(final Locale aLocale)
    {
        if (aLocale==null) return false;
		return TH.getLanguage().compareTo(aLocale.getLanguage())==0;
    }

    /**
     * Stores the flag first and then notifies each listener in the snapshot, so a listener that
     * reads isEnabled sees the new value.
     */
    public  static         void            setEnabled(final boolean status)
                                                { 	   enabled=status;
                                                       if (listeners==null) return;
                                                       final int idx=listeners.length;
                                                             for(int f=0;f<idx;f+=1)
                                                                  if (listeners[f]!=null) listeners[f].onChangeStatue_Enabled(status);
                                               }
    /**
     * Accepts null; listeners receive the same value after currentLocale has been updated.
     */
    public  static         void            setLocale(final Locale l)
                                                { 	   currentLocale = l;
                                                          if (listeners==null) return;
                                                          final int idx=listeners.length;
                                                                for(int f=0;f<idx;f+=1)
                                                                     if (listeners[f]!=null) listeners[f].onChangeState_Locales(l);
                                                }
     /**
      * Unknown or null names fall back to Thai: "en" selects US, while "fr" or null selects TH.
      * Listeners are notified through setLocale even when the locale does not change.
      */
     public  static       void                  setLocaleByName(final String locale_name)
                                                 {  Locale locale = TH;
                                                    if (locale_name!=null)
                                                    {
                                                         if (xName_TH.compareTo(locale_name)==0) locale = TH;
                                                         else
                                                         if (xName_US.compareTo(locale_name)==0) locale = US;
                                                         else
                                                         if (xName_CN.compareTo(locale_name)==0) locale = CN;
                                                    }

                                                    setLocale(locale);
                                                 }
    public static       String  getLandSize_NameUnit(          final String defName){return getLandSize_NameUnit(currentLocale,defName); }
    /**
     * Reads the unit name from the system resource; because the test against the String sentinel
     * uses ==, only that exact instance means missing.
     */
    public static       String  getLandSize_NameUnit(final Locale aLocale,final String defName)
                                                                {
                                                     if (enabled==false)           return defName;
                                                     final LocalizedResource9420X res = Localized9420.resourceMap.get(buildKey(aLocale,xMyPkg));
                                                     if (res==null) return defName;
                                                     final  String value=res.getLandSize_NameUnit();
                                                     if (value==xLocalizedNotFound_String) return defName;
                                                     return value;
                                                                 }
    public  static        Boolean					getBoolean(			final Object requester,                  final String message,                boolean defSide)
                                                                                                                                                        { return getBoolean(requester, currentLocale,message,defSide); }
	/**
	 * When the resource answers with the Boolean sentinel, defSide is returned boxed through
	 * Boolean.valueOf; any other answer, including null, is returned as is.
	 */
	public  static        Boolean					getBoolean(			final Object requester,final Locale aLocale,    final String message,boolean defSide)
	                                                                                             {
	                     if (enabled==false)           return defSide;
	   final LocalizedResource9420X resy = Localized9420.resourceMap.get(buildKey(aLocale,requester));
        		    if (resy==null) return defSide;
        		    final Boolean x = resy.getBoolean(requester,message);
    	    return      x==xLocalizedNotFound_Boolean ? Boolean.valueOf(defSide) : x;
                                                                                             }
    public  static        Boolean					getBoolean_System(		 final String message,           boolean defSide)
                                                                                                                                                        { return getBoolean(xMyPkg, currentLocale,message,defSide); }
    public static  final boolean					getBoolean_IsLanguageSingleLine            (                             boolean defSide)
                                                                                                                                                        { return getBoolean_IsLanguageSingleLine(currentLocale,defSide); }
    /**
     * Looks up the xStd_Grammar_IsLanguageSingleLine string with an empty default. A null or empty
     * result yields defSide; otherwise only a first character of 'Y' gives true, so "Yes" gives
     * true while "N" and "y" give false.
     */
    public static  final boolean					getBoolean_IsLanguageSingleLine            (final Locale aLocale,        boolean defSide)
                                                                                                                                                      {
                                  final String str=getString(xMyPkg,aLocale,Localized9420Res.MapperX_String.xStd_Grammar_IsLanguageSingleLine.name(),"");
                                        return  (  (str==null)||(str.length()==0)           )   ?		  defSide
                                                                                                    : (str.charAt(0)=='Y')   	 ?		  true	 : false;
                                                                                                                                                      }
    public static	     	String		         getString(                 final Object requester, final String message,final String defVal)
                                                                                          { return getString(requester, currentLocale,message,defVal); }
    /**
     * Fallbacks in order: disabled, then no resource for language plus requester package, then the
     * String sentinel, and each returns defVal. The requester is matched by package, so any object
     * from the registering package finds the resource.
     */
    public  static          String               getString(final Object requester, final Locale aLocale, final String message,final String defVal)
    {
        if (enabled==false)           return defVal;
        final LocalizedResource9420X resy = Localized9420.resourceMap.get(buildKey(aLocale,requester));
        if (resy==null) return defVal;
        final String  str = resy.getString(requester,message);
                return ((str==xLocalizedNotFound_String) ? defVal : str) ;
    }


    public  static          String               getString_System(   final String    message,final String defVal)
                                                                                                                                                        { return getString(xMyPkg, currentLocale,message,defVal); }
    public  static          String               getString_System(   final Localized9420Res.MapperX_String  key,final String defVal)
                                                                                                                                                        { return getString(xMyPkg, currentLocale,key.name(),defVal); }

	public  static        String[]               getArrayString(final Object requester,final String message,final String[] defArr)
                                                                                                                                                       { return getArrayString(requester, currentLocale,message,defArr); }
    /**
     * Same fallbacks as getString but with the String[] sentinel; an empty array from the resource
     * that is not that very instance is returned as is.
     */
    public  static        String[]               getArrayString(final Object requester,final Locale aLocale, final String message,final String[] defArr)
                                                                                             {
                   if (enabled==false)           return defArr;
 final LocalizedResource9420X resy = Localized9420.resourceMap.get(buildKey(aLocale,requester));
 if (resy==null) return defArr;
                                  final String[] arr = resy.getArrayString(requester,message);
                                                 return  (arr == xLocalizedNotFound_ArrayString)  ?
            							defArr
                                         :
                                        arr;
                                                                                              }
    public  static        String[]               getArrayString_System(final String message,final String[] defArr)
                                                                                                                                                        { return getArrayString(xMyPkg, currentLocale,message,defArr); }


    /**
     * Uppercases the first character above ' ', but only when it is an ASCII a to z letter, and
     * keeps any leading whitespace. Null, empty and all-whitespace input, and input whose first
     * visible character is not a to z, are returned unchanged. Example: "  hello world" becomes "
     * Hello world".
     */
    public static final String                 zUtils_CapitalizedWord_Single(final String str)
    {
         if (str==null)               return str;
         if (str.length()==0)         return str;

         final int len = str.length();
         // The loop below leaves i at the first index whose character is above ' ', or at len when
         // there is none.
         int i = -1;
         while ((++i < len && str.charAt(i) <= ' '));


         char     capitalized    = ' ';
         boolean  wasCapitalized = false;
         if (i < len)
         {
             capitalized = str.charAt(i);
             if ((capitalized>='a')&&(capitalized<='z'))
             {
                 capitalized    = Character.toUpperCase(capitalized);
                 wasCapitalized = true;
             }
         }
        if    (!wasCapitalized) return str;

        // When the capital is the last character there is no tail to append, e.g. " a" becomes "
        // A".
        if (i==len-1) return new StringBuilder().append(str.substring(0,i)).append(capitalized).toString();
        else
                      return new StringBuilder().append(str.substring(0,i))
                                                .append(capitalized)
                                                .append(str.substring(i + 1, str.length()))
                                                .toString();
    }


    /**
     * Index 0 is January. For the Gregorian calendar getMonths returns 13 entries, the last one
     * empty, so 12 gives an empty string and values outside 0 to 12 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final String        zUtils_GetMonthNameStartWithZero(final int month, final Locale aLocale)
    {
        final String[] strs = new DateFormatSymbols(aLocale).getMonths();
        return strs[month];
    }
    public static final String                          getDate_NameMonth(final int monthStartWithZero)
    {
        // Uses the current locale only while enabled and English month names otherwise, e.g. 0
        // gives "January" when disabled.
        return            zUtils_GetMonthNameStartWithZero(monthStartWithZero, Localized9420.isEnabled() ? Localized9420.getCurrent() : US);
    }


    /**
     * Implemented by modules registered with addListener; its methods are called synchronously
     * from setEnabled and setLocale.
     */
    public  static interface  ListenerLocalized
                              {
                                   void  onChangeStatue_Enabled (final boolean status);
                                   void  onChangeState_Locales  (final Locale                l    );
                              }

}
