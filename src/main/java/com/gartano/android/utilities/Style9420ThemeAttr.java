/*
 * Lists the theme attributes with their default values, fixed when the enum is created. A default
 * is a boxed colour int, a Boolean, null for the header and footer markers, or a RefRetriver.
 * getValue returns the plain default or the retriever's result. Style9420Theme.resolveValue falls
 * back to getValue whenever no registered theme supplies the attribute.
 */
package com.gartano.android.utilities;

/**
 * - Have to declare with a static-value type
 * - or "Logic as Value" -- use an Object
 */
public enum Style9420ThemeAttr
{
	/**
	 * A constant that links to another through LinkedRefRetriever must be declared after its
	 * target. Naming a later constant in an enum argument is an illegal forward reference.
	 */
	xAHeader (null)
	
	//--------------------------------------------------------------------------------
	,xTone_Use_ToneDark (Boolean.TRUE)
	
	,xApp_TextSize_Suggested (new Style9420Theme_Custom.RefRetriver_TextSizeSuggested())
	
	,xColor_WhiteLess_OnToneLight (android.R.attr.cacheColorHint)
	
	,xColor_ToneInvert (0xFFFFFFFF)
	
	,xColor_Shading1 (0x22FFFFFF)
	,xColor_Shading2 (0x55FFFFFF)
	,xColor_Shading3 (0x88FFFFFF)
	,xColor_Shading4 (0xBBFFFFFF)
	
	,xColor_Highlight1 (0x22FFFFFF)
	,xColor_Highlight2 (0x55FFFFFF)
	,xColor_Highlight3 (0x88FFFFFF)
	,xColor_Highlight4 (0xBBFFFFFF)
	
	//Tone DARK
	,xApp_Background_Color_Baseline          (0xFF111111)
	,xApp_Background_Color_BaselineReversed  (0xFFDDDDDD)
	,xApp_Background_Color_BaselineUpper     (0xFF444444)
	,xApp_Background_Color_Topup             (android.R.attr.cacheColorHint)
	,xApp_Background_Color_Focused           (0xFF666666)
	,xApp_Background_Color_Pressed           (0xFF888888)
	
	,xApp_TextColor  		  (0xFFBBBBBB)
	,xApp_TextColor_Popup     (0xFFBBBBBB)
	,xApp_TextColor_Hint      (0xFF888888)
	,xApp_TextColor_Highlight (0xFFDDDDDD)
	,xApp_TextColor_Disable   (0xFF666666)
	,xApp_TextColor_Liner     (0xFF5DC8EA)
	,xApp_TextColor_NonContent(new Style9420Theme_Custom.LinkedRefRetriever(null, xApp_TextColor_Liner))
	
	,xField_Background_Color (android.R.attr.cacheColorHint)
	,xField_TextColor_Label     (new Style9420Theme_Custom.LinkedRefRetriever(null,xApp_TextColor))
	,xField_TextColor_Value     (new Style9420Theme_Custom.LinkedRefRetriever(null,xApp_TextColor))
	,xField_TextColor_Value_ReadOnly (0xFFDAA520)

	,xButton_TextColor  (new Style9420Theme_Custom.LinkedRefRetriever(null,xApp_TextColor_NonContent))
	,xButton_Background_Color_Focused (new Style9420Theme_Custom.LinkedRefRetriever(null,xApp_Background_Color_Focused))
	,xButton_Background_Color_Pressed (new Style9420Theme_Custom.LinkedRefRetriever(null,xApp_Background_Color_Pressed))
	
	,xList_ItemBackground_Color (android.R.attr.cacheColorHint)
	,xList_ItemSeparator_Color (0x66888888)
	
	,xZFooter (null)
	;

    /**
     * Set once by the constructor; the RefRetriver instances are shared by every caller of
     * getValue.
     */
    private final Object value;
    
    private Style9420ThemeAttr(Object value) {
        this.value = value;
    }
    
    public final Object getValue()
    {
    	Object result= value;
    	// Unwraps one level only, so whatever a retriever returns is passed on without a further
    	// check. xAHeader and xZFooter return null.
    	if (result!= null && result instanceof Style9420Theme.RefRetriver)
    		result= ((Style9420Theme.RefRetriver)result).getValue();
    	return result;
    }
}
