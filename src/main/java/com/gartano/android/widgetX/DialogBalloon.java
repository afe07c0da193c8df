/*
 * Shows a view as a balloon-style popup. The content is wrapped in a ViewFrameBalloon that paints
 * a framed box with a pointer at its lower-left corner, and the dialog window is sized and placed
 * next to a given point. Callers set the content with setContent and the style with setProperty,
 * then call showAt. showAt measures the content, builds the frame and caps the window at a share
 * of the screen. It then shifts the window so its top is not above contentTop and its right edge
 * not past contentRight. LazyCloseHandler dismisses the dialog 40 seconds after it is shown, and
 * saving instance state dismisses it at once.
 */
package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;

import java.lang.ref.WeakReference;

public class DialogBalloon extends DialogNoRotationX {
    public static final boolean PREFS_LOGD         			= false;
    private Context context ;
    private Dialog dialog = this;
    
    private View content    = null;

    /**
     * Pixels per millimetre along x: xdpi times 0.0393701 inches per millimetre, e.g. about 12.6
     * at 320 dpi. Every millimetre setting is turned into pixels with it.
     */
    protected final float m1MMSize;
    protected float mTextSizeInMM;
    protected float mMarginLeftInMM =0;
    protected final LazyCloseHandler mLazyRun = new LazyCloseHandler( this );

    /**
     * Millimetres. In showAt this becomes the frame stroke width in pixels, with 2 px used when
     * the product is zero or less.
     */
    private float   arrowWidthMM    = 0.8f;
    /**
     * Millimetres. This becomes the gap between frame and content in pixels, with 5 px used when
     * the product is zero or less.
     */
    private float   frameMarginMM   = 7.0f;
    /**
     * Pixels; showAt measures the content at exactly this width.
     */
    private int     contentWidth    = 300;
    private int     contentHeight   = 200;

    /**
     * Fractions of the screen size that cap the dialog window's width and height.
     */
    private float   widthRatio      = 0.8f;
    private float   heightRatio     = 0.9f;

    private int     fillColor       = Color.YELLOW;
    private int     strokeColor     = Color.BLACK;
    private int     innerColor      = Color.WHITE;
    private int     backgroundColor = 0x40A0A0A0;

    /**
     * Screen coordinates: the dialog's top is pushed down to contentTop and its right edge pulled
     * in to contentRight.
     */
    private int     contentTop      = 0;
    private int     contentRight    = 400;
    /**
     * Defaults that enableDismissOnRotation replaces with the device size, and that setContent
     * replaces again with the caller's values.
     */
    private int     screenWidth     = 800;
    private int     screenHeight    = 1200;
    
    
    public DialogBalloon( Context ctxActivity ) {
        super( ctxActivity );
        final DisplayMetrics dm     = new DisplayMetrics();
        final WindowManager mWM     = (WindowManager) ctxActivity.getSystemService(Context.WINDOW_SERVICE);
        mWM.getDefaultDisplay().getMetrics(dm);
        // 1 Milli-Metre
        m1MMSize    = 0.0393701f * dm.xdpi;
        enableDismissOnRotation(ctxActivity);
    }  

    public DialogBalloon( Context ctxActivity, int resTheme ) {
        super( ctxActivity, resTheme );
        final DisplayMetrics dm     = new DisplayMetrics();
        final WindowManager mWM     = (WindowManager) ctxActivity.getSystemService(Context.WINDOW_SERVICE);
        mWM.getDefaultDisplay().getMetrics(dm);
        // 1 Milli-Metre
        m1MMSize    = 0.0393701f * dm.xdpi;
        enableDismissOnRotation(ctxActivity);
    }
    
    protected DialogBalloon( Context ctxActivity, boolean bCancelable, DialogInterface.OnCancelListener listener ) {
        super( ctxActivity, bCancelable, listener );
        final DisplayMetrics dm     = new DisplayMetrics();
        final WindowManager mWM     = (WindowManager) ctxActivity.getSystemService(Context.WINDOW_SERVICE);
        mWM.getDefaultDisplay().getMetrics(dm);
        // 1 Milli-Metre
        m1MMSize    = 0.0393701f * dm.xdpi;
        enableDismissOnRotation(ctxActivity);
    }

    /**
     * Keeps the context later used to build the text view and the frame view, and reads the
     * current device size; every constructor calls it after m1MMSize is set.
     */
    private void enableDismissOnRotation(Context ctxActivity){
        context = ctxActivity;
        screenWidth = DimenX.dimen_GetDeviceWidthInPixel_Current(context);
        screenHeight = DimenX.dimen_GetDeviceHeightInPixel_Current(context);
        
        final Runnable mDismiss = new Runnable() {
            @Override
            public final void run() {
                if (null != dialog) { dialog.dismiss(); }
            }
        };
        
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("9440" , "PopupList..... onCreate()");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("9440" , "PopupList..... onRestoreInstanceState()");
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();

        Log.d("9440" , "PopupList..... onSaveInstanceState()");
        // The dialog is closed whenever its state is saved, e.g. on rotation, so it does not stay
        // open past that point; the bundle is still returned.
        dismiss();

        return state;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending auto-close, so no tick outlives the stop.
        mLazyRun.removeMessages( 9 );
        Log.d("9440" , "PopupList..... onStop()");
    }

    /**
     * Runs on the auto-close tick; the isShowing check makes a tick after a manual dismiss
     * harmless.
     */
    protected void onTimerCallBack_LazyClose() {
        if ( isShowing() ) {
            dismiss();
        }
    }

    @Override
    public void onWindowAttributesChanged(android.view.WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        Log.d("9440","PopupList..... onWindowAttributesChanged()");
    }

    /**
     * Takes a view built by the caller; the bounds given here overwrite those read from the
     * device.
     */
    public void setContent( View view, int xContentTop, int xContentRight, int xScreenWidth, int xScreenHeight ) {
        content         = view;
        contentTop      = xContentTop;
        contentRight    = xContentRight;
        screenWidth     = xScreenWidth;
        screenHeight    = xScreenHeight;
    }

    public void setContent( String leftMsg, String rightMsg, float xTextSizeInMM, int xContentTop, int xContentRight, int xScreenWidth, int xScreenHeight ) {

        TextView tvContent  = new TextView( context );
        // Text size in pixels is millimetres times m1MMSize, e.g. 3 mm at 12.6 px/mm gives about
        // 37.8 px.
        tvContent.setTextSize( TypedValue.COMPLEX_UNIT_PX, xTextSizeInMM*m1MMSize );
        tvContent.setText( leftMsg + "\n" + rightMsg );
        tvContent.setTextColor(Color.BLACK);
        tvContent.setBackgroundColor( Color.TRANSPARENT );

        content         = tvContent;
        contentTop      = xContentTop;
        contentRight    = xContentRight;
        screenWidth     = xScreenWidth;
        screenHeight    = xScreenHeight;
    }

    /**
     * Values are not checked; they take effect on the next showAt.
     */
    public void setProperty(
                                float xArrowWidthMM, float xMarginMM, int xContentWidth, int xContentHeight, float xWidthRatio, float xHeightRatio, 
                                int xFillColor, int xStrokeColor, int xInnerColor, int xBackgroundColor
                            ){
        arrowWidthMM    = xArrowWidthMM;
        frameMarginMM   = xMarginMM;
        contentWidth    = xContentWidth;
        contentHeight   = xContentHeight;
        widthRatio      = xWidthRatio;
        heightRatio     = xHeightRatio;
        
        fillColor       = xFillColor;
        strokeColor     = xStrokeColor;
        innerColor      = xInnerColor;
        backgroundColor = xBackgroundColor;
    }

    /**
     * Changes only the size, leaving the arrow, the margin, the ratios and the colors as they
     * were.
     */
    public void setPropertyDimensionOnly(  int xContentWidth, int xContentHeight ){
        contentWidth    = xContentWidth;
        contentHeight   = xContentHeight;
    }
    
    @Override
    public void show() {
        // Anchors at the screen origin; the shifting rules in showAt still apply.
        Point mPopupPoint   = new Point(0,0);
        showAt(mPopupPoint);
    }
    
    public void showAt( Point mPopupPoint ) {
            // Without content nothing is shown and no timer is started.
            if ( null == content ){
                return;
            }

            mLazyRun.restartTimer();
            // The title feature has to be requested before the setContentView call below, which is
            // why this comes first.
            if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Touching outside the window cancels the dialog.
            this.setCanceledOnTouchOutside(true);
            
            View mXContent    = content;
            int mPopupWidth   = contentWidth;
            float mWidthRatio = widthRatio;
            float mHeightRatio= heightRatio;

            // Largest size the dialog may take on screen
            float mMaxDialogWidth = mWidthRatio * screenWidth;
            // With the default screen size this is 0.9 × 1200 = 1080 px tall and 0.8 × 800 = 640
            // px wide.
            float mMeasuredHeight = mHeightRatio * screenHeight;

                      // At 12.6 px/mm, 7 mm gives 88 px of padding.
                      int framePaddingMM =(int)(m1MMSize*frameMarginMM);
                      if (framePaddingMM<=0){
                          framePaddingMM =5;
                      }
                      // At 12.6 px/mm, 0.8 mm gives 10 px; the same value becomes the frame's
                      // stroke width.
                      int arrowWidthMMMM= (int)(m1MMSize*arrowWidthMM);
                      if (arrowWidthMMMM<=0){
                          arrowWidthMMMM= 2;
                      }

                        int xMeasuredWidth =mPopupWidth ;
                        
                      int xContentWidthMeasureSpec  = View.MeasureSpec.makeMeasureSpec( xMeasuredWidth, View.MeasureSpec.EXACTLY );
                        // Room taken by stroke and padding on both sides: (10 + 88) × 2 = 196 px.
                        // The content may then be at most 1080 − 196 = 884 px tall, while its
                        // width is fixed at contentWidth.
                        int xFancyBoxOffset     =(arrowWidthMMMM + framePaddingMM)*2;
                        int xMeasuredHeight = (int)(mMeasuredHeight - xFancyBoxOffset);
                      int xContentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec( xMeasuredHeight, View.MeasureSpec.AT_MOST );
                      mXContent.measure(xContentWidthMeasureSpec, xContentHeightMeasureSpec);
                        
                        ViewGroup.LayoutParams mDLayoutParams   = mXContent.getLayoutParams();
                        // A view without layout params gets params sized to this first
                        // measurement.
                        if (null==mDLayoutParams){
                            mDLayoutParams  = new ViewGroup.LayoutParams( xMeasuredWidth, mXContent.getMeasuredHeight() );
                            mXContent.setLayoutParams( mDLayoutParams );
                        }
                        // FILL_PARENT or 0 is replaced by the measured width or the height limit,
                        // so the exact re-measure below has a concrete size.
                        if ( mDLayoutParams.width == ViewGroup.LayoutParams.FILL_PARENT || mDLayoutParams.width == 0 ) {
                            mDLayoutParams.width    = xMeasuredWidth;
                        }
                        if ( mDLayoutParams.height == ViewGroup.LayoutParams.FILL_PARENT || mDLayoutParams.height == 0 ) {
                            mDLayoutParams.height    = xMeasuredHeight;
                        }
                      
                      
              // A view can have only one parent, so content shown before is detached from its old
              // frame before being added to the new one.
              if (mXContent.getParent() instanceof ViewGroup) {
                  ((ViewGroup) mXContent.getParent()).removeView(mXContent);
              }
              ViewFrameBalloon ctrlExediterView = new ViewFrameBalloon( context );
                    ctrlExediterView.setContentView(mXContent, arrowWidthMMMM, framePaddingMM, strokeColor, fillColor, innerColor, backgroundColor);
              this.setContentView(ctrlExediterView);

            
        // Second measure at the final layout size. The window size is this measurement plus the
        // padding, e.g. 300 + 88 = 388 px wide.
        mXContent.measure( View.MeasureSpec.makeMeasureSpec( mDLayoutParams.width, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( mDLayoutParams.height, View.MeasureSpec.EXACTLY ) );
        int mRight          =                           mXContent.getMeasuredWidth() +framePaddingMM ;
        int mHeight         =                           mXContent.getMeasuredHeight() +framePaddingMM;
            
        new StringBuilder("TestView MeasureWidth = [").append(mRight).append("],  MeasureHieght=[").append(mHeight).append("]..............................  XXXXXXXXXXXXXXXx");

      // Finalize Dialog
      Window window         = this.getWindow();
      // A transparent background and no dimming leave only the painted balloon visible over the
      // activity.
      window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Set the layout manually so that we can align it to the right location
            
            float mDialogWidth  = mRight ;
            float mDialogHeight    = mHeight ;
            
                    // Clamps to the limits computed above; a width of 388 stays, since it is under
                    // 640.
                    if (mDialogWidth>mMaxDialogWidth)
                      mDialogWidth  = mMaxDialogWidth;
                    if (mDialogHeight>mMeasuredHeight)
                      mDialogHeight = mMeasuredHeight;

      Log.d("9454"," dialogWidth=[" + mDialogWidth + "], dialogHeight=[" + mDialogHeight + "]............................... (Final/1)");
                    
            window.setLayout((int)mDialogWidth, (int)mDialogHeight);
            WindowManager.LayoutParams params   = window.getAttributes();
            // Align to the top-left
            params.gravity          = Gravity.LEFT | Gravity.TOP;
            // Places the window 1 mm right of the point, with its bottom edge 1 mm above point.y +
            // contentTop.
            params.x                = (int)( mPopupPoint.x + 1*m1MMSize );
            params.y                = (int)( mPopupPoint.y -mDialogHeight  +contentTop -1*m1MMSize);
            int iRight              = (int)( params.x + mDialogWidth );
            int showAtTop           = params.y;
            
      Log.d("9454"," contentTop=[" + contentTop + "], "
            + " showAtY=[" + showAtTop + "], "
                            + "showAtTop=[" + showAtTop + "], NeedAdjust=[" + ( showAtTop < contentTop ) + "]............................... (Final/2)");


            int iDiff2              = 0;
            
                    boolean xNeedAdjust = ( iRight > contentRight );
      Log.d("9454"," contentRight=[" + contentRight + "], "
                            + " showAtRight=[" + iRight + "], NeedAdjust=[" + xNeedAdjust + "]............................... (Final/3)");
        
        
                    // Example: point (100, 200), height 300, contentTop 50, 12.6 px/mm gives y =
                    // (int)(200 − 300 + 50 − 12.6) = −62, so the window moves down 112 px to 50.
                    // The caller's Point is shifted by the same amount.
                    iDiff2          = contentTop - showAtTop;
                    if (iDiff2 >0) {
                        params.y        += iDiff2;
                        mPopupPoint.y   += iDiff2;
                    }


            // Same example: x = 112 and the right edge is 112 + 388 = 500. With contentRight 400
            // the window moves 100 px left, to x = 12.
            iDiff2          = iRight - contentRight;
            if (iDiff2 >0) {
                params.x        -= iDiff2;
                mPopupPoint.x   -= iDiff2;
            }
            
            
            this.getWindow().setAttributes(params);
            
        // SHOW DIALOG
        super.show();
        // Restarted after show, so the 40-second auto-close counts from when the dialog appears.
        mLazyRun.restartTimer();
            
    }
//----------------------------------------------------------------------------------------------------------------------------------

    final class LazyCloseHandler extends Handler {
        
        /**
         * Weak, so a queued close does not keep a dismissed dialog alive; once the dialog is
         * collected, the tick is ignored.
         */
        private final WeakReference<DialogBalloon> mFragmentR;

        LazyCloseHandler(DialogBalloon f) {
            mFragmentR = new WeakReference<DialogBalloon>( f );
        }
        
        /**
         * Replaces any pending close, so only the latest restart schedules a dismissal 40000 ms
         * later.
         */
        public final void restartTimer() {
            this.removeMessages( 9 );
            this.sendMessageDelayed( this.obtainMessage( 9 ), 40000 );
        }

        @Override
        public final void handleMessage(Message msg) {
            final DialogBalloon mPopupList = mFragmentR.get();
            if (null == mPopupList) {
                return;
            }
            
            switch (msg.what) {
                case  9 :
                    this.removeMessages( 9 );
                    mPopupList.onTimerCallBack_LazyClose();
                    break;
            }
            
        }
        
    }
    
    
//----------------------------------------------------------------------------------------------------------------------------------

    public class ViewFrameBalloon extends LinearLayout {
        /**
         * Pixel gap between frame and child; also used as this view's own layout margin on all
         * sides and to inset the shaded background.
         */
        private int     margin          = 10;
        /**
         * Created on the first setContentView call, the same call that adds the child this view
         * paints around.
         */
        private Paint   paint;
        /**
         * Pixels; besides the line width, it sets how far the child sits from the view's edge.
         */
        private int     strokeWidth     = 3;
        private int     strokeColor     = Color.BLACK;
        private int     fillColor       = Color.YELLOW;
        private int     innerColor      = Color.WHITE;
        private int     backgroundColor = 0x40A0A0A0;           // Light Shadow
        
        
                public ViewFrameBalloon( Context xContext ) {
                    super( xContext );
                }
        
                public ViewFrameBalloon( Context xContext, AttributeSet xAttributeSet ) {
                    super( xContext, xAttributeSet );
                }
        
                public ViewFrameBalloon( Context xContext, AttributeSet xAttributeSet, int xDefStyle ) {
                    super( xContext, xAttributeSet, xDefStyle );
                }
        
        
                @Override
                protected void dispatchDraw( Canvas xCanvas ) {
                    if (getChildCount() >0) {
                        // Distance from the child's left edge to the arrow's right base point:
                        // half the margin plus three stroke widths; the left base point is at half
                        // the margin.
                        int xChildGap       = margin/2 +strokeWidth*3;
                        int xOffsetSquare   = strokeWidth/2;
                        int xOffsetFramed   = strokeWidth + xOffsetSquare;
                        
                        View xChild     = getChildAt(0);
                        // Example with strokeWidth 10: the outer edge is inset 5 px and the child
                        // box starts at 5 + 20 = 25 px. onLayout uses the same offset ((int)(10 ×
                        // 2.5) = 25), and the two formulas agree for any stroke width, so the
                        // frame lines up with the child.
                        float xLft      = 0 +xOffsetSquare ;
                        float xTop      = 0 +xOffsetSquare ;
                        float xRgt      = getWidth() -xOffsetSquare;
                        float xBtm      = getHeight() -xOffsetSquare;
                        
                        float xChildRgt = xLft +strokeWidth*2 +xChild.getWidth();
                        float xChildBtm = xTop +strokeWidth*2 +xChild.getHeight();
                        float xChildLft = xLft +strokeWidth*2 ;
                        float xChildTop = xTop     +strokeWidth*2 ;

                        // The background rectangle, inset by half the margin, is painted first so
                        // the balloon covers it.
                        paint.setColor(backgroundColor);
                        xCanvas.drawRect(xLft +margin/2f, xTop + margin/2f, xRgt-margin/2f, xBtm-margin/2f, paint);
                        
                        
                        Path xPathMarginSquare  = new Path();
                        Path xPathMarginFramed  = new Path();

                        // Outer shape: starts at the view's bottom-left corner, the arrow tip, and
                        // runs to one arrow base point on the frame's bottom edge. It goes around
                        // the frame rectangle to the second base point, and closing the path
                        // returns it to the tip.
                        xPathMarginSquare.moveTo( xLft, xBtm );
                        xPathMarginSquare.lineTo( xChildLft +margin/2, xChildBtm +xOffsetFramed );               // Arrow-Left
                        xPathMarginSquare.lineTo( xChildLft -xOffsetFramed, xChildBtm +xOffsetFramed );         // Pad
                        xPathMarginSquare.lineTo( xChildLft -xOffsetFramed, xChildTop -xOffsetFramed );         // Left
                        xPathMarginSquare.lineTo( xChildRgt +xOffsetFramed, xChildTop -xOffsetFramed );         // Top
                        xPathMarginSquare.lineTo( xChildRgt +xOffsetFramed, xChildBtm +xOffsetFramed);          // Right
                        xPathMarginSquare.lineTo( xChildLft +xChildGap, xChildBtm +xOffsetFramed );          // Arrow-Right
                        xPathMarginSquare.close();

                        xPathMarginFramed.moveTo( xChildLft, xChildBtm );
                        xPathMarginFramed.lineTo( xChildLft, xChildTop );
                        xPathMarginFramed.lineTo( xChildRgt, xChildTop );
                        xPathMarginFramed.lineTo( xChildRgt, xChildBtm );
                        xPathMarginFramed.close();
                        
                        
                        paint.setStrokeWidth(strokeWidth);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeMiter(0);
                        paint.setPathEffect( null );
                        
                        // Fill pass, then an outline pass in the stroke color, then the inner
                        // rectangle in innerColor. The children are drawn last so they stay on
                        // top.
                        paint.setColor(fillColor);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        xCanvas.drawPath(xPathMarginSquare, paint);
                        
                        paint.setColor(strokeColor);
                        paint.setStyle(Paint.Style.STROKE);
                        xCanvas.drawPath(xPathMarginSquare, paint);
                        
                        paint.setColor(innerColor);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        xCanvas.drawPath(xPathMarginFramed, paint);
                        
                        super.dispatchDraw(xCanvas);

                        new StringBuilder("TestView ChildWidth = [").append(xChild.getWidth()).append("],  ChildHeight=[").append(xChild.getHeight()).append("]...........  XXXXXXXXXXXXXXXx");
                        new StringBuilder("TestView PopupWidth = [").append(getWidth()).append("],  PopupHeight=[").append( getHeight()).append("]...........  XXXXXXXXXXXXXXXx");
                    }
                }
        
        
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    // Do nothing... all draw in dispatchDraw()
                }
        
        
                @Override
                protected void onLayout(boolean xChanged, int xLeft, int xTop, int xRight, int xBottom) {
                    int xChildCount =getChildCount();

                    if (xChildCount >0) {
                        View xChild     = getChildAt(0);
                        int xOffset     = (int) (strokeWidth*2.5F);
                        // The child keeps its measured size and is offset by (int)(2.5 ×
                        // strokeWidth), matching the child box in dispatchDraw; only the first
                        // child is placed.
                        xChild.layout( 0 + xOffset, 0 + xOffset, xChild.getMeasuredWidth() +xOffset, xChild.getMeasuredHeight() +xOffset );
                        new StringBuilder("ViewFrameBalloon - onLayout  childWidth=[").append(xChild.getWidth()).append("], childHeight=[").append(xChild.getHeight()).append("].......................     (Mapping)");
                    }
                
                }
        
                public void setContentView( View xView ) {
                    // Margins go on this view's own layout params, which default to wrap-content
                    // when none are set yet.
                    LayoutParams xParams    = (LayoutParams) getLayoutParams();
                    if (null == xParams) {
                        xParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        setLayoutParams( xParams );
                    }
                    xParams.setMargins(margin, margin, margin, margin);
                    
                    // Any earlier child is dropped, so the frame holds at most one view.
                    if (getChildCount()>0) {
                        this.removeAllViews();
                    }
                    
                    if (xView != null) {
                        addView(xView);
                    }
                    
                    // The paint is made once and reused by later calls.
                    if (null == paint) {
                        paint   = new Paint();
                        paint.setAntiAlias( true );
                        paint.setFilterBitmap( true );
                        paint.setDither(true);
                        paint.setStrokeWidth( strokeWidth );
                    }

                    this.requestLayout();
                    new StringBuilder("ViewFrameBalloon - setContentView   ChildCount=[").append(getChildCount()).append("]...................... ");
                            
                }
        
        
                public void setContentView( View xView, int WidthOfFrame, int MarginBetweenFrameAndChild, int ColorStroke, int ColorFill, int ColorInner, int ColorBackground ) {
                    // Style fields are set before delegating, so the layout and drawing that
                    // follow use them.
                    strokeWidth     = WidthOfFrame;
                    margin          = MarginBetweenFrameAndChild;
                    
                    strokeColor     = ColorStroke;
                    fillColor       = ColorFill;
                    innerColor      = ColorInner;
                    backgroundColor = ColorBackground;
                    
                    setContentView( xView );
                    
                }
                
                        
        }
    
}
