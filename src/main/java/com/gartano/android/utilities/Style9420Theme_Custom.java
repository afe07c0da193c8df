/*
 * Maps each Style9420ThemeAttr, keyed by its ordinal, to a retriever that produces the value only
 * when it is read. Direct retrievers return a fixed object, linked retrievers fetch another
 * attribute through Style9420Theme.resolveValue at read time, and the text-size retriever reads
 * Style9420.xContext. A lookup falls back to the attribute's own getValue() when no retriever is
 * stored. newInstance(String) fills a preset palette only for the name "xTheme_ToneLight". The
 * two-argument factory builds an empty child theme whose full name extends the parent's full name.
 * The color constants are ARGB ints.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.graphics.Color;

/**
 * This class can be used to create a new theme-model packed as one object inside <b>Style9420</b>
 * */
public class Style9420Theme_Custom
{
  public static final int xColor_Transparent                 = android.R.attr.cacheColorHint;
  public static final int xColor_Black                       = Color.BLACK;
  public static final int xColor_Gray                        = Color.GRAY;
  public static final int xColor_White                       = Color.WHITE;

  /**
   * Fully opaque greens, with the green channel rising from 0x11 to 0xDD from SuperDark to
   * SuperLight.
   */
  public static final int xColor_GreenSuperDark              = 0xff001100;
  public static final int xColor_GreenDarker                 = 0xff004400;
  public static final int xColor_GreenDark                   = 0xff006600;
  public static final int xColor_Green                       = 0xff008800;
  public static final int xColor_GreenLight                  = 0xff009900;
  public static final int xColor_GreenLighter                = 0xff00BB00;
  public static final int xColor_GreenSuperLight             = 0xff00DD00;

  public static final int xColor_GrayLighter                 = 0xffBBBBBB;
  public static final int xColor_GrayLight                   = 0xff999999;
  public static final int xColor_GrayDark                    = 0xff666666;
  public static final int xColor_GrayDarker                  = 0xff444444;
  public static final int xColor_GraySuperDark               = 0xff111111;
  public static final int xColor_GraySuperLight              = 0xffDDDDDD;

  /**
   * An alpha of 0x66 makes this separator gray partly transparent, so it blends with whatever
   * background lies under the list.
   */
  public static final int xColor_Separator_Gray              = 0x66888888;
  public static final int xColor_WhiteLess                   = 0xfff0f0f0;

  /**
   * Each _ForDark/_ForLight pair gives the value a theme picks for its tone; the light preset
   * below uses xColor_Liner_ForLight.
   */
  public static final int xColor_GoldenRodOnBlack_ForDark    = 0xffdaa520;
  public static final int xColor_GoldenRodOnBlack_ForLight   = 0xff2a55d0;

  public static final int xColor_Liner_ForDark               = 0xff5dc8ea;
  public static final int xColor_Liner_ForLight              = 0xff0000ff;

  /**
   * Overlays for a dark tone: white with alpha rising 0x22, 0x55, 0x88, 0xBB, so a higher number
   * lightens more.
   */
  public static final int xToneDark_Shading1       = 0x22FFFFFF;
  public static final int xToneDark_Shading2       = 0x55FFFFFF;
  public static final int xToneDark_Shading3       = 0x88FFFFFF;
  public static final int xToneDark_Shading4       = 0xBBFFFFFF;

  /**
   * The same four alpha steps as the dark set, but in black, so on a light tone a higher number
   * darkens more.
   */
  public static final int xToneLight_Shading1      = 0x22000000;
  public static final int xToneLight_Shading2      = 0x55000000;
  public static final int xToneLight_Shading3      = 0x88000000;
  public static final int xToneLight_Shading4      = 0xBB000000;

  //region ============ VALUE RETRIEVERS MUST DEFINE HERE ===============
  protected class RefRetriver_Direct implements Style9420Theme.RefRetriver {
    /**
     * Held as given, null included, and returned unchanged on every getValue call.
     */
    private final Object value;
    RefRetriver_Direct(Object val) {
      value = val;
    }
    @Override
    public Object getValue() {
      return value;
    }
  }

  /**
   * The link is resolved each time getValue runs, not here, so the target's value at read time is
   * what callers see.
   */
  protected static final Style9420Theme.RefRetriver getLinkTo_ThemeAttr(String themeName, Style9420ThemeAttr themeAttr) {
    return new LinkedRefRetriever(themeName, themeAttr);
  }

  /**
   * A null theme name makes LinkedRefRetriever resolve against whatever
   * Style9420Theme.getCurrentThemeName returns at read time.
   */
  protected static final Style9420Theme.RefRetriver getLinkTo_ThemeAttr_Current(Style9420ThemeAttr themeAttr) {
    return new LinkedRefRetriever(null, themeAttr);
  }

  final static class LinkedRefRetriever implements Style9420Theme.RefRetriver {
    private final String               themeName;
    private final Style9420ThemeAttr themeAttr;
    LinkedRefRetriever(String themeName_, Style9420ThemeAttr themeAttr_) {
      themeName = themeName_;
      themeAttr = themeAttr_;
    }
    /**
     * Both the theme name and the target attribute go to Style9420Theme.resolveValue on every
     * call, so nothing is cached.
     */
    @Override
    public final Object getValue() {
      // a missing theme name falls back to the current theme
      return Style9420Theme.resolveValue(
        (
          (themeName == null || themeName.length() == 0)
          ? Style9420Theme.getCurrentThemeName()              // current theme a.k.a. active theme
          : themeName
        )
        ,
        themeAttr
      );
    }
  }

  /**
   * Returns the fixed Float 34.0f while Style9420.xContext is null, and otherwise asks DimenX for
   * the suggested size from that context.
   */
  protected static class RefRetriver_TextSizeSuggested implements Style9420Theme.RefRetriver
  {
    public Object getValue() {
      Context contextX = Style9420.xContext;
      if(contextX == null) {
        return 34.0f;
      }
      return DimenX.dimen_GetTextSizeSuggested(contextX);
    }
  }
  //endregion

  //region ============ RETRIEVERS ============
  private final HashMap9420_Simple<Integer, Style9420Theme.RefRetriver> refRetrievers = new HashMap9420_Simple(2);

  /**
   * The key is refId.ordinal(), so stored entries depend on the enum's declaration order. The
   * value is wrapped in a RefRetriver_Direct.
   */
  public void addThemeRef_Direct(final Style9420ThemeAttr refId, Object value) {
    Integer key = refId.ordinal();
    Style9420Theme.RefRetriver refRetriver = new RefRetriver_Direct(value);
    refRetrievers.put(key, refRetriver);
  }

  public void addThemeRef_Refer(final Style9420ThemeAttr refId, Style9420Theme.RefRetriver linkREF) {
    Integer key = refId.ordinal();
    // A null link becomes a direct retriever of null. Lookups then return null instead of falling
    // back to the attribute's default.
    if(linkREF == null) linkREF = new RefRetriver_Direct(null);
    refRetrievers.put(key, linkREF);
  }

  /**
   * The stored retriever's value is returned, and it may be null. The attribute's own default is
   * used only when the map holds no entry for the key, or holds a null retriever.
   */
  public Object getValueThemeRef_Nullable(Style9420ThemeAttr refId) {
    Integer key = refId.ordinal();
    if(refRetrievers.contains(key)) {
      Style9420Theme.RefRetriver refRetriver = refRetrievers.get(key);
      if(refRetriver != null) {
        return refRetriver.getValue();
      }
    }
    return refId.getValue();
  }
  //endregion

  //region ============ FACTORY METHODS ============
  public static final Style9420Theme_Custom newInstance(String themeName) {
    // With no parent, the full name equals themeName. Any name other than "xTheme_ToneLight", null
    // included, gives an empty theme in which every lookup uses attribute defaults.
    final Style9420Theme_Custom instance = new Style9420Theme_Custom(themeName, null);
    if(themeName != null) {
      // compareTo returning 0 means an exact, case-sensitive match on the whole name.
      if ("xTheme_ToneLight".compareTo(themeName) == 0) {
        // Boxed Boolean false, marking this preset as not using the dark tone.
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xTone_Use_ToneDark, false
        );
        // The text size is stored as a retriever, not a number, so it follows the context
        // available when it is read.
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xApp_TextSize_Suggested,
          new RefRetriver_TextSizeSuggested()
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_Baseline,
          Style9420Theme_Custom.xColor_GraySuperLight
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_BaselineUpper,
          Style9420Theme_Custom.xColor_GrayLighter
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_BaselineReversed,
          Style9420Theme_Custom.xColor_GraySuperDark
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_Topup,
          Style9420Theme_Custom.xColor_Transparent
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_Focused,
          Style9420Theme_Custom.xColor_GrayLight
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_Background_Color_Pressed,
          Style9420Theme_Custom.xColor_Gray
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor,
          Style9420Theme_Custom.xColor_GrayDarker
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor_Popup,
          Style9420Theme_Custom.xColor_GrayDarker
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor_Highlight,
          Style9420Theme_Custom.xColor_GraySuperDark
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor_Liner,
          Style9420Theme_Custom.xColor_Liner_ForLight
        );
        // Linked entries resolve by theme name, so NonContent shows whatever Liner gives at read
        // time, here 0xff0000ff if the named theme is resolved to these entries.
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xApp_TextColor_NonContent,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_TextColor_Liner
          )
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor_Disable,
          Style9420Theme_Custom.xColor_GrayLight
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xApp_TextColor_Hint,
          Style9420Theme_Custom.xColor_Gray
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xField_Background_Color,
          Style9420Theme_Custom.xColor_Transparent
        );
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xField_TextColor_Label,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_TextColor
          )
        );
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xField_TextColor_Value,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_TextColor
          )
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xField_TextColor_Value_ReadOnly,
          Style9420Theme_Custom.xColor_GreenDark
        );
        // This forms a two-step chain: button text links to NonContent, which in turn links to
        // Liner.
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xButton_TextColor,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_TextColor_NonContent
          )
        );
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xButton_Background_Color_Focused,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_Background_Color_Focused
          )
        );
        instance.addThemeRef_Refer(
          Style9420ThemeAttr.xButton_Background_Color_Pressed,
          Style9420Theme_Custom.getLinkTo_ThemeAttr(
            themeName,
            Style9420ThemeAttr.xApp_Background_Color_Pressed
          )
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xList_ItemBackground_Color,
          Style9420Theme_Custom.xColor_Transparent
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xList_ItemSeparator_Color,
          Style9420Theme_Custom.xColor_Separator_Gray
        );
        // The light preset uses the black shading set, so shading darkens the light background.
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_Shading1,
          Style9420Theme_Custom.xToneLight_Shading1
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_Shading2,
          Style9420Theme_Custom.xToneLight_Shading2
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_Shading3,
          Style9420Theme_Custom.xToneLight_Shading3
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_Shading4,
          Style9420Theme_Custom.xToneLight_Shading4
        );
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_WhiteLess_OnToneLight,
          Style9420Theme_Custom.xColor_WhiteLess
        );
        // The inverted tone on a light theme is solid black.
        instance.addThemeRef_Direct(
          Style9420ThemeAttr.xColor_ToneInvert,
          Style9420Theme_Custom.xColor_Black
        );
      }
    }

    return  instance;
  }

  /**
   * The child starts with no retrievers, and only its names are derived from the parent.
   */
  public static final Style9420Theme_Custom newInstance(String nameChild, Style9420Theme_Custom parentTheme) {
    return  new Style9420Theme_Custom(nameChild, parentTheme);
  }

  private Style9420Theme_Custom(String nameChild, Style9420Theme_Custom parentTheme)
  {
    name = nameChild;
    if(parentTheme == null) {
      fullName = name;
    }
    else {
      // Names nest: a parent with full name "A" and a child named "B" give "A", then the
      // separator, then "B". A grandchild appends to that again.
      fullName = parentTheme.getNameFull()+Style9420Theme.getNameSeparator()+ name;
    }
  }
  //endregion

  //region ============ VARIABLES & FACTOR ============
  private final String name;
  /**
   * Computed once in the constructor, so a later change to the parent does not alter it.
   */
  private final String fullName;

  public String getName() {
    return name;
  }

  public String getNameFull() {
    return fullName;
  }
  //endregion
}
