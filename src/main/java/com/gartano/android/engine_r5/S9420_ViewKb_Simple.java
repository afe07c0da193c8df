/*
 * Draws a keyboard from a cached bitmap and turns single-pointer touches into key codes sent to an
 * Interface_OnSendKey callback. onMeasure builds an S9420_KeyboardSimple sized to the measured
 * area minus padding. onDraw takes that keyboard's in-memory bitmap, or reads one from the
 * persistence object, or renders a new one, either inline or through KeyboardRenderTask while a
 * blank bitmap stands in; it then overlays pressed-key rectangles and side borders. Touch handling
 * stores the pressed key per pointer slot, reports the press on down, schedules repeats through
 * TapRepeatHandler for repeatable keys and sends the key on up. The persisted file name is built
 * from orientation, keyboard names, text colors, background signature, border color and corner
 * style, so a change in any of these selects a different file.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard.Key;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gartano.android.tkb_components.UtilzTemp;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

import java.lang.ref.SoftReference;
import java.util.Arrays;

public class S9420_ViewKb_Simple extends View implements View.OnClickListener, Interface_ViewKb_Simple {
	private   SoftReference<RecyclerView>      mRecyclerViewRef ;  // keyboard's RecyclerView;
	private              boolean               mUseAsyncRender ;
	private   KeyboardRenderTask               mRenderTask      ;
	
	protected              S9420_KeyboardSimple mKeyboard = null ;
	
	
	// ###### <ViewKb> ############################################################################
	protected               int                 mCountRow = PREFS_CountRow_Min ;
	protected               int                 mCountColumn = 6 ;
	protected               int                 mStyleMultiTap = -1 ;
	
	/**
	 * Selects which entry of a key's codes array is looked up on down and on up; with 0 the first
	 * code of each key is used.
	 */
	protected               int                 mIndex_MTap = 0 ;    // index (to mKeyboard.listCodes into)   ///
	/**
	 * Tap counter, incremented on every down, up and cancel; repeat messages carry the value
	 * current when they were scheduled and are dropped once it has moved on.
	 */
	protected               int                 mEventTapNo = 0 ;
	/**
	 * One-element out-parameter for getKeycode_MTapAt; it is reset to false before each lookup
	 * because failed lookups leave it untouched.
	 */
	private final boolean[]  mRepeatableFlags     =  new boolean[1]  ;
	/**
	 * One slot per pointer index, holding the pressed key's index or cIndexToKeyPress_None;
	 * onTouchEvent drops multi-pointer events, so only slot 0 is used.
	 */
	protected        int[]  mListIndexToKeyPress  =  new int[1]  ;
	
	/**
	 * Reused on each draw so the pressed-key overlay needs no new rectangle per frame.
	 */
	protected  final  RectF  mRectF_ForStateKeyPressed = new RectF() ;
	
	protected                int[]               mListColors = new int[2] ;
	
	// ###### <ParentLLView /> ####################################################################
	protected final boolean mResizeKeyboardToFit ;
	protected final float   mHeightMaxForContent_Pixel ;
	protected final float   mScalingFont ;
	protected             int mResIdForKeyboard = View.NO_ID ;
	protected       Interface_OnSendKey  mOnSendKey ;
	
	/**
	 * When false, onDraw skips reading a persisted bitmap and goes straight to rendering when the
	 * keyboard has no cached bitmap.
	 */
	protected      boolean  mUsePersistence = true ; // re-load bitmap from persistence ?
	private              float    mWidthDivider = 1 ;
	private              int      mColorDivider = 0xff777777 ;
	
	// ###### <BACKGROUND DRAWABLE> ###############################################################
	protected   int              mDrawBorderSide_WidthStoke = 0 ; // in pixels
	private     Drawable         mKeyBackground = FontRenderProperty.zUtils_GerKeyBackground_Default(0) ; // Drawable for draw as key's Drawable
	/**
	 * Null means not yet computed; setKeyBackground resets it so the next isUseDarkBackground call
	 * recomputes it from the new drawable.
	 */
	private     Boolean          mDarkBackgroundCache = null ;
	private     int              mColorBorderKey =  0x60ffffff ;
	private     int              mStyleKeyCorner  =  0 ;
	private     int              mColorBackground =  0xffaaaaaa ;
	
	/**
	 * Created during field initialization, so it is tied to the looper of the thread that
	 * constructs the view.
	 */
	private final TapRepeatHandler mTapHandler = new TapRepeatHandler(this) ;
	
	// ###### <PERSISTENCE> #######################################################################
	protected      final    PersistenceObject_Bitmap  mPersistenceObject ;
	
	/**
	 * Supplies the variable parts of the persisted file name from this view's current state, so
	 * the name follows the keyboard, colors and orientation at the moment of each read or write.
	 */
	protected class PersistenceObject_Bitmap extends PersistenceObjectX_Bitmap {
		PersistenceObject_Bitmap(String driveBase, String lang, String folderSubX, String pathSub, String extension, String middle) {
			super(driveBase, lang, folderSubX, pathSub, extension, null, middle);
		}
		@Override
		protected String getNameMiddle() {
			return S9420_ViewKb_Simple.this.getName_Middle();
		}
		@Override  protected String  onRequest_PrefixPart1(){
			return getPrefixPart_Prefix1();
		}
		/**
		 * Returns true only once per request: setKeyboard and the initial value set
		 * mCleanUpPending, and the first check clears it, so clean-up happens on the first draw
		 * after each keyboard change.
		 */
		@Override
		public boolean onCheckIfToPerformCleanUp(){
			if(mCleanUpPending) { mCleanUpPending = false ; return true ;}
			return false ;
		}
		@Override public void    onPerform_RemovePersistence(String FullPathFolder, String NameExtension ){
			UtilzFile.FileNameAndDir.newInstance(FullPathFolder, NameExtension).deleteFile(null) ;
		}
		@Override
		protected String onRequest_PrefixPart2() {
			return getPrefixPart_Prefix2() ;
		}
		
	}
	/**
	 * Starts true so the first draw after construction also asks for a clean-up.
	 */
	private       boolean   mCleanUpPending = true ; // request a persistence file clean-up
	/**
	 * Optional extra segment inserted after the orientation in the first name prefix; null or
	 * empty adds nothing.
	 */
	private       String    mPrefixTopup = null ;
	
	// ###### <PREFS_ /> ##############################################################################
	protected static final int     cIndexToKeyPress_None = -1 ;
	protected  static        final  int               PREFS_CountRow_Min =  3 ;
	protected  static        final  float             PREFS_SizeKey_Default_MM = 6 ;
	protected  static        final  float             PREFS_SizeKey_Min_MM = 4 ;
	protected  static        final  float             PREFS_SizeKeyMin_RatioToTextSizeSuggested = 1.5f ;
	protected  static        final  float             PREFS_RatioKey_Default = 0.75F ;
	protected  static        final  int               PREFS_CountColumnRatio_Min = 2 ;
	protected  static        final  int            mDrawBorderSide_WidthStoke_Pad_Default = 3 ;
	
	// *************************************************************************************************
	
	//region *********************************< Constructor >**************************************************
	public  static   final  S9420_ViewKb_Simple  newInstance(Context ctx, int rawIdForDefine, float scalingFont, Interface_OnSendKey callbackForSendMessage, boolean useFitSizeToHeightMax, float heightMax_Pixel){
		final S9420_ViewKb_Simple  pager = new S9420_ViewKb_Simple(ctx, rawIdForDefine, scalingFont, callbackForSendMessage, useFitSizeToHeightMax, heightMax_Pixel ) ;
		return pager ;
	}
	/**
	 * Overridable getters (drive, sub-folder, prefix, extension) are called here during
	 * construction, before any subclass fields have been assigned.
	 */
	public S9420_ViewKb_Simple(Context ctx, int rawIdForDefine, float scalingFont, Interface_OnSendKey callbackForSendMessage, boolean useFitSizeToHeightMax, float heightMax_Pixel){
		super( ctx ) ;
		
		this.mHeightMaxForContent_Pixel = heightMax_Pixel ;
		final String     driveBase = getDriveForPersistence(ctx) ;
		this.mPersistenceObject = new PersistenceObject_Bitmap(  driveBase, "z9420ThaiKeyboardX",
		                                                         getDir_Sub1(), getPrefixPart_Prefix0(), getExtensionWithDot(), "###" ) ;
		
		this.mResizeKeyboardToFit = useFitSizeToHeightMax ;
		this.mResIdForKeyboard   =  rawIdForDefine  ;
		this.mScalingFont        =  scalingFont ;
		this.mOnSendKey          =  callbackForSendMessage ;
		
		// Paint used to copy the whole keyboard bitmap onto the canvas, with anti-aliasing off.
		this.mPaintForDrawToReplace = new Paint() ;
		this.mPaintForDrawToReplace.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) ) ;
		this.mPaintForDrawToReplace.setDither( true ) ;
		this.mPaintForDrawToReplace.setColor( 0xffff0000 ) ;
		this.mPaintForDrawToReplace.setAlpha( 0xff ) ;
		this.mPaintForDrawToReplace.setAntiAlias( false ) ;
		
		this.mPaintForDrawToOver = new Paint() ;
		this.mPaintForDrawToOver.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) ) ;
		this.mPaintForDrawToOver.setDither( true ) ;
		
		// The int array starts filled with 0, which is a valid key index; filling it with
		// cIndexToKeyPress_None keeps key 0 from being drawn as pressed before any touch.
		this.setKeyPressed_ReleaseAll() ;
		FontRenderProperty.setTextColorToDefault( mListColors ) ;
		
		
	}
	//endregion *********************************</ Constructor >**************************************************
	
	//region *********************************< GET/SET >**************************************************
	private final Key  getKeyAt(int index){
		// Returns null for a missing keyboard or an out-of-range index, including
		// cIndexToKeyPress_None, so callers can pass stored slot values straight in.
		if( mKeyboard == null ) return null ;
		final Key[] listKey = mKeyboard.getListKeys() ;
		if( index < 0  ||  index >= listKey.length ) return null ;
		return listKey[ index ] ;
	}
	public     int      getCapacityPage(){
		if( mKeyboard == null ) return 0 ;
		return mKeyboard.getListKeys().length ;
	}
	/**
	 * With createCopy false the caller gets the live array, and changes to it alter later renders
	 * and the persistence name; onDraw asks for a copy so a background render keeps a fixed
	 * snapshot.
	 */
	public  int[]   getListTextColor(boolean createCopy) {
		if( createCopy == false ) return mListColors ;
		if( mListColors == null ) return null ;
		return Arrays.copyOf(mListColors, mListColors.length) ;
	}
	/**
	 * Built lazily and dropped by setKeyBackground, so the highlight color follows the current
	 * background: light gray over a dark key background, dark gray otherwise, both at alpha 0x88.
	 */
	public     Paint    getDrawableForStateKey_Pressed(){
		if( mPaintForDrawKeyPressed == null ) {
			mPaintForDrawKeyPressed = new Paint() ;
			mPaintForDrawKeyPressed.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) ) ;
			mPaintForDrawKeyPressed.setDither( true ) ;
			mPaintForDrawKeyPressed.setAntiAlias( false ) ;
			
			mPaintForDrawKeyPressed.setColor( isUseDarkBackground() ? Color.LTGRAY : Color.DKGRAY ) ;
			mPaintForDrawKeyPressed.setAlpha(0x88) ;
		}
		return mPaintForDrawKeyPressed ;
	}
	@Override
	public     int      getColorBorderKey() {
		return mColorBorderKey ;
	}
	public     int      getColorDivider() {
		return mColorDivider ;
	}
	@Override
	public     int      getStyleKeyCorner() {
		return mStyleKeyCorner ;
	}
	@Override
	public     Drawable getKeyBackground() {
		return mKeyBackground ;
	}
	
	@Override
	public void setKeyBackground(Drawable drawable) {
		mKeyBackground = drawable ;
		
		mDarkBackgroundCache = null ; // to force re-calculate
		mPaintForDrawKeyPressed = null ;
	}
	public S9420_KeyboardSimple getKeyboard() {
		return mKeyboard ;
	}
	protected  int   getColorBackground() {
		return mColorBackground ;
	}
	/**
	 * Threshold 0.10f is passed to the utility together with the key background; the Boolean
	 * result is cached until the background changes.
	 */
	public    boolean  isUseDarkBackground() {
		if( mDarkBackgroundCache == null){
			mDarkBackgroundCache = UtilzTemp.zUtils_IsDarkBackground(mKeyBackground, 0.10f) ;
		}
		return mDarkBackgroundCache ;
	}
	
	// ####################################################################################################
	@Override
	public    void     setLayoutParamsForLinearLayout(LinearLayout.LayoutParams paramsLL) {
		this.setLayoutParams( paramsLL ) ;
	}
	
	@Override
	public   void      setWidthDivider(float widthPixel_DividerForEachKey ) {
		mWidthDivider = widthPixel_DividerForEachKey ;
	}
	@Override
	public    void     setColorDivider(int color){
		this.mColorDivider = color ;
	}
	public    float    getWidthDivider_InPixel() {
		return mWidthDivider ;
	}
	@Override
	public    void     setColorBorderKey(int colorKeyBorder) {
		mColorBorderKey = colorKeyBorder ;
	}
	@Override
	public    void     setStyleKeyCornor(int styleKeyCorner) {
		mStyleKeyCorner = styleKeyCorner ;
	}
	
	public   void      setUseRenderingLazy(boolean asyncRenderingLazy, RecyclerView recyclerView_ForNotifyDataChange) {
	}
	protected  String       getDriveForPersistence(Context ctx) {
		return A_ConfigurationParams.getDrive(ctx) ;
	}
	protected String getDir_Sub1(){
		return "viewKbSimple" ;
	}
	protected  String       getPrefixPart_Prefix0(){
		return this.getClass().getSimpleName() ;
	}
	/**
	 * Joins orientation, optional topup and keyboard name with underscores; for example portrait,
	 * topup "t1" and keyboard name K give "por_t1_K", and with no keyboard "por_t1_None".
	 */
	protected  String       getPrefixPart_Prefix1()  {
		final String orientPara = (Utilz.isInPortraitMode(getContext())) ? "por" : "land" ;
		String  Prefix_Paramters =  orientPara ;
		if( mPrefixTopup != null && mPrefixTopup.length() > 0 ) Prefix_Paramters += "_"+mPrefixTopup ;
		
		if( mKeyboard == null ) {
			Prefix_Paramters    += "_None";
		} else {
			Prefix_Paramters    += "_" + mKeyboard.getNamePersistencePrefix1_Default() ;
		}
		return  Prefix_Paramters ;
	}
	
	
	/**
	 * Without a keyboard the name part is the fixed "None", so colors and background do not enter
	 * the name in that case.
	 */
	protected  String       getPrefixPart_Prefix2(){
		if( mKeyboard == null ) return "None" ;
		return computeNameForPrefix2( mKeyboard.getNamePersistencePrefix2_Default() ) ;
	}
	/**
	 * Encodes every visual setting that changes the rendered bitmap. Example: name "abc", colors
	 * {0xff000000, 0xffffffff}, signature 42, background 0xffaaaaaa, border 0x60ffffff, corner 0
	 * give "abcxxff000000xffffffff_Sig42_corxffaaaaaax60ffffffx0". A null or empty name becomes
	 * "none"; with no colors the "x" run is omitted.
	 */
	protected final String computeNameForPrefix2(String Name_Prefix3){
		final StringBuilder  builder = new StringBuilder() ;
		builder.append( (Name_Prefix3 == null || Name_Prefix3.length() == 0) ? "none" : Name_Prefix3 ) ;
		final int[] colorForText = (mListColors == null) ? new int[0] : mListColors ;
		final int colorBG = getColorBackground() ;
		
		final Drawable bmKeyBG         = getKeyBackground() ;
		final int      colorBorderKey  = getColorBorderKey() ;
		final int      styleCorner     = getStyleKeyCorner() ;
		
		if ( colorForText != null  &&  colorForText.length > 0 ){
			final int len = colorForText.length ;
			builder.append("x") ;
			for( int cc = 0 ; cc < len ; cc++){
				builder.append("x").append( Integer.toHexString( colorForText[cc] )) ;
			}
		}
		int   cde = 0 ;
		cde = RendererKeyboard.getSignatureForDrawable_Cached( bmKeyBG );
		
		builder.append("_Sig").append(cde)
				.append("_corx").append( Integer.toHexString( colorBG ))
				.append("x").append( Integer.toHexString( colorBorderKey ))
				.append("x").append( Integer.toHexString( styleCorner )) ;
		
		return  builder.toString() ;
	}
	protected  String       getName_Middle(){
		return (mKeyboard == null) ?  "None" : mKeyboard.getNamePersistenceMiddle_Default() ;
	}
	protected  String       getExtensionWithDot(){
		return ".png" ; // including period (.) such as .png
	}
	
	// ###################################### PREFS /
	protected static final int getKeycode_Error(){
		return -93846384 ;
	}
	
	
	/**
	 * Returns the getKeycode_Error sentinel for a negative code index, no key at that list index,
	 * or a code index past the key's codes array; only on success is the repeatable flag copied
	 * into the holder.
	 */
	protected  int     getKeycode_MTapAt(int index_MTap, int indexToListKey_Src, boolean[] out_repeatable_holder){
		final int  InvalidToPrint = getKeycode_Error() ;
		//
		if( index_MTap < 0 ) return InvalidToPrint ;
		final Key key = getKeyAt( indexToListKey_Src ) ;
		if( key == null ) return InvalidToPrint ;
		//
		final int[] listCodes = key.codes ;
		if( index_MTap >= listCodes.length ) return InvalidToPrint ;
		if( (out_repeatable_holder != null) && ( out_repeatable_holder.length > 0) ){ out_repeatable_holder[0] = key.repeatable ;}
		return listCodes[ index_MTap ] ;
	}
	
	//------------------------------------ Touch Events ----------------------------------------------------
	/**
	 * @return index into the keyboard's key list, or -1 if no key is hit
	 */
	protected int  computeIndexToListKey(final float eventX, final float eventY){
		// Event coordinates are shifted by the padding into keyboard space, and the first key in
		// list order whose bounds contain the point wins; bounds are inclusive, so a point on an
		// edge shared by two keys goes to the earlier key.
		if( mKeyboard == null ) return -1 ;
		final float localX = eventX - mPadding_H ;
		final float localY = eventY - mPadding_V ;
		final Key[]  listKey = mKeyboard.getListKeys() ;
		final int len = listKey.length ;
		for ( int c = 0 ; c < len ; c ++ ){
			if( c >= listKey.length ) return -1 ;
			final Key key = listKey[ c ] ;
			if(  localX < key.x )                      continue ;
			if(  localX > (key.x + key.width )  )      continue ;
			if(  localY < key.y )                      continue ;
			if(  localY > (key.y + key.height )  )     continue ;
			return c ;
		}
		return -1 ;
	}

	// ############################ ~ PRIVATE METHOD ~ ###############################################################
	// &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	private void     persistBitmap(Bitmap toPersist) {
		// A null bitmap means the render produced nothing, so any stale persisted file is removed
		// instead of written.
		if( toPersist == null ){
			mPersistenceObject.removePersistence() ;
			return ;
		}
		mPersistenceObject.writePersistence(toPersist) ;
	}
	/**
	 * Takes copies of every render parameter at creation, so setters called while it runs do not
	 * change the bitmap it produces.
	 */
	private final class KeyboardRenderTask extends AsyncTask{
		boolean running ;
		Context mAppContext ;
		S9420_KeyboardSimple mKeyboard ;
		int[]    mTextColors ;
		float    mScalingFont ;
		int      mColorBackground ;
		Drawable mKeyBackground ;
		int      mColorBorderKey ;
		int      mStyleKeyCorner ;
		float  mWidthDivider_InPixel ;
		int    mColorDivider ;
		
		KeyboardRenderTask(Context appContext, S9420_KeyboardSimple keyboard_ForRendering, int[] textColors, float scalingFont,
		                          int bgColor, Drawable keyBackground, int colorBorderKey, int styleKeyCorner,
		                          float widthPixel_DividerForEachKey, int colorDivider){
			this.mKeyboard = keyboard_ForRendering ; this.mAppContext = appContext.getApplicationContext() ; this.mTextColors = textColors ; this.mScalingFont = scalingFont ;
			this.mColorBackground = bgColor ;  this.mKeyBackground = keyBackground ;
			this.mColorBorderKey = colorBorderKey ; this.mStyleKeyCorner = styleKeyCorner ; this.mWidthDivider_InPixel = widthPixel_DividerForEachKey ;
			this.mColorDivider = colorDivider ;
		}
		
		@Override
		protected final Object doInBackground(Object[] args) {
			// Renders off the UI thread through the keyboard's own generator and hands the bitmap
			// to onPostExecute on the UI thread.
			running = true ;
			final Bitmap toPersist =  mKeyboard.viewCached_Generate( mAppContext, mTextColors, mScalingFont,
			                                                   mColorBackground, mKeyBackground, mColorBorderKey, mStyleKeyCorner,
			                                                   mWidthDivider_InPixel, mColorDivider ) ;
			return  toPersist ;
		}
		@Override
		protected final void onCancelled() {
			// A cancelled render removes the persisted file, so a bitmap with outdated settings is
			// not read back later.
			running = false ;
			S9420_ViewKb_Simple.this.persistBitmap( null ) ;
		}
		@Override
		protected final void onPostExecute(Object resultBm) {
			// The result is written to persistence and the keyboard's in-memory bitmap is cleared,
			// so the next onDraw takes the persistence branch and reads the new file instead of
			// the blank placeholder.
			Bitmap toPersist = (Bitmap)resultBm ;
			S9420_ViewKb_Simple.this.persistBitmap( toPersist ) ;
			
			if( toPersist != null ){
				if( S9420_ViewKb_Simple.this.mKeyboard != null ) {S9420_ViewKb_Simple.this.mKeyboard.viewCached_Clear( true ) ;} // clear old bitmap
				
				S9420_ViewKb_Simple.this.forceLayout() ;
				// The RecyclerView is notified at most once per reference; the reference is then
				// cleared.
				if( mRecyclerViewRef != null ){
					RecyclerView recyclerView = mRecyclerViewRef.get() ;
					if( (recyclerView != null) && (recyclerView.isShown()) ){ recyclerView.getAdapter().notifyDataSetChanged() ;}
					mRecyclerViewRef = null ;
				}
				S9420_ViewKb_Simple.this.mRenderTask = null ;
			}
			running = false ;
		}
	}
	
	private static final class TapRepeatHandler extends Handler{
		S9420_ViewKb_Simple mOwner ;
		TapRepeatHandler(S9420_ViewKb_Simple owner){
			this.mOwner = owner ;
		}
		@Override
		public final void handleMessage(Message msg) {
			// Repeats stop as soon as the owner is no longer shown, because no further message is
			// posted.
			if( mOwner == null ) return ;
			if( !mOwner.isShown() ) return ;
			
			final int what = msg.what ;
			// Pending messages of the same kind are removed first, so at most one repeat chain
			// runs.
			if(hasMessages(what)){
				removeMessages(what) ;
			}
			switch( what){
				case 2 :
					// Example: a down sets mEventTapNo to 5 and schedules a message with arg1 5;
					// the up makes it 6, so the next message sees 5 != 6 and stops. Surviving
					// messages send a repeat and re-post after 100 ms, with obj false marking it
					// as not the first repeat.
					if(msg.arg1 != mOwner.mEventTapNo ) return ;
					mOwner.mOnSendKey.onSendKeyRepeat(msg.arg2, (Boolean)msg.obj) ;
					Message  repeatMsg = Message.obtain( this, 2 );
					repeatMsg.arg1 = msg.arg1 ;
					repeatMsg.arg2 = msg.arg2 ;
					repeatMsg.obj  = false ;
					this.sendMessageDelayed( repeatMsg, 100 ) ;
					break ;
				default: break ;
			}
		}
	}
	protected Paint mPaintForBorderSize ;
	/**
	 * Turning borders off zeroes the stroke width that onDraw checks; turning them on only sets
	 * the paint's color and stroke, and the lines are drawn only while mDrawBorderSide_WidthStoke
	 * is above 0.
	 */
	public  void  setDrawBorderSide(boolean drawBorder, int strokeSize, int color){
		if( !drawBorder ){ mDrawBorderSide_WidthStoke = 0 ; return ;}
		//
		if( mPaintForBorderSize == null ) {
			mPaintForBorderSize = new Paint() ;
		}
		mPaintForBorderSize.setColor( color ) ;
		mPaintForBorderSize.setStrokeWidth( strokeSize ) ;
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Without a keyboard the view fills with a dark red and draws only the border lines.
		if( mKeyboard == null ) {
			canvas.drawColor( 0xff880000 ) ;
			if( mDrawBorderSide_WidthStoke > 0 ){
				float bottomY = (this.getHeight() - mDrawBorderSide_WidthStoke_Pad_Default ) ;
				float sideX = mDrawBorderSide_WidthStoke ;
				canvas.drawLine( sideX         , mDrawBorderSide_WidthStoke_Pad_Default, sideX                , bottomY, mPaintForBorderSize ) ;
				canvas.drawLine( this.getWidth() - sideX, mDrawBorderSide_WidthStoke_Pad_Default, this.getWidth() - sideX, bottomY, mPaintForBorderSize ) ;
			}
			return ;
		}
		
		// Lookup order: the keyboard's in-memory bitmap, then the persisted file when persistence
		// is on, then a fresh render.
		Bitmap toDraw = mKeyboard.viewCached_Get() ;
		final int colorBackground = getColorBackground() ;
		final boolean  prefUsePersistence = mUsePersistence ;
		
		if( toDraw == null  &&  (prefUsePersistence==true) ){
			//:: Load toDraw from memory-persistence layer
			mPersistenceObject.performCleanUp() ;
			// Clean-up runs before the read so a file queued for removal by a keyboard change is
			// not loaded; a bitmap that is read is stored back into the keyboard for later frames.
			toDraw  =  mPersistenceObject.readPersistence() ;
			if( toDraw != null ) mKeyboard.viewCached_Set( toDraw, true ) ; // create-cache for further usage
		}
		if( toDraw == null ){
			//:: Generate toDraw from current params values
			final Drawable bm_KeyBackground   = getKeyBackground() ;
			// The multi-tap style is pushed into the keyboard before rendering so both the inline
			// and the background path use it.
			final int   colorBorderKey  = getColorBorderKey() ;
			final int   styleKeyCorner  = getStyleKeyCorner() ;
			final int[] listColorForText   = getListTextColor(true) ;
			final float scalingFont        = mScalingFont ;
			
			final int styleMultiTap = mStyleMultiTap ;
			mKeyboard.setStyle_MultiTap( styleMultiTap ) ;
			final Context  appCtx = this.getContext().getApplicationContext() ;
			
			// A running task is cancelled before a new one starts, and cancellation also deletes
			// the persisted file. Until onPostExecute runs, a blank bitmap in the background color
			// is drawn.
			if( mUseAsyncRender ){
				if( mRenderTask != null &&  mRenderTask.running ) mRenderTask.cancel(true) ;
				mRenderTask = new KeyboardRenderTask(appCtx, mKeyboard, listColorForText, scalingFont,
				                                     colorBackground, bm_KeyBackground, colorBorderKey, styleKeyCorner, mWidthDivider, mColorDivider) ;
				mRenderTask.execute("9420") ;
				// draw a blank keyboard until the background rendering is done
				toDraw = mKeyboard.viewCached_Generate_Blank( colorBackground ) ;
				
			} else {
				toDraw = mKeyboard.viewCached_Generate( appCtx, listColorForText, scalingFont,
				                                                colorBackground, bm_KeyBackground, colorBorderKey, styleKeyCorner,
				                                                mWidthDivider, mColorDivider) ;
				this.persistBitmap( toDraw ) ;
			} // end of if
		}
		// ................................
		canvas.drawColor( colorBackground ) ;
		
		// The background fill comes after rendering because the background color is read before
		// it; with no bitmap only the fill and borders remain.
		if( toDraw == null  ) {
			if( mDrawBorderSide_WidthStoke > 0 ){
				float bottomY = (this.getHeight() - mDrawBorderSide_WidthStoke_Pad_Default ) ;
				float sideX = mDrawBorderSide_WidthStoke ;
				canvas.drawLine( sideX         , mDrawBorderSide_WidthStoke_Pad_Default, sideX                , bottomY, mPaintForBorderSize ) ;
				canvas.drawLine( this.getWidth() - sideX, mDrawBorderSide_WidthStoke_Pad_Default, this.getWidth() - sideX, bottomY, mPaintForBorderSize ) ;
			}
			
			return ; }
		
		// The bitmap is offset by the same padding that computeIndexToListKey subtracts, so touch
		// hits and pictures line up.
		float dx = mPadding_H ;
		float dy = mPadding_V ;
		canvas.drawBitmap( toDraw, dx, dy, mPaintForDrawToReplace  ) ;
		
		//--- ---- Draw pressed-state ---- ---
		final int  lenKeyPressState = mListIndexToKeyPress.length ;
		// Each slot holding a key index gets a translucent rectangle over that key's bounds,
		// shifted by the padding.
		for(int k=0 ; k<lenKeyPressState ; k++){
			final int indexSrc = mListIndexToKeyPress[ k ] ;
			if( indexSrc == cIndexToKeyPress_None ) continue ;
			final Key key = getKeyAt( indexSrc ) ;
			if( key == null ) continue ;
			//
			float ix = key.x + mPadding_H  ;
			float iy = key.y + mPadding_V ;
			//
			mRectF_ForStateKeyPressed.left   = ix ;
			mRectF_ForStateKeyPressed.right  = ix + (float)key.width ;
			mRectF_ForStateKeyPressed.top    = iy ;
			mRectF_ForStateKeyPressed.bottom = iy + (float)key.height ;
			canvas.drawRect( mRectF_ForStateKeyPressed, getDrawableForStateKey_Pressed() ) ;
		}// end of for()
		
		// Borders are drawn last so they sit above the bitmap and the highlights. Example: stroke
		// 2, width 720, height 400 give vertical lines at x 2 and 718 from y 3 to 397.
		if( mDrawBorderSide_WidthStoke > 0 ){
			float bottomY = (this.getHeight() - mDrawBorderSide_WidthStoke_Pad_Default ) ;
			float sideX = mDrawBorderSide_WidthStoke ;
			canvas.drawLine( sideX         , mDrawBorderSide_WidthStoke_Pad_Default, sideX                , bottomY, mPaintForBorderSize ) ;
			canvas.drawLine( this.getWidth() - sideX, mDrawBorderSide_WidthStoke_Pad_Default, this.getWidth() - sideX, bottomY, mPaintForBorderSize ) ;
		}
		
	}
	protected Paint  mPaintForDrawToOver ;
	protected Paint  mPaintForDrawToReplace ;
	protected Paint  mPaintForDrawKeyPressed ;
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding counts on both sides; with the default vertical 3 and horizontal 6 the totals
		// are 6 and 12 pixels.
		final int usePadH = (int)(mPadding_H * 2) ;
		final int usePadV = (int)(mPadding_V * 2) ;
		
		// In fit mode the parent's measurement sets the keyboard size. Example: measured 720x400
		// gives a keyboard request of 708x394, and the keyboard is rebuilt only when that request
		// differs from the current one.
		if( mResizeKeyboardToFit){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			//
			final int         useWidthMeasured  = this.getMeasuredWidth() ;
			final int         useHeightMeasured = this.getMeasuredHeight() ;
			if( (useWidthMeasured>usePadH) && (useHeightMeasured>usePadV) ){
				S9420_KeyboardSimple   kb = mKeyboard ;
				final float  scalingFont = mScalingFont ;
				final int    resID = mResIdForKeyboard;
				final Context    ctx = getContext() ;
				final int  width  = useWidthMeasured  - usePadH ;
				final int  height = useHeightMeasured - usePadV ;
				if( kb == null || kb.getWidthRequested() != width || kb.getHeightRequested() != height ) {
					kb = new S9420_KeyboardSimple( ctx, resID, 0, scalingFont, width, height, mHeightMaxForContent_Pixel ) ;
					mKeyboard = kb ;
				}
				// The view reports the keyboard's own minimum width and height plus padding, which
				// may differ from the measured size.
				final int newWidth = (int)( kb.getMinWidth() + usePadH)  ;
				final int newHeight =(int)( kb.getHeight() + usePadV) ;
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
				this.setMeasuredDimension( widthMeasureSpec, heightMeasureSpec );
				//
				return ;
			}
		}
		{
			// Outside fit mode a keyboard is built only once, when none exists; later size changes
			// keep the existing one unless setKeyboard replaces it.
			final float  sizeWidth  = MeasureSpec.getSize(widthMeasureSpec) ;
			final float  sizeHeight = MeasureSpec.getSize(heightMeasureSpec) ;
			if( mKeyboard == null ){
				// A spec size of 0 falls back to the root view's size, and a negative result after
				// padding is clamped to 1 so the keyboard is never built with a negative size.
				final float  useWidth  = (sizeWidth <= 0) ? this.getRootView().getWidth()  : sizeWidth ;
				final float  useHeight = (sizeHeight<= 0) ? this.getRootView().getHeight() : sizeHeight ;
				//
				final float  scalingFont = mScalingFont ;
				final int    resID = mResIdForKeyboard;
				final Context    ctx = getContext() ;
				final int  width  = (int) useWidth  - usePadH  ;
				final int  height = (int) useHeight - usePadV  ;
				//
				final int  widthPrevent_ErrorSquare = (width < 0) ? 1 : width ;
				final int  heightPrevent_ErrorSquare = (height < 0) ? 1 : height ;
				mKeyboard = new S9420_KeyboardSimple( ctx, resID, 0, scalingFont, widthPrevent_ErrorSquare, heightPrevent_ErrorSquare, mHeightMaxForContent_Pixel ) ;
			}
			final float  newWidth  = (float) (mKeyboard.getMinWidth() + usePadH)  ;
			final float  newHeight = (float) (mKeyboard.getHeight() + usePadV) ;
			//
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)newWidth, MeasureSpec.EXACTLY);
			heightMeasureSpec= MeasureSpec.makeMeasureSpec((int)newHeight, MeasureSpec.EXACTLY);
			
			this.setMeasuredDimension( widthMeasureSpec, heightMeasureSpec );
		}
		
	}
	//------------------------------------ Touch Processing ----------------------------------------------------
	protected void  onKeyCancelled(int pointerID, int indexToKeypress){
		
	}
	/**
	 * Releasing after pressing empty space sends nothing: the slot then holds
	 * cIndexToKeyPress_None, getKeyAt returns null, and the lookup yields the sentinel.
	 */
	protected    void   onKeyUp(int pointerID, int indexToKeypress){
		// the key sent is the one pressed by this pointer, not the one under the release position
		final int indexReleased = setKeyPressed_Release(pointerID) ;
		
		this.invalidate() ;
		
		int keycode = getKeycode_MTapAt(mIndex_MTap, indexReleased, null) ;
		if(  ! isKeycodeValid( keycode ) ) return ;
		performSendKey( keycode ) ;
	}
	/**
	 * Only the exact getKeycode_Error value counts as invalid; every other int, including
	 * negatives, is passed on.
	 */
	protected  static  final   boolean   isKeycodeValid(int keycode_checkAgainst){
		/* if keycode_checkAgainst != Return-from-getKeycode_Error() than it is valid */
		return keycode_checkAgainst == (getKeycode_Error()) ? false : true  ;
	}
	
	@Override
	public  boolean   onTouchEvent(MotionEvent ev) {
		// Any event with more than one pointer, including pointer-down and pointer-up of a second
		// finger, is consumed without action, which keeps pointer index 0 the only slot in use.
		if( ev.getPointerCount() > 1 ) { return  true ; } // multi-touch is ignored
		// ...........
		final int mActionMasked =   ev.getActionMasked() ;
		final int pointerID = ev.getActionIndex() ;
		final  float   eventX = ev.getX(pointerID) ;
		final  float   eventY = ev.getY(pointerID) ;
		
		switch( mActionMasked ){
			case  MotionEvent.ACTION_DOWN :
				// Incrementing here ends any repeat chain from the previous tap before a new one
				// may start.
				mEventTapNo ++ ;  /// **
				final int indexToKeyList = computeIndexToListKey(eventX, eventY) ;
				setKeyPressed_At( pointerID, indexToKeyList );
				
				this.invalidate() ;
				// performPressKey receives whatever the lookup returned, including the sentinel
				// when no key was hit.
				mRepeatableFlags[0] = false ;
				int keycode = getKeycode_MTapAt( mIndex_MTap,indexToKeyList, mRepeatableFlags ) ;
				performPressKey(keycode) ;
				// Repeatable keys get a first repeat after 350 ms, with obj true marking it as the
				// first; later repeats follow every 100 ms from the handler.
				if( mRepeatableFlags[0] /* at index [0] there is a boolean had been set by getKeycode_MTapAt() */ ) {
					mTapHandler.mOwner = this ;
					Message repeatMsg = Message.obtain( mTapHandler, 2 );
					repeatMsg.arg1 = mEventTapNo ;  // same as tap identification
					repeatMsg.arg2 = keycode ;
					repeatMsg.obj  = true ;
					mTapHandler.sendMessageDelayed( repeatMsg, 350 ) ;
					return true ;
				}
				break ;
			case  MotionEvent.ACTION_UP :
				// Incrementing on up stops the repeat chain; the key sent is taken from the
				// pressed slot.
				mEventTapNo ++ ;  /// **
				onKeyUp( pointerID, computeIndexToListKey(eventX, eventY) ) ;
				return  true ;
			case MotionEvent.ACTION_SCROLL:
				break ;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			default:
				// Only ACTION_CANCEL clears the pressed key and stops repeats; other actions
				// reaching this branch keep the key pressed.
				if( mActionMasked == MotionEvent.ACTION_CANCEL ){ mEventTapNo ++ ; setKeyPressed_Release(pointerID) ; this.invalidate() ; }
				// Actions whose low three bits are non-zero reach the onKeyCancelled hook; for
				// example ACTION_MOVE (2) & 0x07 = 2, so every move calls it, while ACTION_SCROLL
				// is handled earlier.
				final int ActionMasked2 = mActionMasked & 0x07 ;
				if( ActionMasked2 != 0 ) onKeyCancelled(pointerID, computeIndexToListKey(eventX, eventY) ) ;
				return true ;
		}
		// ...........
		return true ;
	}
	
	
	
	protected void performPressKey(int keycode) {
		if( mOnSendKey ==  null ) return ;
		mOnSendKey.onPress( keycode );
		
		
	}
	protected void performSendKey(int keycode) {
		if( mOnSendKey ==  null ) {
			return ;
		}
		mOnSendKey.onSendKey( keycode );
	}
	@Override
	public    void      onClick(View v) {
		
	}
	
	/**
	 * A touch that hits no key releases the slot instead of storing -1 directly, so the slot
	 * always holds either a real key index or cIndexToKeyPress_None.
	 */
	protected void setKeyPressed_At(int pointerID, int indexToKeyPressed_SRC){
		if( getKeyAt(indexToKeyPressed_SRC) == null ) { setKeyPressed_Release(pointerID) ; return ; } ///**OUTSIDE
		//
		mListIndexToKeyPress[pointerID] =  indexToKeyPressed_SRC ;
	}
	
	/**
	 * Returns what the slot held before clearing it, so onKeyUp sends the key pressed on down even
	 * if the finger moved off it.
	 */
	protected int setKeyPressed_Release(int pointerID){
		int indexToKeyPressed_SRC = mListIndexToKeyPress[pointerID] ;
		//
		mListIndexToKeyPress[pointerID] =  cIndexToKeyPress_None ;
		return  indexToKeyPressed_SRC ;
	}
	@Override
	public void setKeyPressed_ReleaseAll() {
		Arrays.fill( mListIndexToKeyPress, cIndexToKeyPress_None)  ;
	}
	
	/**
	 * Overrides View's pressed state: true while any slot holds a key index.
	 */
	@Override
	public boolean isPressed() {
		final int len = mListIndexToKeyPress.length ;
		for(int c=0 ; c<len ; c++  ){
			if( mListIndexToKeyPress[ c ] !=  cIndexToKeyPress_None ) return true  ;
		}
		return false ;
	}
	
	
	//------------------------------------ Other interfaces --------------------------------------------------------
	@Override
	public void setInterface_OnSendKey(Interface_OnSendKey toCall) {
		mOnSendKey   =  toCall ;
	}
	public Interface_OnSendKey getInterface_OnSendKey() {
		return mOnSendKey ;
	}
	@Override
	public void setColorBackgroundKb(int colorBackground) {
		this.mColorBackground = colorBackground ;
	}
	public void setStyle_MultiTap(int style_MultiTap){
		this.mStyleMultiTap = style_MultiTap ;
	}
	
	@Override
	public void setTextColor(int[] listAssignColors) {
		// Defaults are restored first so slots without a supplied color are still filled. Example:
		// one color overwrites index 0 and index 1 keeps its default; three colors fill both slots
		// and the third is ignored.
		FontRenderProperty.setTextColorToDefault( mListColors ) ; // always fill-with a color , empty-array is not complete
		if( listAssignColors == null || listAssignColors.length == 0){
			mListColors = new int[2] ;
			FontRenderProperty.setTextColorToDefault( mListColors ) ;
			return ;
		}
		final int lenMaxForSrcColors =  Math.min( mListColors.length, listAssignColors.length )  ;
		for ( int c=0; c<lenMaxForSrcColors; c++ ){
			mListColors[ c ] =  listAssignColors[ c ] ;
		}
	}
	
	private Object mExtra ;
	public  void    setExtra(Object extraObject){
		mExtra  = extraObject ;
	}
	
	public  Object  getExtra() {
		return mExtra ;
	}
	
	protected void savePersistence(final Bitmap toPersist, final String toReferenceEverControl) {
		mPersistenceObject.writePersistence( toPersist ) ;
	}
	@Override
	public void removePersistence_All() {
		if( mKeyboard != null ) mKeyboard.viewCached_Clear( true ) ;
		mPersistenceObject.removePersistence_All() ;
	}
	
	public S9420_KeyboardSimple setKeyboard(S9420_KeyboardSimple originalKeyboard) {
		if( originalKeyboard == null ) return mKeyboard ;
		if( originalKeyboard == mKeyboard ) return mKeyboard ;
		
		S9420_KeyboardSimple  currentKeyboard = mKeyboard ;
		
		boolean createKeyboardCopy = false ;
		// size not match --> (1)
		if( currentKeyboard != null ){
			// A keyboard whose font scale, minimum width or height differs from the current one is
			// copied at the current keyboard's dimensions, so the view keeps its measured size;
			// with no current keyboard the given one is used as is.
			createKeyboardCopy =  createKeyboardCopy ||  originalKeyboard.getScalingFont() != currentKeyboard.getScalingFont() ;
			createKeyboardCopy =  createKeyboardCopy ||  originalKeyboard.getMinWidth() != currentKeyboard.getMinWidth() ;
			createKeyboardCopy =  createKeyboardCopy ||  originalKeyboard.getHeight() != currentKeyboard.getHeight() ;
		}
		
		currentKeyboard = ( createKeyboardCopy ) ? originalKeyboard.newCopy(getContext(), currentKeyboard.getScalingFont(), currentKeyboard.getMinWidth(), currentKeyboard.getHeight() ) : originalKeyboard ;
		mKeyboard = currentKeyboard  ;
		// A null or identical keyboard returns early, so the clean-up request and redraw happen
		// only on a real change.
		mCleanUpPending = true ; // request a persistence clean-up on the next draw
		this.invalidate() ;
		return mKeyboard ;
	}
	
	public void setNamePresistence_Prefix1Topup(String prefixTopup){
		this.mPrefixTopup = prefixTopup ;
	}
	
	public void setPaddingH(float padH){
		this.mPadding_H = padH ;
	}
	public void setPaddingV(float padV) {
		this.mPadding_V = padV ;
	}
	
	public void setUsePersistence(boolean usePersistence) {
		mUsePersistence = usePersistence;
	}
	
	protected float    mPadding_V  = 3 ;
	/**
	 * Set from mPadding_V during construction, giving 6; later calls to setPaddingV do not change
	 * it.
	 */
	protected float    mPadding_H = mPadding_V * 2 ;
	
}
