/*
 * Builds named style definitions and registers them with Style9420. Each definition maps attribute
 * keys either to a fixed value or to a reference into the theme attributes. loadStyleSystem
 * creates one Style9420Def per standard style name, fills it through the addAttribute methods and
 * passes it to Style9420.addStyle. References are stored as Style9420Theme.RefRetriver objects and
 * are only read when getValue_Nullable is called, not when the style is built. A key absent from a
 * definition reads back as Style9420.xAttributeNotFound_Object rather than null, so callers can
 * tell "not set" apart from a stored null.
 */
package com.gartano.android.utilities;

/**
 * Cannot be instantiated directly .. create using getInstance(..) only ..<br>
 */
public class Style9420Def
{
	/**
	 * Attribute keys shared by every definition. Lookups must use these constants, since the
	 * stored string is not always the constant's name: xBackgroundColor_Field holds
	 * "xBackgroundColor_Field_Element".
	 */
	public static final String
	xBackgroundColor= "xBackgroundColor"
	,xBackgroundColor_Reversed  = "xBackgroundColor_Reversed"
	,xBackgroundColor_Field     = "xBackgroundColor_Field_Element"
	,xBackgroundColor_Popup     = "xBackgroundColor_Popup"
	,xBackgroundColor_Focused   = "xBackgroundColor_Focused"
	,xBackgroundColor_Pressed   = "xBackgroundColor_Pressed"
	,xBackgroundColor_ListItem  = "xBackgroundColor_ListItem"
	,xBackgroundColor_ListSeparator = "xBackgroundColor_ListSeparator"
	,xBackgroundColor_EditText  = "xBackgroundColor_EditText"
	,xBackgroundColor_EditText_Contrast= "xBackgroundColor_EditText_Contrast"
	
	,xTextColor              = "xTextColor"
	,xTextColor_Disable      = "xTextColor_Disable"
	,xTextColor_Hint         = "xTextColor_Hint"
	,xTextColor_Highlight    = "xTextColor_Highlight"
	,xTextColor_ReadOnly     = "xTextColor_ReadOnly"
	,xTextColor_Popup        = "xTextColor_Popup"
	,xTextColor_Liner        = "xTextColor_Liner"
	,xTextColor_SystemComponent= "xTextColor_SystemComponent"
	
	,xColor_ToneInvert       = "xColor_ToneInvert"
	,xTone_UseTone_Dark      = "xTone_UseTone_Dark"
	,xTextSize_Suggested     = "xTextSize_Suggested"
	;
	
	/**
	 * Name given at construction; loadStyleSystem registers each definition under this same name.
	 */
	private final String fullName;
	/**
	 * Maps an attribute key to a value, which is either a plain object such as a boxed int colour
	 * or a RefRetriver that getValue_Nullable unwraps on read.
	 */
	private final HashMap9420_Simple<String,Object>attributes = new HashMap9420_Simple<>(4);
	
	/**
	 * Private, so instances come only from getInstance or from loadStyleSystem inside this class.
	 */
	private Style9420Def(String nameStyle)
	{
		this.fullName= nameStyle;
	}
	
	/**
	 * Returns a new, empty definition on each call; it is not registered anywhere until it is
	 * passed to Style9420.addStyle.
	 */
	public static final Style9420Def getInstance(String nameStyle)
	{
		return new Style9420Def(nameStyle);
	}
	
	/**
	 * Registers the standard styles. With forceCreate true the base Std style is skipped and only
	 * the field, title bar, dialog, date picker and check box styles are built. With false the
	 * base style is built first. Each block makes a fresh definition, so a second call registers
	 * new objects under the same names.
	 */
	protected static final void loadStyleSystem(boolean forceCreate)
	{
		//.. config only .. not hardcode object
		String nameThis = Style9420.xStyle.Std.getNameFull();
		if(!forceCreate)
		{
			{
				// The base Std style binds all 21 keys of this class to theme attributes, so every
				// value it returns comes from a RefRetriver rather than being stored directly.
				Style9420Def rule = new Style9420Def(nameThis);
				rule.addAttribute_ValueRefered_Current(xTextSize_Suggested    , Style9420ThemeAttr.xApp_TextSize_Suggested);
				rule.addAttribute_ValueRefered_Current(xTone_UseTone_Dark     , Style9420ThemeAttr.xTone_Use_ToneDark);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor       , Style9420ThemeAttr.xApp_Background_Color_Baseline);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_Reversed , Style9420ThemeAttr.xApp_Background_Color_BaselineReversed);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_Field , Style9420ThemeAttr.xApp_Background_Color_Topup);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_Focused, Style9420ThemeAttr.xApp_Background_Color_Focused);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_Pressed   , Style9420ThemeAttr.xApp_Background_Color_Pressed);
				rule.addAttribute_ValueRefered_Current(xTextColor                 , Style9420ThemeAttr.xApp_TextColor);
				rule.addAttribute_ValueRefered_Current(xTextColor_Popup           , Style9420ThemeAttr.xApp_TextColor_Popup);
				rule.addAttribute_ValueRefered_Current(xTextColor_Highlight       , Style9420ThemeAttr.xApp_TextColor_Highlight);
				// Read-only text shares the highlight attribute, so a theme value for
				// xApp_TextColor_Highlight feeds both xTextColor_Highlight and
				// xTextColor_ReadOnly.
				rule.addAttribute_ValueRefered_Current(xTextColor_ReadOnly        , Style9420ThemeAttr.xApp_TextColor_Highlight);
				rule.addAttribute_ValueRefered_Current(xTextColor_Liner           , Style9420ThemeAttr.xApp_TextColor_Liner);
				rule.addAttribute_ValueRefered_Current(xTextColor_SystemComponent , Style9420ThemeAttr.xApp_TextColor_NonContent);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_ListItem, Style9420ThemeAttr.xList_ItemBackground_Color);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_ListSeparator, Style9420ThemeAttr.xList_ItemSeparator_Color);
				rule.addAttribute_ValueRefered_Current(xTextColor_Disable         , Style9420ThemeAttr.xApp_TextColor_Disable);
				rule.addAttribute_ValueRefered_Current(xTextColor_Hint            , Style9420ThemeAttr.xApp_TextColor_Hint);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_EditText, Style9420ThemeAttr.xApp_Background_Color_BaselineUpper);
				// The contrast edit-text background and xBackgroundColor_Reversed both read
				// xApp_Background_Color_BaselineReversed.
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_EditText_Contrast, Style9420ThemeAttr.xApp_Background_Color_BaselineReversed);
				rule.addAttribute_ValueRefered_Current(xBackgroundColor_Popup, Style9420ThemeAttr.xApp_Background_Color_Baseline);
				rule.addAttribute_ValueRefered_Current(xColor_ToneInvert, Style9420ThemeAttr.xColor_ToneInvert);
				Style9420.addStyle(nameThis, rule);
			}
		}
		
		{
			// Mixes fixed values with one theme reference. For example,
			// getValue_Nullable(xTextColor) here returns the boxed Integer 0xFF000000 unchanged,
			// while xBackgroundColor_Popup is fetched through a RefRetriver on each read.
			String nameRegister = Style9420.xStyle.Std_Field_ValueWithPopupList.getNameFull();
			Style9420Def rule = new Style9420Def(nameRegister);
			rule.addAttribute_ValueDirect(xBackgroundColor , 0xFFF0F0F0);
			rule.addAttribute_ValueDirect(xTextColor , 0xFF000000);
			rule.addAttribute_ValueDirect(xTextColor_Disable , 0xFF999999);
			rule.addAttribute_ValueDirect(xTextColor_ReadOnly, 0xFF2A55D0);
			rule.addAttribute_ValueRefered_Current(xBackgroundColor_Popup, Style9420ThemeAttr.xApp_Background_Color_Baseline);
			rule.addAttribute_ValueDirect(xTextColor_Hint, 0xFF888888);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister = Style9420.xStyle.Std_Field.getNameFull();
			Style9420Def rule = new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xBackgroundColor, Style9420ThemeAttr.xApp_Background_Color_Topup);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			// Uses only fixed values, so no theme attribute affects it. Any key other than
			// xTextColor and xBackgroundColor reads back as the not-found sentinel.
			String nameRegister = Style9420.xStyle.Std_TitleBar.getNameFull();
			Style9420Def rule = new Style9420Def(nameRegister);
			rule.addAttribute_ValueDirect(xTextColor, 0xFFF0F0F0);
			rule.addAttribute_ValueDirect(xBackgroundColor, 0xFF000000);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister = Style9420.xStyle.Std_Field_Label_Liner.getNameFull();
			Style9420Def rule = new Style9420Def(nameRegister);
			// The liner label style takes its background from the liner text colour attribute, not
			// from a background attribute.
			rule.addAttribute_ValueRefered_Current(xBackgroundColor, Style9420ThemeAttr.xApp_TextColor_Liner);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_Field_Value_Liner.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xApp_TextColor_Liner);
			rule.addAttribute_ValueDirect(xBackgroundColor, android.R.attr.cacheColorHint);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister = Style9420.xStyle.Std_Field_Label.getNameFull();
			Style9420Def rule = new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Label);
			rule.addAttribute_ValueDirect(xBackgroundColor, android.R.attr.cacheColorHint);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_Field_Value.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Value);
			rule.addAttribute_ValueDirect(xBackgroundColor, android.R.attr.cacheColorHint);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_Field_EditText.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueDirect(xTextColor, 0xFF000000);
			rule.addAttribute_ValueDirect(xBackgroundColor, 0xFFF0F0F0);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_Field_ValueReadOnly.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Value_ReadOnly);
			rule.addAttribute_ValueDirect(xBackgroundColor, android.R.attr.cacheColorHint);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_Dialog.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xBackgroundColor, Style9420ThemeAttr.xApp_Background_Color_BaselineUpper);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Value);
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_DatePicker.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xBackgroundColor, Style9420ThemeAttr.xColor_WhiteLess_OnToneLight);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Value);
			rule.addAttribute_ValueRefered_Current(xBackgroundColor_Pressed, Style9420ThemeAttr.xApp_Background_Color_Pressed);
			
			Style9420.addStyle(nameRegister, rule);
		}
		
		{
			String nameRegister= Style9420.xStyle.Std_CheckBox.getNameFull();
			Style9420Def rule= new Style9420Def(nameRegister);
			rule.addAttribute_ValueRefered_Current(xTextColor, Style9420ThemeAttr.xField_TextColor_Value);
			
			Style9420.addStyle(nameRegister, rule);
		}
	}
	
	
	protected void addAttribute_ValueDirect(String nameAttribute, Object value)
	{
		// Null or empty keys are passed to Utilz.throwIllegalArgument before anything is stored.
		if (nameAttribute== null || nameAttribute.length()== 0)
			Utilz.throwIllegalArgument("Style9420Def.addAttribute() -- EXCEPTION Null value detected  nameAttribute=["+ nameAttribute+ "]...");
		this.attributes.put(nameAttribute, value);
	}
	/**
	 * Stores the retriever returned by Style9420Theme_Custom.getLinkTo_ThemeAttr for the given
	 * theme name and attribute instead of a value, leaving resolution to getValue_Nullable.
	 */
	protected void addAttribute_ValueRefered(String nameAttribute, String nameTheme, Style9420ThemeAttr attribute)
	{
		if (nameAttribute== null || nameAttribute.length()== 0)
			Utilz.throwIllegalArgument("Style9420Def.addAttribute() -- EXCEPTION Null value detected  nameAttribute=["+ nameAttribute+ "]...");
		
		Style9420Theme.RefRetriver theme= Style9420Theme_Custom.getLinkTo_ThemeAttr(nameTheme, attribute);
		this.attributes.put(nameAttribute, theme);
	}
	/**
	 * Passes a null theme name. Every reference made by loadStyleSystem goes through this method.
	 */
	protected void addAttribute_ValueRefered_Current(String nameAttribute, Style9420ThemeAttr attribute)
	{
		this.addAttribute_ValueRefered(nameAttribute, null, attribute);
	}
	
	/**
	 * Empties the attributes only. The definition stays wherever it was registered, and every key
	 * then reads as not found.
	 */
	public void clear()
	{
		attributes.clear();
	}
	
	public String getNameFull()
	{
		return this.fullName;
	}
	
	/**
	 * Has three outcomes. An absent key gives Style9420.xAttributeNotFound_Object, a stored null
	 * gives null, and otherwise the result is the plain value or the result of calling getValue on
	 * a stored RefRetriver, unwrapped one level.
	 */
	public Object getValue_Nullable(String nameAttribute)
	{
		if (nameAttribute== null || nameAttribute.length()== 0)
			Utilz.throwIllegalArgument("Style9420Def.getValue() -- EXCEPTION Null value detected  nameAttribute=["+ nameAttribute+ "]...");
		
		// Checked before get so that a missing key can be told apart from a key mapped to null.
		if (!this.attributes.contains(nameAttribute))
			return Style9420.xAttributeNotFound_Object;
		
		Object result= this.attributes.get(nameAttribute);
		if (result!= null && result instanceof Style9420Theme.RefRetriver)
		{
			result= ((Style9420Theme.RefRetriver)result).getValue();
		}
		return result;
	}
}
