package com.gartano.android.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

/**
 * EditText that applies colours and text size from a named Style9420 style after construction.
 */
@SuppressWarnings({"WeakerAccess"})
public class EditTextX_Styleable9420 extends EditText
{
	protected boolean mUseTextSizeFromStyle;
	protected String mNameStyle;
	
	protected Locale mLocale;
	protected boolean mLocalizedContent;
	
	private static final String defaultNameStyle = Style9420.xStyle.Std_Field_Label.xNameFull;
	private static final Locale defaultLocale = null;
	
	public EditTextX_Styleable9420(Context context)
	{
		super(context);
		loadCustom(context, null, 0);
	}
	
	public EditTextX_Styleable9420(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadCustom(context, attrs, 0);
	}
	
	public EditTextX_Styleable9420(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		loadCustom(context, attrs, defStyleAttr);
	}
	
	/** Constructor called directly from Java code, pass it up to superconstructor */
	public EditTextX_Styleable9420(Context context, String nameStyle9420, int idViewInProgrammerLevel)
	{
		super(context);
		
		// -1 means no id is set
		if(idViewInProgrammerLevel != -1)
		{
			setId(idViewInProgrammerLevel);
		}
		mNameStyle = nameStyle9420;
		
		this.loadCustom(context, null, 0);
	}
	
	public String getNameStyle()
	{
		return mNameStyle;
	}
	
	// Order matters: defaults first, XML attributes override them, then the style named in
	// mNameStyle is applied, then the subclass hooks run.
	protected void loadCustom(Context context, AttributeSet attrs, int defStyleAttr)
	{
		// These hooks run inside the constructor, so a subclass override runs before that
		// subclass's own field initializers.
		this.loadValues_Default(context);
		
		if(attrs != null)
		{
			this.readAttrCustom(context, attrs);
		}
		
		this.transferValueAfterInflated();
		
		this.loadStyle(context, mNameStyle);
		
		this.onObjectInitialization(context);
		
		if(mLocalizedContent)
		{
			// A null mLocale means the default locale should be loaded.
			this.onRequest_ContentLocalized(this, (mLocale==null), mLocale);
		}
	}
	
	// A null style name leaves the view's current look untouched.
	protected void loadStyle(Context context, String nameStyle)
	{
		if(nameStyle == null)
		{
			return;
		}
		
		int tempVal;
		
		// NOTE: mUseTextSizeFromStyle=TRUE [==> IF your XML already set textSize, pls set FALSE]
		if(mUseTextSizeFromStyle)
		{
			// The size is applied in raw pixels.
			tempVal = Style9420.getTextSizeSuggested(nameStyle, 94200249);
			if(tempVal != 94200249)    // CMT: 94200249 marks "no value", so zero is still applied
			{
				setTextSize(TypedValue.COMPLEX_UNIT_PX, tempVal);
			}
		}
		
		// BG COLOR---------------------------------------------------------
		tempVal = Style9420.getBackgroundColor(nameStyle, 94200249);
		if(tempVal != 94200249)
		{
			this.setBackgroundColor(tempVal);
		}
		
		// TEXT COLOR-------------------------------------------------------
		tempVal = Style9420.getTextColor(nameStyle, 94200249);
		if(tempVal != 94200249)
		{
			setTextColor(tempVal);
		}
		
		// HINT COLOR-------------------------------------------------------
		tempVal = Style9420.getTextColor_Hint(nameStyle, 94200249);
		if(tempVal != 94200249)
		{
			setHintTextColor(tempVal);
		}
	}
	
	// Resets every setting to the class defaults; a style name given to the constructor is kept.
	protected void loadValues_Default(final Context context)
	{
		mUseTextSizeFromStyle = true;
		if(mNameStyle == null) mNameStyle = defaultNameStyle;
		
		mLocalizedContent = false;
		mLocale = defaultLocale;
	}
	
	//** OUTSIDE WORLD AFTER OBJ CREATED----------------------------------------------------------------------------------------
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	// Empty hook for subclasses, called after the style is applied.
	protected void onObjectInitialization(Context context)
	{
	}
	
	/** To be overridden by subclasses that read their own attributes */
	public void readAttrCustom(Context context, AttributeSet attrs)
	{
	}
	// Empty hook for subclasses, called after attributes are read and before the style is applied.
	protected void transferValueAfterInflated()
	{}
	public void onRequest_ContentLocalized(View view, boolean loadDefaultLocale, Locale locSpecific)
	{}
}
