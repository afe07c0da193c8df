/*
 * Keeps a static registry of custom themes by full name, plus the current theme's name.
 * resolveValue reduces a dotted theme name to its root segment and asks that theme for the
 * attribute. It falls back to the attribute's own default when that theme is absent or reports not
 * found.
 */
package com.gartano.android.utilities;

final class Style9420Theme
{
	public static final char getNameSeparator() {return '.';}
	
	private static final HashMap9420_Simple<String, Style9420Theme_Custom>themes
	= new HashMap9420_Simple<>(2);
	
	public static Object resolveValue(String themeName, Style9420ThemeAttr value)
	{
		//.. strip trailing name parts until the root theme-name is reached..
		char separator= getNameSeparator();
		// Each pass drops the last dotted part: "Dark.Blue.Small" becomes "Dark.Blue", then
		// "Dark", which is then looked up. A null or empty name returns the default.
		while (themeName!= null && themeName.length()!= 0)
		{
			int sep= themeName.indexOf(separator);
			
			if (sep< 0)
			{
				Object valueX= Style9420.xAttributeNotFound_Object;
				if (themeName!= null && themeName.length()!= 0 && themes.contains(themeName))
				{
					Style9420Theme_Custom themeCustom= themes.get(themeName);
					if (themeCustom!= null)
						valueX= themeCustom.getValueThemeRef_Nullable(value);
				}
				if (valueX== Style9420.xAttributeNotFound_Object)
					valueX= value.getValue();//get result from default-context/default-theme
				return valueX;
			}
			
			themeName= themeName.substring(0, themeName.lastIndexOf(separator));
		}
		
		return value.getValue();
	}
	
	public static void addTheme(Style9420Theme_Custom theme)
	{
		themes.put(theme.getNameFull(), theme);
	}
	
	private static String currentThemeName;
	public static final String getCurrentThemeName()
	{
		return currentThemeName;
	}
	public static void setCurrentTheme(Style9420Theme_Custom theme)
	{
		// Records the name and also registers the theme, so addTheme need not be called first.
		currentThemeName= theme.getNameFull();
		themes.put(theme.getNameFull(), theme);
	}
	
	public interface RefRetriver
	{
		Object getValue();
	}
}
