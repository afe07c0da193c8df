/*
 * CheckBox whose constructors all run one setup sequence: fill in defaults, run overridable hooks,
 * then apply text size and color from a named Style9420 style. The style name falls back to a
 * label style unless the name-based constructor supplied one first. Subclasses customize it by
 * overriding readAttrCustom, transferValueAfterInflated, onObjectInitialization and
 * onRequest_ContentLocalized, which run in that order during construction.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import java.util.Locale;

public class CheckBoxX_Styleable9420 extends CheckBox {

	/**
	 * A null default locale makes the localization request report the native locale.
	 */
	private final static Locale defaultLocale     = null;
	private final static String defaultNameStyle  = Style9420.xStyle.Std_Field_Label.xNameFull;

	// =========================================================================
	// PROTECTED MEMBER VARIABLES
	// =========================================================================
	protected boolean mLocalizedContent;
	protected Locale  mLocale;
	protected String  mNameStyle;
	protected boolean mUseTextSizeFromStyle;

	// =========================================================================
	// PUBLIC CONSTRUCTORS
	// =========================================================================
	public CheckBoxX_Styleable9420(Context xContext) {
		super(xContext);

		this.loadCustom(xContext, null, 0);
	}

	public CheckBoxX_Styleable9420(Context xContext, AttributeSet xAttrs) {
		super(xContext, xAttrs);

		this.loadCustom(xContext, xAttrs, 0);
	}

	public CheckBoxX_Styleable9420(Context xContext, AttributeSet xAttrs, int xDefStyle) {
		super(xContext, xAttrs, xDefStyle);

		this.loadCustom(xContext, xAttrs, xDefStyle);
	}

	/***
	 *
	 * @param xIdThis    - The Id to be set on this view, or -1 to leave it unset.
	 */
	public CheckBoxX_Styleable9420(Context xContext, String xNameStyle, int xIdThis) {
		super(xContext);

		if (xIdThis != -1) {
			setId(xIdThis);
		}

		// Assigned before loadCustom so that loadValues_Default keeps this name instead of
		// replacing it with the default style.
		this.mNameStyle = xNameStyle;

		this.loadCustom(xContext, null, 0);
	}

	// =========================================================================
	// PUBLIC METHODS
	// =========================================================================
	public String getNameStyle() {
		return this.mNameStyle;
	}

	// =========================================================================
	// PROTECTED METHODS
	// =========================================================================
	/**
	 * Helper method called by all constructors
	 */
	protected void loadCustom(Context       xContext
			                       , AttributeSet xAttrs
			                       , int          xDefStyle) {

		// Called while the constructor is still running, so any hook overridden in a subclass runs
		// before that subclass's own field initializers have been applied.
		this.loadValues_Default(xContext);

		if (xAttrs != null) {
			// Only inflated views carry attributes; views built in code skip this hook.
			this.readAttrCustom(xContext, xAttrs);
		}

		this.transferValueAfterInflated();
		// The style is applied after the hooks, so a subclass can change mNameStyle or
		// mUseTextSizeFromStyle in them and have the change take effect here.
		this.loadStyle(xContext, this.mNameStyle);

		this.onObjectInitialization(xContext);

		// Request localization if needed
		if (mLocalizedContent) {

			// A missing mLocale means the native locale is used
			this.onRequest_ContentLocalized(this, mLocale == null, mLocale);
		}

	}

	protected void loadStyle(Context xContext, String xNameStyle) {
		if (xNameStyle == null) {
			return;
		}

		// 94200249 marks a value not found in the style
		if (this.mUseTextSizeFromStyle) {
			final int nSize  = Style9420.getTextSizeSuggested (xNameStyle, 94200249);
			if (nSize != 94200249) {
				// Style sizes are applied as raw pixels, with no scaled-pixel conversion.
				this.setTextSize (TypedValue.COMPLEX_UNIT_PX, nSize);
			}
		}

		final int nColor = Style9420.getTextColor    (xNameStyle, 94200249);
		if (nColor != 94200249) {
			this.setTextColor(nColor);
		}
	}

	protected void loadValues_Default(Context xContext) {
		this.mUseTextSizeFromStyle   = true;
		// Keeps a name already set by the name-based constructor; the other constructors arrive
		// here with null and get the default label style.
		this.mNameStyle              = (this.mNameStyle != null) ? this.mNameStyle : defaultNameStyle;
		this.mLocalizedContent       = false;
		this.mLocale                 = defaultLocale;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void onObjectInitialization(Context xContext) {

	}

	/**
	 * Method called when locale content is inflated and requested for loading.
	 */
	public void onRequest_ContentLocalized(View view, boolean nativeLocale, Locale appLocale) {}

	public void readAttrCustom(Context xContext, AttributeSet xAttrs) {


	}

	protected void transferValueAfterInflated() {

	}

}
