/*
 * A TextView that styles itself from a named Style9420 style while it is being constructed.
 * Construction sets defaults, runs an attribute hook, captures the current text color, applies the
 * style's size, background, text, disabled and hint colors, then runs a subclass hook. A
 * localization callback follows only when a subclass has turned it on. The enabled and disabled
 * colors are kept in fields and swapped by setEnabled.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class TextViewX_Styleable9420 extends TextView
{
  // region ====== DEFINITION VARIABLES ====== n
  private static final Locale defaultLocale =  null;
  /**
   * Used whenever no style name has been set before loadValues_Default runs.
   */
  private static final String defaultNameStyle = Style9420.xStyle.Std_Field_Label.xNameFull;

  protected String mNameStyle;
  protected int mTextColor;
  protected int mTextColor_Disabled;
  protected boolean mLocalizedContent;
  protected Locale  mLocale;
  protected boolean mUseTextSizeFromStyle;

  // region-endregion ====== READING ATTRS ====== n
  public void readAttrCustom(Context context, AttributeSet set) {
  }
  // endregion-endregion

  // region ====== CONSTRUCTORS ====== n
  public TextViewX_Styleable9420(Context context) {
    super(context);
    loadCustom(context, null, 0);
  }

  public TextViewX_Styleable9420(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadCustom(context, attrs, 0);
  }

  public TextViewX_Styleable9420(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadCustom(context, attrs, defStyle);
  }

  /**
   * mNameStyle is assigned before loadCustom, so loadValues_Default keeps this name instead of the
   * default. A null name still falls back to the default.
   */
  public TextViewX_Styleable9420(Context context, String nameStyle, int id) {
    super(context);
    if(id != View.NO_ID) this.setId(id);
    mNameStyle = nameStyle;
    loadCustom(context, null, 0);
  }
// endregion-endregion

  // region ====== OVERRIDE ====== n
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }
  // endregion-endregion

  // region ====== FUNCTIONS ====== n
  protected void loadCustom(Context context, AttributeSet attrs, int defStyle) {
    // Order matters: defaults first, then the attribute hook, then a re-read of the current color
    // in case the hook changed it, and only then the style, which overrides these.
    loadValues_Default(context);
    if(attrs != null) {
      readAttrCustom(context, attrs);
    }
    transferValueAfterInflated();
    loadStyle(context, mNameStyle);
    onObjectInitialization(context);
    // mLocalizedContent defaults to false, so this runs only if readAttrCustom or
    // onObjectInitialization sets it. The boolean passed is true when no locale was given.
    if(mLocalizedContent){
      onRequest_ContentLocalized(this, (mLocale == null), mLocale);
    }
  }

  protected void onObjectInitialization(Context context) { }

  protected void loadValues_Default(Context context) {
    mUseTextSizeFromStyle = false;
    if(mNameStyle == null) mNameStyle = defaultNameStyle;
    mLocalizedContent     = false;
    mLocale               = defaultLocale;
    mTextColor            = getCurrentTextColor();
    // The disabled color is the enabled color with its alpha bits ANDed with 0x88, so opaque
    // 0xFF333333 becomes 0x88333333 with the RGB unchanged.
    mTextColor_Disabled   = mTextColor & 0x88FFFFFF;
  }

  protected void transferValueAfterInflated() {
    mTextColor            = getCurrentTextColor();
    mTextColor_Disabled   = mTextColor & 0x88FFFFFF;
  }

  /**
   * 94200249 is passed to each getter as the default and means "not provided". Only values that
   * differ from it are applied. The text size, in pixels, is applied only when
   * mUseTextSizeFromStyle is true, and that flag defaults to false.
   */
  protected void loadStyle(Context context, String nameStyle) {
    if(nameStyle == null) return;
    int Value;
    if(mUseTextSizeFromStyle){
      Value = Style9420.getTextSizeSuggested(nameStyle, 94200249);
      if(Value != 94200249) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, Value);
      }
    }
    Value = Style9420.getBackgroundColor(nameStyle, 94200249);
    if(Value != 94200249) {
      this.setBackgroundColor(Value);
    }
    Value = Style9420.getTextColor(nameStyle, 94200249);
    if(Value != 94200249) {
      this.setTextColor(Value);
      // Recorded so that setEnabled(true) restores the style's color rather than the one captured
      // earlier.
      mTextColor = Value;
    }
    Value = Style9420.getTextColor_Disable(nameStyle, 94200249);
    if(Value != 94200249) {
      // Only stored here, and shown the next time setEnabled(false) runs.
      mTextColor_Disabled = Value;
    }
    Value = Style9420.getTextColor_Hint(nameStyle, 94200249);
    if(Value != 94200249) {
      this.setHintTextColor(Value);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Reads isEnabled() after the super call, so the color always matches the state just set.
    setTextColor(this.isEnabled() ? mTextColor : mTextColor_Disabled);
  }

  public String getNameStyle() {
    return mNameStyle;
  }
  // endregion-endregion

  // region ====== EVENT HANDLERS ====== n
  public void onRequest_ContentLocalized(View sender, boolean contentLanguageIsLocal, Locale aLocale) {
  }
  // endregion-endregion
}
