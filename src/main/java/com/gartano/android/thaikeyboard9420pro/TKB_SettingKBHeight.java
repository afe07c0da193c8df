/*
 * Shows a rendered preview of the keyboard in an ImageView and lets the user drag it up or down to
 * choose a keyboard height for the current orientation. Settings and scaling live in static fields
 * of ThaiKeyboard_9420. renderKeyboardBitmap sets the global scaling, re-attaches the keyboard to
 * an offscreen ThaiKeyboardViewNew and composes its cached bitmap under a candidate-bar strip.
 * While dragging, the preview bitmap is only stretched. On release or fling, the ratio of the new
 * height to the unscaled image height becomes the scaling, kept in mScalingSave_P or
 * mScalingSave_L and written to SharedPreferences in onDestroy. onResume hides the preview until a
 * handler sees a keyboard that fits the display width.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartano.android.tkb_components.UtilzTkb;

import java.util.Arrays;

public class TKB_SettingKBHeight extends Activity implements View.OnTouchListener {

		public static int hwkbID=1;
		/**
		 * Passed to UtilzTkb.setOrientationForce in onCreate; being static, a value set through
		 * setRunInPortrait before launch applies to the next instance.
		 */
		private static boolean   runInPortrait = true;

		/**
		 * Assigned in onCreate and returned by getContext, so it refers to the most recently
		 * created instance and is null before the first onCreate.
		 */
		private static Context      context;
		private Resources           resources;

		/**
		 * Pixel size from zUtils_Get30mmSize; it is the base for the touch slop and for the min
		 * and max drag heights.
		 */
		private int size30mm;
		private int size30mmSixth;
		private int greenColor;
		private int redColor;
		/**
		 * -1 means no height has been chosen in this session for that orientation; drag release or
		 * fling sets the one for the current orientation, and onDestroy persists only values that
		 * are not -1.
		 */
		private float mScalingSave_P=-1;
		private float mScalingSave_L=-1;

		/**
		 * -1 until the first render with suggestions on; after that the cached strip height is
		 * reused for every scaling.
		 */
		private float canBarHeight=-1;
		private Paint paint;


		private Drawable canBarDrawable;
		private int normalColor;
		private int pinnedColor;
		private int otherColor;
		/**
		 * One keyboard slot per orientation and language; selectKeyboards only replaces the slot
		 * for the current orientation and active language, so others keep earlier instances or
		 * stay null.
		 */
		private ThaiKeyboard mKeyboardEnglishPortrait
		,mKeyboardEnglishLandscape,mKeyboardThaiPortrait
		,mKeyboardThaiLandscape
		;
		private ThaiKeyboard mCurrentEnglishKeyboard, mCurrentThaiKeyboard;
		/**
		 * Index into the keyboard mode arrays; the shown code only ever fills those arrays with
		 * zeros, so this ends up 0.
		 */
		private int mKeyboardMode;




	    ThaiKeyboardViewNew mKbdViewX;
	    ThaiKeyboard oCurrentKeyboard;

		private TextView titleText;
		private TextView hintText;
		final String spaces10    = "          ";
		final String spaces6     = "      ";
		final String h2m1 =  spaces10+"Set Key"+spaces10;
		final String h2m1Th =  spaces10+"ตั้งค่า"+spaces10;
		final String h2m2 =  spaces6+"Terminate Setting"+spaces6;
		final String h2m2Th =  spaces6+"ยกเลิกการตั้งค่า"+spaces6;

		private boolean thaiUiEnabled=true;
		/**
		 * Starts true and is cleared to false by a completed drag or fling; onDestroy writes
		 * preferences only when it is false.
		 */
		private boolean settingChanged=true;

		private boolean suggestEnabled;

    private GestureDetector mGestureDetector;
    
    /**
     * Touch position at ACTION_DOWN; heights are measured from mTouchDownY, not from the last
     * move.
     */
    private int mTouchDownX;
    private int mTouchDownY;
    /**
     * ImageView height at touch-down, the value the drag offset is added to.
     */
    private int mStartHeight;
    private int mCurrentHeight;
    /**
     * Y of the last accepted move, used for both the slop check and the direction check.
     */
    private int mLastTouchY;
    private int mDisplayHeight;
    int mDisplayWidth;
    /**
     * Height from the last accepted move; onFling uses it instead of the fling's own end position.
     */
    private int mLastHeight;
    private int mFontSizePortrait;
    private int mFontSizeLandscape;
    private int mCandidateTabPadding;
    private int mCandidateTabPaddingLandscape;
    
    /**
     * Set on every touch-down and cleared only once a move passes the slop, so a tap or tiny move
     * never changes the setting.
     */
    private boolean mDragBlocked;
    /**
     * 0 until the first accepted move, then 1 for downward and -1 for upward; later moves against
     * it are refused.
     */
    private int mDragDir=0;
    
    /**
     * Scaling stored in preferences for the orientation at create or resume; onPause and the
     * unchanged path of onDestroy put it back into the global field, replacing any preview value.
     */
    private float mkbHeightScaling;
    private int mMinHeight;
    private int mMaxHeight;
    private int mTouchSlop;
    
    /**
     * Copy of the array for the current orientation made in selectKeyboards; mKeyboardMode reads
     * slot 2 or 0 from it.
     */
    private int[] mKeyboardModeArray=new int[7];
    private int[] mKeyboardModeArrayPortrait=new int[7];
    private int[] mKeyboardModeArrayLandscape=new int[7];
    
    ImageView mImageView ;
    
    Bitmap mImageBitmap;
    
    /**
     * Height of the preview rendered at scaling 1; every drag ratio divides by it, so it must be
     * set before the first touch.
     */
    int mImageHeight;

    /**
     * Computes the drag limits from size30mm. Example with size30mm 300 on a device reporting 60
     * or less in portrait: min is 300*20/30 = 200 and max is 600; with a display height of 700 the
     * cap of 80% lowers max to 560. Above 60, min is size30mm and max three times it in either
     * orientation.
     */
    private void updateDisplayMetrics() {
    		ThaiKeyboard_9420.IsInLandscapeMode =ThaiKeyboard_9420.getOrientation()!=0;
    	  	mDisplayHeight = ThaiKeyboard_9420.zUtils_GetDisplayHeight_InCurrentOrientation();
    	  	mDisplayWidth=ThaiKeyboard_9420.zUtils_GetDisplayWidth_InCurrentOrientation();
    	  	if (ThaiKeyboard_9420.zUtils_GetDeviceSizeInInch(context)>60) {
    	  		mMinHeight=(ThaiKeyboard_9420.IsInLandscapeMode?size30mm*30:size30mm*30)/30;
    	  		mMaxHeight=(ThaiKeyboard_9420.IsInLandscapeMode?size30mm*90:size30mm*90)/30;
    	  	} else  {
    	  		mMinHeight=(ThaiKeyboard_9420.IsInLandscapeMode?size30mm*25:size30mm*20)/30;
    	  		mMaxHeight=size30mm*2;
    	  	}
    	  	mMaxHeight=Math.min(mMaxHeight, mDisplayHeight*80/100);
    	  
    }

    /**
     * Copies stored preferences into ThaiKeyboard_9420 statics; for string preferences only the
     * first character is read, so stored strings are expected to be non-empty.
     */
    private void loadPreferences() {
		SharedPreferences mySharedPreferences = 
	            PreferenceManager.getDefaultSharedPreferences(this);

		ThaiKeyboard_9420.mFlagT = mySharedPreferences.getBoolean("Prefs9420TKBShowSettingThai", true);
		ThaiKeyboard_9420.thaiSwitcherEnabled = mySharedPreferences.getBoolean("Prefs9420TKBThaiKBAllowed", true);
		thaiUiEnabled=ThaiKeyboard_9420.mFlagT&&ThaiKeyboard_9420.thaiSwitcherEnabled;

    		ThaiKeyboard_9420.PREFS_SpaceBarSize       = mySharedPreferences.getString("Prefs9420TKBSpaceBarSize", "a").charAt(0);


    
        
		ThaiKeyboard_9420.PREFS_FontHeight   = mySharedPreferences.getString("Prefs9420TKBFontHeight", "e").charAt(0);
		ThaiKeyboard_9420.PREFS_FontHeightLand   = mySharedPreferences.getString("Prefs9420TKBFontHeightLand", "d").charAt(0);
		ThaiKeyboard_9420.PREFS_FontHeightCandidateView = mySharedPreferences.getString( "Prefs9420TKBFontHeightCandidateView", String.valueOf(ThaiKeyboard_9420.PREFS_FontHeightCandidateView_Default)).charAt(0);

		ThaiKeyboard_9420.alwaysUseSuggestion = mySharedPreferences.getBoolean("Prefs9420TKBAlwaysUseSuggestion", false); 


		ThaiKeyboard_9420.atSearchEnabled=mySharedPreferences.getBoolean("Prefs9420TKBSuggestTName", true);
		ThaiKeyboard_9420.hashSearchEnabled=mySharedPreferences.getBoolean("Prefs9420TKBSuggestTTag", true);
		ThaiKeyboard_9420.composingEnabled = mySharedPreferences.getBoolean("Prefs9420TKBSuggestSuffix", true);
		
		// Any of the four flags makes renderKeyboardBitmap draw a candidate-bar strip; with none
		// it draws only a thin gray line.
		suggestEnabled = ThaiKeyboard_9420.alwaysUseSuggestion || ThaiKeyboard_9420.atSearchEnabled||ThaiKeyboard_9420.hashSearchEnabled||ThaiKeyboard_9420.composingEnabled;

		// Layout codes are stored as letters counted from 'E'
		ThaiKeyboard_9420.layoutCodeThaiLandscape  = mySharedPreferences.getString("Prefs9420TKBLayoutEng", "H").charAt(0)-'E';
		// Letters count from 'E', so the default "K" gives 6 and "G" gives 2; selectKeyboards
		// picks layout resources from the gesture values.
		ThaiKeyboard_9420.layoutCodeThaiPortrait   = mySharedPreferences.getString("Prefs9420TKBLayoutTha" , "K").charAt(0)-'E';
		ThaiKeyboard_9420.gestureStartX = mySharedPreferences.getString("Prefs9420TKBLayoutLandEng", "H").charAt(0)-'E';
		ThaiKeyboard_9420.gestureStartY = mySharedPreferences.getString("Prefs9420TKBLayoutLandTha", "G").charAt(0)-'E';
		
		// Both fixed height presets are forced to 'g' here whatever is stored; the height on this
		// screen comes only from the scaling floats below.
		ThaiKeyboard_9420.PREFS_KBHeight='g';
		ThaiKeyboard_9420.PREFS_KBHeightLand='g';

		ThaiKeyboard_9420.PREFS_FontColorUpper1 = mySharedPreferences.getString("Prefs9420TKBFontColorUpper1", "a").charAt(0);
		ThaiKeyboard_9420.PREFS_FontColorUpper2 = mySharedPreferences.getString("Prefs9420TKBFontColorUpper2", "a").charAt(0);

		ThaiKeyboard_9420.PREFS_Skin = mySharedPreferences.getString("Prefs9420TKBSkins", "a").charAt(0);

		ThaiKeyboard_9420.PREFS_KeyCornerStyle = mySharedPreferences.getString("Prefs9420TKBKeyCornerStyle", "c").charAt(0);
		ThaiKeyboard_9420.PREFS_CanBarColor = mySharedPreferences.getString("Prefs9420TKBCandidateBarSkin", "a").charAt(0);

		ThaiKeyboard_9420.hardwareKeyboardShown = mySharedPreferences.getBoolean("Prefs9420TKBUseArabicOnThaiKB", false);
		ThaiKeyboard_9420.PREFS_Skin_ModeFlat= mySharedPreferences.getBoolean("Prefs_ShowSkinInFlatMode", true);
		ThaiKeyboard_9420.PREFS_OverlappedSplitKb = mySharedPreferences.getBoolean("Prefs9420TKBOverlappedSplitKb", KBPreferenceNew.getDefaultForPreferenceOverlapWhenSplit(context));
		
		// A missing key gives scaling 1, the unscaled keyboard.
		ThaiKeyboard_9420.PREFS_KBHeightScaling=mySharedPreferences.getFloat("Prefs9420TKBKBHeightScaling", 1);
		ThaiKeyboard_9420.PREFS_KBHeightScalingLand=mySharedPreferences.getFloat("Prefs9420TKBKBHeightScalingLand", 1);
		
	

	}

	
    public static Context getContext() {
		return context;
	}
    
    
    /**
     * Must be called before the activity is created to take effect, since the value is read only
     * in onCreate.
     */
    public static final void setRunInPortrait(boolean value) {
    				TKB_SettingKBHeight.runInPortrait = value;
    }
    
	
	/**
	 * Sets the global scaling for the current orientation, hands a fresh keyboard copy to the
	 * offscreen view and draws its cached bitmap into a taller bitmap. A 1x1 bitmap stands in when
	 * the view has no cache yet, so callers always get a non-null result.
	 */
	final Bitmap renderKeyboardBitmap(float scalingFactor) {
		if (suggestEnabled) {
			if (canBarHeight<=0) {
				canBarHeight=CandidateViewX.zUtils_ComputeCanBarHeight(context, !ThaiKeyboard_9420.IsInLandscapeMode, null);
				// Dividing by the stored scaling once means multiplying by scalingFactor gives the
				// strip height for that factor. Example: 120 at stored scaling 1.2 is kept as 100,
				// so a factor of 0.8 gives an 80 px strip.
				canBarHeight/=mkbHeightScaling;
			}
   		int	zci=(int) (canBarHeight*scalingFactor);
			ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, scalingFactor);
			oCurrentKeyboard = oCurrentKeyboard.newCopy();
			mKbdViewX.setKeyboard(oCurrentKeyboard, mKeyboardMode);
			Bitmap bmKeyboard=mKbdViewX.getWholeViewCached();
			if (bmKeyboard==null) bmKeyboard=Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			// The result is the keyboard height plus the strip height; the strip is drawn at the
			// top and the keyboard is shifted down by zci below it.
			Bitmap  bi = Bitmap.createBitmap(bmKeyboard.getWidth(),bmKeyboard.getHeight()+zci,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bi);
	        if (zci!= canBarDrawable.getBounds().right) canBarDrawable.setBounds(0, 0, bmKeyboard.getWidth(), zci);
			canBarDrawable.draw(canvas);
			canvas.translate(0, zci);
			canvas.drawBitmap(bmKeyboard, new Matrix(), null);
			return bi;
		
		} else {
			int zci=0;
			ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, scalingFactor);
			oCurrentKeyboard = oCurrentKeyboard.newCopy();
			mKbdViewX.setKeyboard(oCurrentKeyboard, mKeyboardMode);
			Bitmap bmKeyboard=mKbdViewX.getWholeViewCached();
			if (bmKeyboard==null) bmKeyboard=Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			// Three extra pixels hold a 3 px gray line centred at y=1; the keyboard is drawn from
			// y=2.
			Bitmap  bi = Bitmap.createBitmap(bmKeyboard.getWidth(),bmKeyboard.getHeight()+3,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bi);
			
	        if (zci!= canBarDrawable.getBounds().right) canBarDrawable.setBounds(0, 0, bmKeyboard.getWidth(), zci);
	        Paint p=new Paint();
	        p.setColor(Color.GRAY);
	        p.setStrokeWidth(3);
	        canvas.drawLine(0, 1, bmKeyboard.getWidth(), 1, p);

			canvas.translate(0, 2);
			canvas.drawBitmap(bmKeyboard, new Matrix(), null);
			return bi;
		}
	}


	
	/**
	 * Builds a new keyboard only for the current orientation and the active language (English when
	 * the Thai switcher is off), then points the current English and Thai fields at that
	 * orientation's slots. Preferences are read from the statics, so loadPreferences must run
	 * first.
	 */
	final void selectKeyboards() {
		int NXlayoutCodeThaiLandscape = ThaiKeyboard_9420.layoutCodeThaiLandscape;
		int NXlayoutCodeThaiPortrait = ThaiKeyboard_9420.layoutCodeThaiPortrait;
		int NXPREFS_SpaceBarSize = ThaiKeyboard_9420.PREFS_SpaceBarSize;
		boolean NXhardwareKeyboardShown = ThaiKeyboard_9420.hardwareKeyboardShown;
		int NXgestureStartX = ThaiKeyboard_9420.gestureStartX;
		int NXgestureStartY = ThaiKeyboard_9420.gestureStartY;
		boolean NXthaiKeyboardDisabled = !ThaiKeyboard_9420.thaiSwitcherEnabled;

		boolean isLandscape = ThaiKeyboard_9420.getOrientation()!=0;
		ThaiKeyboard_9420.IsInLandscapeMode =isLandscape;
		if (!isLandscape) {
			Arrays.fill(mKeyboardModeArrayPortrait, 0);
			if (NXthaiKeyboardDisabled) {
				// The space bar setting is passed as an offset from 'a', so 'a' gives 0; landscape
				// always passes 0.
				mKeyboardEnglishPortrait =  ThaiKeyboard_WithPersistence.newInstance(this, R.xml.sp8_1english, NXPREFS_SpaceBarSize-'a', false, false);
			}
			else {
				mKeyboardThaiPortrait = ThaiKeyboard_WithPersistence.newInstance(this, R.xml.sp6_3thai,  NXPREFS_SpaceBarSize-'a', NXhardwareKeyboardShown, false);
			}
		} else {
			Arrays.fill(mKeyboardModeArrayLandscape, 0);
			if (NXthaiKeyboardDisabled) {
				// The condition is true for every value except 6, so only gestureStartX 6 selects
				// spaland_1english; the default "H" gives 3 and sp8land_1english.
				mKeyboardEnglishLandscape = ThaiKeyboard_WithPersistence.newInstance(this, (NXgestureStartX==5 || NXgestureStartX!=6)?R.xml.sp8land_1english:R.xml.spaland_1english, 0, false, false);
			}
			else {
				int mz=NXgestureStartY;
				// Only 4 selects spaland_3thai; 2 and every other value give sp6land_3thai.
				mKeyboardThaiLandscape = ThaiKeyboard_WithPersistence.newInstance(this,mz==2?R.xml.sp6land_3thai:(mz==4?R.xml.spaland_3thai:R.xml.sp6land_3thai), 0, NXhardwareKeyboardShown, false);
			}
		}

		if (!ThaiKeyboard_9420.IsInLandscapeMode) {
			mCurrentEnglishKeyboard=mKeyboardEnglishPortrait;
			mCurrentThaiKeyboard=mKeyboardThaiPortrait;
			System.arraycopy(mKeyboardModeArrayPortrait, 0, mKeyboardModeArray, 0, mKeyboardModeArrayPortrait.length);
			
		} else {
			mCurrentEnglishKeyboard=mKeyboardEnglishLandscape;
			mCurrentThaiKeyboard=mKeyboardThaiLandscape;
			System.arraycopy(mKeyboardModeArrayLandscape, 0, mKeyboardModeArray, 0, mKeyboardModeArrayLandscape.length);
		}
		oCurrentKeyboard=NXthaiKeyboardDisabled ? mCurrentEnglishKeyboard : mCurrentThaiKeyboard;
		// Slot 2 of the mode array is read when the Thai switcher is enabled, otherwise slot 0.
		mKeyboardMode=mKeyboardModeArray[ThaiKeyboard_9420.thaiSwitcherEnabled?2:0];
	   
	}


	/**
	 * Maps the candidate bar preference letter to text colours and a strip drawable; 'a' (97)
	 * gives case 0 and 'g' gives case 6 with a three-stop vertical gradient. Any other letter gets
	 * the default colours and drawable. paint must already exist, as onCreate ensures.
	 */
	public void loadCanBarColor() {
      int i = ThaiKeyboard_9420.PREFS_CanBarColor-97;
      Resources res = getResources();
      switch(i) {
	      case 0:
	          normalColor=res.getColor(R.color.candidate_normal_default);
	          pinnedColor=res.getColor(R.color.candidate_pinned_default);
	          otherColor=res.getColor(R.color.candidate_other_default);
	          canBarDrawable = (Drawable) getResources().getDrawable(R.drawable.a0_canbar_default_black);
	          break;
	      case 1:
	          normalColor=res.getColor(R.color.candidate_normal_black);
	          pinnedColor=res.getColor(R.color.candidate_pinned_black);
	          otherColor=res.getColor(R.color.candidate_other_black);
	          canBarDrawable =(Drawable) getResources().getDrawable(R.drawable.a0_canbar_default_black);
	          break;
	      case 2:
	    	  	normalColor=res.getColor(R.color.candidate_normal_gray);
	    	  	pinnedColor=res.getColor(R.color.candidate_pinned_gray);
	    	  	otherColor=res.getColor(R.color.candidate_other_gray);
	    	  	canBarDrawable =(Drawable) getResources().getDrawable(R.drawable.a0_canbar_gray);
	          break;
	      case 3:
	    	  	normalColor=res.getColor(R.color.candidate_normal_red);
	    	  	pinnedColor=res.getColor(R.color.candidate_pinned_red);
	    	  	otherColor=res.getColor(R.color.candidate_other_red);
	    	  	canBarDrawable =(Drawable) getResources().getDrawable(R.drawable.a0_canbar_red);
	    	  	break;
	      case 4:
	    	  	normalColor=res.getColor(R.color.candidate_normal_green);
	    	  	pinnedColor=res.getColor(R.color.candidate_pinned_green);
	    	  	otherColor=res.getColor(R.color.candidate_other_green);
	    	  	
	    	  	canBarDrawable =(Drawable) getResources().getDrawable(R.drawable.a0_canbar_green);

	          break;
	      case 5:
	    	  	normalColor=res.getColor(R.color.candidate_normal_blue);
	    	  	pinnedColor=res.getColor(R.color.candidate_pinned_blue);
	    	  	otherColor=res.getColor(R.color.candidate_other_blue);
	    	  	canBarDrawable =(Drawable) getResources().getDrawable(R.drawable.a0_canbar_blue);
      		  break;
	  		case 6:
	  			normalColor=res.getColor(R.color.candidate_normal_white);
	  			pinnedColor=res.getColor(R.color.candidate_pinned_white);
	  			otherColor=res.getColor(R.color.candidate_other_white);
	  			int[] jy=new int[] { 0xffdadada, 0xfff3f3f3, 0xffb7b7b7 };
	  			canBarDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,jy);
	  			break;
	       default:
	    	   if (i==6) {
	  			normalColor=res.getColor(R.color.candidate_normal_pink);
	  			pinnedColor=res.getColor(R.color.candidate_pinned_pink);
	  			otherColor=res.getColor(R.color.candidate_other_pink);
	    	   } else {
	  			normalColor=res.getColor(R.color.candidate_normal_default);
	  			pinnedColor=res.getColor(R.color.candidate_pinned_default);
	  			otherColor=res.getColor(R.color.candidate_other_default);
	    	   }
	  			canBarDrawable = (Drawable) getResources().getDrawable(R.drawable.a0_canbar_default_black);
      }
      paint.setColor(normalColor);
      paint.setAlpha(255);
	}
  
	
    /**
     * Order matters: orientation is forced and preferences loaded before metrics and keyboards are
     * built, paint is created before loadCanBarColor, and the preview is rendered at scaling 1
     * before the layout is set so mImageHeight holds the unscaled height.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        resources = getResources();
        
		UtilzTkb.setOrientationForce(this, runInPortrait);
		ThaiKeyboard_9420.IsInLandscapeMode =ThaiKeyboard_9420.getOrientation()!=0;
    		
        loadPreferences();
	    // Saved values exist only for orientations already adjusted; missing keys read back as -1.
	    if (savedInstanceState!=null) {
			float scalingSP = savedInstanceState.getFloat("mScalingSave_P", -1);
	    		float scalingSL = savedInstanceState.getFloat("mScalingSave_L", -1);
			mScalingSave_P = scalingSP;
	    		mScalingSave_L = scalingSL;
	    } else {
	        mScalingSave_P = -1; 
	        mScalingSave_L = -1; 
	    }
	    
        size30mm=ThaiKeyboard_9420.zUtils_Get30mmSize(context);
        size30mmSixth=size30mm/6;
    		
    		// Slop is size30mm/40; example: 300 gives 7 px, and a result of 0 on very small sizes
    		// becomes 2.
    		mTouchSlop=(size30mm*3)/120;
    		if (mTouchSlop==0) mTouchSlop=2;
    		
    		updateDisplayMetrics();
          
          greenColor=resources.getColor(R.color.ThSwitch_Green);
          redColor=resources.getColor(R.color.ThSwitch_Red);
          
		paint=new Paint();
		loadCanBarColor();

		mkbHeightScaling=ThaiKeyboard_9420.IsInLandscapeMode?ThaiKeyboard_9420.PREFS_KBHeightScalingLand:ThaiKeyboard_9420.PREFS_KBHeightScaling;
		ThaiKeyboard_9420.setKBScaling(false, 1);
	  
    	 	selectKeyboards();
        
    	 	mKbdViewX = (ThaiKeyboardViewNew) getLayoutInflater().inflate(R.layout.input_9420tkb, null);
		mKbdViewX.loadKBSkinColorAll(oCurrentKeyboard, true, false);
		float textSize = ThaiKeyboard_9420.computeDefault_FontHeight_ByDeviceSize(context, !ThaiKeyboard_9420.IsInLandscapeMode, size30mm);
		float[] keyTextSizeScaling=ThaiKeyboardR5X.getArray_KeyTextSizeScaling();
		int scaling;
		// The letter preference indexes the scaling table from 'a'; portrait uses 70% and
		// landscape 65% of the device default height.
		scaling=(int) (0.70f*textSize*keyTextSizeScaling[ThaiKeyboard_9420.PREFS_FontHeight-'a']); 
		mFontSizePortrait=scaling; 
		scaling=(int) (textSize*0.65f*keyTextSizeScaling[ThaiKeyboard_9420.PREFS_FontHeightLand-'a']); 
		mFontSizeLandscape=scaling;
		
		mCandidateTabPadding = resources.getDimensionPixelSize(R.dimen.candidateTab_vertical_padding);
		mCandidateTabPaddingLandscape = resources.getDimensionPixelSize(R.dimen.candidateTab_vertical_padding_land);
		
		if (mImageBitmap!=null) mImageBitmap.recycle();
		// Rendered at scaling 1, so mImageHeight below is the baseline for every later drag ratio.
		mImageBitmap=renderKeyboardBitmap(1);
		mImageHeight=mImageBitmap.getHeight(); 
    	 setContentView(R.layout.e_setting_kbheight);
    	 
    		titleText = (TextView) findViewById(R.id.text0);
    		String mux=resources.getString(thaiUiEnabled?R.string.pKBHeight_MsgTitle_Th:R.string.pKBHeight_MsgTitle);
    		// Appends the orientation in Thai or English, matching the title language.
    		mux=ThaiKeyboard_9420.IsInLandscapeMode?mux+(thaiUiEnabled?" (แนวนอน)":" (Landscape)"):mux+(thaiUiEnabled?" (แนวตั้ง)":" (Portrait)");
    		titleText.setText(mux);
    		hintText = (TextView) findViewById(R.id.text1);
    		hintText.setText(thaiUiEnabled?"ลากนิ้วขึ้น(ลง)เพื่อปรับขนาดแป้น":"Drag Up/Down to adjust KB height");
    	 
    	 mImageView = (ImageView) findViewById(R.id.imageX);
    	 mImageView.setImageBitmap(mImageBitmap);
    	 mImageView.setOnTouchListener(this);
    	 
    		// Fed from onTouch; it handles down and fling, while onTouch handles the moves and the
    		// release.
    		mGestureDetector = new GestureDetector(context, new TouchGestureListener());
    }


	@Override
	public View onCreateView(final String tag, final Context context, final AttributeSet attributeSet) {
			return (super.onCreateView(tag, context, attributeSet));
	}
	


    
    /**
     * When a drag or fling completed, marks the cache for rebuild, copies each chosen scaling into
     * its global and preference and commits synchronously; orientations left at -1 keep their
     * stored values. Otherwise the global for the current orientation is reset to
     * mkbHeightScaling, discarding preview scaling.
     */
    @Override
    protected void onDestroy() {
	    	super.onDestroy();
	    	if (settingChanged==false) {
	    	    	ThaiKeyboard_9420.cacheRebuildPending = true;
	    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	    		if (mScalingSave_P!=-1) {
	    			ThaiKeyboard_9420.PREFS_KBHeightScaling=mScalingSave_P;
	    			editor.putFloat("Prefs9420TKBKBHeightScaling", mScalingSave_P);
	    		}
	    		if (mScalingSave_L!=-1) {
	    			ThaiKeyboard_9420.PREFS_KBHeightScalingLand=mScalingSave_L;
	    			editor.putFloat("Prefs9420TKBKBHeightScalingLand", mScalingSave_L);
	    		}
	    		
	    		editor.commit();
	    	} else {
	    		if (ThaiKeyboard_9420.IsInLandscapeMode) ThaiKeyboard_9420.PREFS_KBHeightScalingLand=mkbHeightScaling;
	    		else ThaiKeyboard_9420.PREFS_KBHeightScaling=mkbHeightScaling;
	    	}
    }
    
    /**
     * Puts the stored scaling back into the global for the current orientation; a chosen value
     * still lives in mScalingSave_P or mScalingSave_L until onDestroy.
     */
    @Override
    protected void onPause() {
    		super.onPause();
    		if (ThaiKeyboard_9420.IsInLandscapeMode) ThaiKeyboard_9420.PREFS_KBHeightScalingLand=mkbHeightScaling;
    		else ThaiKeyboard_9420.PREFS_KBHeightScaling=mkbHeightScaling;
    }
        
    /**
     * Same restore as in onCreate; -1 stands for an orientation not adjusted before the restart.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	    	super.onRestoreInstanceState(savedInstanceState);
			float scalingSP = savedInstanceState.getFloat("mScalingSave_P", -1);
	    		float scalingSL = savedInstanceState.getFloat("mScalingSave_L", -1);
			mScalingSave_P = scalingSP;
	    		mScalingSave_L = scalingSL;
    }
	
    /**
     * Reloads preferences and display limits, applies the saved scaling for the current
     * orientation (1 if none), re-inflates the offscreen view and the layout, and hides the
     * preview until the refresh handler has a keyboard that fits the display.
     */
    @Override
    protected void onResume() {
	    	 super.onResume();
	    	 loadPreferences();
	    	 ThaiKeyboard_9420.IsInLandscapeMode =ThaiKeyboard_9420.getOrientation()!=0;
	    	 thaiUiEnabled=ThaiKeyboard_9420.mFlagT&&ThaiKeyboard_9420.thaiSwitcherEnabled;
	    	 updateDisplayMetrics();
	  	    	loadCanBarColor();
	    	 if (ThaiKeyboard_9420.IsInLandscapeMode) {
	    		 	mkbHeightScaling=ThaiKeyboard_9420.PREFS_KBHeightScalingLand;
	    		 	// The first argument is the negation of landscape, matching the
	    		 	// !IsInLandscapeMode calls used elsewhere.
	    		 	if (mScalingSave_L==-1) ThaiKeyboard_9420.setKBScaling(false, 1);
	    		 	else ThaiKeyboard_9420.setKBScaling(false, mScalingSave_L);
	    	 }
	    	 else {
	    		 	mkbHeightScaling=ThaiKeyboard_9420.PREFS_KBHeightScaling;
	    		 	if (mScalingSave_P==-1) ThaiKeyboard_9420.setKBScaling(true, 1);
	    		 	else ThaiKeyboard_9420.setKBScaling(true, mScalingSave_P);
	    	 }
	    		 
	    	 mKbdViewX = (ThaiKeyboardViewNew) getLayoutInflater().inflate(R.layout.input_9420tkb, null);
	    	 setContentView(R.layout.e_setting_kbheight);
	    	 titleText = (TextView) findViewById(R.id.text0);
	    	 String mux=resources.getString(thaiUiEnabled?R.string.pKBHeight_MsgTitle_Th:R.string.pKBHeight_MsgTitle);
	    	 		mux=ThaiKeyboard_9420.IsInLandscapeMode?mux+(thaiUiEnabled?" (แนวนอน)":" (Landscape)"):mux+(thaiUiEnabled?" (แนวตั้ง)":" (Portrait)");
	    	 		titleText.setText(mux);
	    	 hintText = (TextView) findViewById(R.id.text1);
	    	 hintText.setText(thaiUiEnabled?"ลากนิ้วขึ้น(ลง)เพื่อปรับขนาดแป้น":"Drag Up/Down to adjust KB height");
	    	 
	    	 mImageView = (ImageView) findViewById(R.id.imageX);
	    	 mImageView.setOnTouchListener(this);

	    	 mImageView.setVisibility(View.INVISIBLE);
	    	 // Ten ticks, the first after 1500 ms and the rest 500 ms apart, so the preview
	    	 // appears after at most about 6 seconds.
	    	 refreshHandler.scheduleUpdate(10,1500);
    }
    

    
    
    /**
     * Only values set in this session are written, so an untouched orientation reads back as -1.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    		super.onSaveInstanceState(bundle);
	    	if (mScalingSave_P!=-1) bundle.putFloat("mScalingSave_P", mScalingSave_P);
		if (mScalingSave_L!=-1) bundle.putFloat("mScalingSave_L", mScalingSave_L);
	}
    
    /**
     * Resets drag state on each touch-down and applies a height on a fling; display size is
     * re-read at every touch because orientation can change between touches.
     */
    final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        
    	 	@Override
        public final boolean onDown(MotionEvent e) {
          final int x = (int) e.getX();
          final int y = (int) e.getY();
          ThaiKeyboard_9420.IsInLandscapeMode =ThaiKeyboard_9420.getOrientation()!=0;
          mTouchDownX = x;
          mTouchDownY = y;
          mDragBlocked = true;
          mDragDir = 0;
          mStartHeight = mImageView.getHeight();

          mDisplayHeight = ThaiKeyboard_9420.zUtils_GetDisplayHeight_InCurrentOrientation();
          mDisplayWidth=ThaiKeyboard_9420.zUtils_GetDisplayWidth_InCurrentOrientation();
          
          mLastTouchY = y;
          return true;
       }
    	
        @Override
        public final boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY)  {
	    		// A fling before any move passes the slop is refused, so the detector reports it
	    		// unhandled.
	    		if (mDragBlocked) return false;
	    		// When this returns true, the detector reports the release as handled and onTouch
	    		// returns before its ACTION_UP branch, so only one of the two applies the height.
	    		settingChanged=false;
	    		me2.getX();
	    		me2.getY();

		        // Example: a last drag height of 450 over an image height of 500 gives scaling
		        // 0.9.
		        float Scaling=(float)mLastHeight/mImageHeight ;
		        ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, Scaling);
	    		selectKeyboards();
	    		oCurrentKeyboard = mKbdViewX.setKeyboard(oCurrentKeyboard , mKeyboardMode);

			if (ThaiKeyboard_9420.IsInLandscapeMode) ThaiKeyboard_9420.PREFS_KBHeightScalingLand=Scaling;
			else ThaiKeyboard_9420.PREFS_KBHeightScaling=Scaling;
			
			Bitmap nBI = renderKeyboardBitmap(Scaling);
	    		if (nBI!=null) {
					if (mImageBitmap!=null) mImageBitmap.recycle();
					mImageBitmap=nBI;
	    		} 
	    		// If the rendered result is as tall as the display or taller, the choice is
	    		// dropped and scaling 1 is rendered and recorded instead.
	    		if (mImageBitmap.getHeight()>=mDisplayHeight) {
					mCurrentHeight=mImageHeight;
					Scaling=1f;
					ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, Scaling);
					if (mImageBitmap!=null) mImageBitmap.recycle();
					mImageBitmap=renderKeyboardBitmap(Scaling);
	    		}
		        mImageView.setImageBitmap(mImageBitmap);
		        mImageView.invalidate();
		        if (ThaiKeyboard_9420.IsInLandscapeMode) mScalingSave_L=Scaling;
		        else mScalingSave_P=Scaling;
	    	    return true;
       }

    }
    
   
    
    /**
     * Lets the gesture detector handle down and fling first. A move must differ from the last
     * accepted Y by at least the slop, and after the first such move the direction is locked:
     * moves against it are refused and leave mLastTouchY unchanged. Any other event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (mGestureDetector.onTouchEvent(event)) return true;  
      event.getX();
      int valueY = (int) event.getY();
      final int action = event.getAction();
      final int action2 = action & MotionEvent.ACTION_MASK;
      switch (action2) {
        case MotionEvent.ACTION_DOWN:
          return true;
        case MotionEvent.ACTION_MOVE:
          if (Math.abs(Math.abs(valueY - mLastTouchY)) >= mTouchSlop) {
            if ((mDragDir == 0)) {
	              mDragDir = valueY > mTouchDownY ? 1 : -1;
            }
            else if (mDragDir>0) {
              if (valueY < mLastTouchY)
                return false;
            }
            else {
              if (valueY > mLastTouchY)
                return false;
            }
            mDragBlocked = false;
            mLastTouchY = valueY;
            
            // Dragging up grows the keyboard. Example: start height 500, down at y=400 and now at
            // y=300 gives 600, then clamped to the min and max.
            mCurrentHeight = mStartHeight-( valueY-mTouchDownY );
            if (mCurrentHeight>mMaxHeight) mCurrentHeight=mMaxHeight;
            if (mCurrentHeight<mMinHeight) mCurrentHeight=mMinHeight;

	        // During the drag the preview is only stretched to the new height; a full re-render
	        // waits for release or fling.
	        mImageBitmap = mKbdViewX.zUtils_getResizedBitmap(mImageBitmap, mCurrentHeight,mImageBitmap.getWidth());
			mImageView.setImageBitmap(mImageBitmap);
			mImageView.invalidate();
	         
            mLastHeight=mCurrentHeight;
            return true;
            }
          break;
        // Recomputes the height from the final Y with the same clamp, turns it into a ratio of
        // mImageHeight, renders at that scaling and records it; a tap with no accepted move
        // changes nothing.
        case MotionEvent.ACTION_UP:
          if (!mDragBlocked) {
  	        settingChanged=false;
  	        mCurrentHeight=Math.max(mMinHeight, Math.min(mMaxHeight, mStartHeight-( valueY-mTouchDownY )));
  	        float Scaling=(float) mCurrentHeight/mImageHeight ;
  	        ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, Scaling);
  	        selectKeyboards();
  	        mKbdViewX.setKeyboard(oCurrentKeyboard , mKeyboardMode);
  		    	      
			if (ThaiKeyboard_9420.IsInLandscapeMode) ThaiKeyboard_9420.PREFS_KBHeightScalingLand=Scaling;
			else ThaiKeyboard_9420.PREFS_KBHeightScaling=Scaling;

			Bitmap nBI = renderKeyboardBitmap(Scaling);
	    		if (nBI!=null) {
					if (mImageBitmap!=null) mImageBitmap.recycle();
					mImageBitmap=nBI;
	    		} 
	    		// Same full-height fallback as in onFling: a render as tall as the display reverts
	    		// to scaling 1.
	    		if (mImageBitmap.getHeight()>=mDisplayHeight) {
					mCurrentHeight=mImageHeight;
					Scaling=1f;
					ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode, Scaling);
					if (mImageBitmap!=null) mImageBitmap.recycle();
					mImageBitmap=renderKeyboardBitmap(Scaling);
	    		}
		        mImageView.setImageBitmap(mImageBitmap);
		        mImageView.invalidate();
		        if (ThaiKeyboard_9420.IsInLandscapeMode) mScalingSave_L=Scaling;
		        else mScalingSave_P=Scaling;
          }
          return true;
      }
      return true;
    }
	
	// Retries until the keyboard width fits the display, then shows the preview
	final class RefreshHandler extends Handler {
		
        /**
         * Drops any pending message 15 first, so only one check is queued; the remaining tick
         * count travels in arg1.
         */
        public final void scheduleUpdate(int tick,long delayMillis) {
            this.removeMessages(15);
            Message msg = obtainMessage(15);
            msg.arg1=tick;
            sendMessageDelayed(msg, delayMillis);
        }
        
        @Override
        public final void handleMessage(Message m) {
        	   // Each tick rebuilds the keyboards and checks the keyboard's minimum width against
        	   // 90% to 110% of the display width; example: width 1080 gives 972 to 1188. While
        	   // outside and ticks remain, it retries in 500 ms. Otherwise, including on the last
        	   // tick, it renders at scaling 1, resets mImageHeight and shows the preview.
        	   if (m.what!=15) return;
        	   
        	   int tick=m.arg1;
        	   
        	   tick--;m.arg1=tick;
        		mDisplayWidth=ThaiKeyboard_9420.zUtils_GetDisplayWidth_InCurrentOrientation();
        		
        		
  	    			int lower=90*mDisplayWidth/100;
  	    			int higher=110*mDisplayWidth/100;

  	    			selectKeyboards();
  	    			
  	    		if (tick>0 && (oCurrentKeyboard.getMinWidth()<lower||oCurrentKeyboard.getMinWidth()>higher))	{
  	    				scheduleUpdate(tick,500); 
  		    		return;
  	    		}
  	    		else
  	    		{
  	    			mKbdViewX.loadKBSkinColorAll(oCurrentKeyboard, true, false);
  	    				Bitmap nBI = renderKeyboardBitmap(1);
  	    				if (nBI!=null) {
    					if (mImageBitmap!=null) mImageBitmap.recycle();
  		    				mImageBitmap=nBI;
  	    				}
  	    				mImageHeight=mImageBitmap.getHeight(); 

  	    				mImageView = (ImageView) findViewById(R.id.imageX);
  	    				mImageView.setVisibility(View.VISIBLE);
  	    				mImageView.setImageBitmap(mImageBitmap);
  	    				ThaiKeyboard_9420.set9420TKBSkinNeedReloaded(TKB_SettingKBHeight.this);
  	    			
  	    		}
        	   
        }
	}
	
    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so
     * messages run on that thread's looper, which is where onResume posts them.
     */
    RefreshHandler refreshHandler = new RefreshHandler(); 
    
}
