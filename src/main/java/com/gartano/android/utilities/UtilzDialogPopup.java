/*
 * Builds and shows framed pop-up dialogs from a title row, a body view and a row of up to two
 * equal-width buttons, sized to a fraction of the app's root view. The String-body and auto-close
 * overloads build a TextView body and forward to the View-body showDialog, which does all layout,
 * styling and window sizing; the auto-close variant then posts a delayed message to a
 * DismissHandler. Colours start from fixed defaults and are replaced by Style9420 lookups when
 * that is enabled. ViewListMenuX is a clickable list body that receives its dialog through
 * ViewDialogBody once showDialog_BodyOnClickable has shown it.
 */
package com.gartano.android.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Utility class for showing alert dialog boxes
 */

@SuppressWarnings("Convert2Diamond")
public class UtilzDialogPopup
{
    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private UtilzDialogPopup()  {}
//==================================================================================================

    public static final Dialog showAlert(Context context, String title, String msg, String closeBtnText ) {
        // Resolves to the String-body overload. A textSize of -1 falls back to the suggested size,
        // and the title and body are centred. With no confirm button the only button is the close
        // button, which dismisses the dialog; if closeBtnText is null there is no button row at
        // all.
        return showDialog( context, -1, title, true, msg, true, null,null, closeBtnText,null);
    }

    /**
     * viewMsgBody must be non-null because its layout params are set unconditionally, and a
     * textSize of zero or below means the suggested size. oCallBackSuccess serves the right-hand
     * confirm button and oCallBackPerrmit the close button. A null close callback dismisses the
     * dialog, while a non-null one replaces the dismissal, so that callback must dismiss the
     * dialog itself if needed.
     */
    public static final Dialog showDialog(
     Context context
    ,float      textSize
    ,String     title
    ,boolean    isTitle_Center
    ,View       viewMsgBody
    ,String     btnText
    ,final DialogInterface.OnClickListener oCallBackSuccess
    ,String     closeBtnText
    ,final DialogInterface.OnClickListener oCallBackPerrmit
    )
    {
        final Dialog oDialog = new Dialog( context );
        // The platform title bar is removed; any title is drawn as a TextView row in the content
        // instead.
        oDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        final View oContentView = Utilz.getViewAppContentView(context);
        // Nothing is built or shown when the app content view is absent or not on screen; callers
        // get null and must check for it.
        if(oContentView == null || (!oContentView.isShown())) {
            return null;
        }
//======
        int colorBG_Default = android.R.attr.cacheColorHint;
        // These fallback colours are used when the stylesheet is off, and each is also passed as
        // the default to its Style9420 lookup.
        int colorTXT_Default = 0xffbbbbbb;
        int colorFRAME_Default = 0xff5dc8ea;
        // Title and button rows are this factor times the dialog text size: 2.8 normally and 2.5
        // with the stylesheet.
        float heightFactor     = 2.8f;
        int   colorBG_Press    = Color.GRAY;

        boolean bUseStylesheet = Style9420.isEnabled();
        if(bUseStylesheet) {
            final String sStyleName = Style9420.xStyle.Std_Dialog.xNameFull;
            //
            colorTXT_Default = Style9420.getTextColor(sStyleName,colorTXT_Default);
            colorFRAME_Default = Style9420.getTextColor_Liner(sStyleName,colorFRAME_Default);
            colorBG_Default = Style9420.getBackgroundColor(sStyleName,colorBG_Default);
            Localized9420.getBoolean_IsLanguageSingleLine(false);
            colorBG_Press   = Style9420.getBackgroundColor_Pressed(Color.GRAY);
            //
            heightFactor    = 2.5f;
        }

        if(textSize <= 0) {
            textSize = DimenX.dimen_GetTextSizeSuggested(context);
        }
        // Titles and buttons use the text size enlarged by 5 percent. For 20 px this gives 21 px
        // and rows of (int)(2.8*21) = 58 px, or (int)(2.5*21) = 52 px with the stylesheet.
        final float textSizeDialog = textSize*1.05f;
        final int   iPopupMaxHight = (int) (heightFactor*textSizeDialog);
//-----------
        final int colorFrame      = colorFRAME_Default, colorText = colorTXT_Default;
        final int colorBackground = colorBG_Default, colorBackgroundPressed  = colorBG_Press;
//-----------
        final boolean isTitle = title != null;
        // Because && binds tighter than ||, the button row appears when a confirm button is fully
        // given (non-empty text plus a callback) or when closeBtnText is non-null, even if it is
        // empty.
        final boolean isMenual= btnText != null && btnText.length()  > 0 && oCallBackSuccess != null
                              || closeBtnText != null;
//======
        final LinearLayout runtimeContainer = new LinearLayout(context);
        runtimeContainer.setOrientation(LinearLayout.VERTICAL);
        runtimeContainer.setBackgroundColor(colorBackground);
        runtimeContainer.setPadding(0,0,0,0 );
//-----------------
        if(isTitle) {
            final TextView title_Msg = new TextView(context);
            // The title row spans the width (-1 is MATCH_PARENT) at the fixed row height.
            title_Msg.setLayoutParams(new LinearLayout.LayoutParams(-1,iPopupMaxHight));
            Utilz.setTextView_TextSizeExact(title_Msg, textSizeDialog);
            title_Msg.setTextColor(colorText);
            title_Msg.setBackgroundColor(android.R.attr.cacheColorHint);
            title_Msg.setText( title );
            if(isTitle_Center) {
                title_Msg.setGravity(Gravity.CENTER);
            } else {
                // Left-aligned titles get a horizontal inset of one dialog text size on each side
                // and keep their existing vertical padding.
                int iPadding = (int) (textSizeDialog);
                title_Msg.setPadding(iPadding,title_Msg.getPaddingTop(),iPadding,title_Msg.getPaddingBottom());
                title_Msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            //
            runtimeContainer.addView(title_Msg);
//-----------------------------------
            TextView wk = new TextView(context);
            // This 2 px strip in the frame colour separates the title from the body; the same kind
            // of divider also precedes the button row.
            wk.setLayoutParams(new LinearLayout.LayoutParams(-1,2));
            wk.setBackgroundColor(colorFrame);
            runtimeContainer.addView(wk);
        }
//-----------------
        viewMsgBody.setLayoutParams(new LinearLayout.LayoutParams(-1,LinearLayout.LayoutParams.WRAP_CONTENT));
        // The body sits between the title and the buttons and wraps its content; the measure step
        // below caps the total height.
        runtimeContainer.addView(viewMsgBody);
//-------------
        if(isMenual) {
            TextView wk = new TextView(context);
            wk.setLayoutParams(new LinearLayout.LayoutParams(-1,2));
            wk.setBackgroundColor(colorFrame);
            runtimeContainer.addView(wk);
//---------
            LinearLayout lnBtns = new LinearLayout(context);
            // The button row uses the same fixed height as the title row.
            lnBtns.setLayoutParams(new LinearLayout.LayoutParams(-1,iPopupMaxHight));
            lnBtns.setOrientation(LinearLayout.HORIZONTAL);
            lnBtns.setBackgroundColor(colorBackground);
            runtimeContainer.addView(lnBtns);
//-------------
            String btnCancel = closeBtnText == null || closeBtnText.length() == 0
                             ? Localized9420.getString_System( Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Close, "ปิด")
                             : closeBtnText
                             ;
            // Whenever the row exists the close button is present. With a null or empty
            // closeBtnText it shows a localized system label, with a built-in string as the
            // fallback.
            TextView btnClose = new TextView(context);
            // Zero width with weight 1 gives each button an equal share, so a lone close button
            // fills the row.
            LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(0, -1);    oParams.weight = 1;
            btnClose.setLayoutParams( oParams );
            Utilz.setTextView_TextSizeExact(btnClose, textSizeDialog);
            btnClose.setTextColor(colorFrame);
            btnClose.setBackgroundColor(android.R.attr.cacheColorHint);
            btnClose.setGravity(Gravity.CENTER);
            btnClose.setText( btnCancel );
            btnClose.setOnClickListener( new ButtonClickListener(oDialog, colorBackgroundPressed, oCallBackPerrmit) );
            lnBtns.addView(btnClose);
//-------------
            if(btnText != null && btnText.length() > 0 && oCallBackSuccess != null) {
                TextView wk1 = new TextView(context);
                // A 2 px vertical divider separates the two buttons, and the confirm button is
                // placed to the right of the close button.
                wk1.setLayoutParams(new LinearLayout.LayoutParams(2,-1));
                wk1.setBackgroundColor(colorFrame);
                lnBtns.addView(wk1);
                //
                TextView btnSuccess = new TextView(context);
                oParams = new LinearLayout.LayoutParams(0, -1);    oParams.weight = 1;
                btnSuccess.setLayoutParams( oParams );
                Utilz.setTextView_TextSizeExact(btnSuccess, textSizeDialog);
                btnSuccess.setTextColor(colorFrame);
                btnSuccess.setBackgroundColor(android.R.attr.cacheColorHint);
                btnSuccess.setGravity(Gravity.CENTER);
                btnSuccess.setText( btnText );
                btnSuccess.setOnClickListener(new ButtonClickListener(oDialog,colorBackgroundPressed, oCallBackSuccess));
                lnBtns.addView(btnSuccess);
            }
        }
//================
        int iClientWidth = 50, iClientHight = 50;
        // When the root view is unavailable the 50×50 fallback applies, which gives a 46×42
        // working area.
        View viewRootView = Utilz.getViewRootView(context);
        if(viewRootView != null) {
            iClientWidth  = viewRootView.getWidth();
            iClientHight  = viewRootView.getHeight();
        }
        // Landscape is detected when the height is smaller than the width. It narrows the dialog
        // to 75 percent of the width but allows full height; portrait uses 92 by 85 percent. A
        // 1080×1920 portrait root yields 993×1632, and a 1920×1080 landscape root yields
        // 1440×1080.
        final boolean isScreenRotate = iClientHight < iClientWidth;
        final float fClientWidth_WKPercent  = isScreenRotate ? 0.75f : 0.92f;
        final float fClientHight_WKPercent  = isScreenRotate ? 1.00f : 0.85f;
        final int iClientWidth_WK  = (int) ( iClientWidth*fClientWidth_WKPercent );
        final int iClientHight_WK  = (int) ( iClientHight*fClientHight_WKPercent );
//----------
        runtimeContainer.measure
        (
          View.MeasureSpec.makeMeasureSpec(iClientWidth_WK, View.MeasureSpec.AT_MOST)
        , View.MeasureSpec.makeMeasureSpec(iClientHight_WK, View.MeasureSpec.AT_MOST)
        );
        // Measuring with AT_MOST caps the content at the working area, and one dialog text size is
        // added as slack. For example, 300 px of measured content with 21 px text gives a 321 px
        // window.
        final int iHeight = runtimeContainer.getMeasuredHeight()+((int) textSizeDialog);
//==============================================================================================
        oDialog.setContentView(runtimeContainer);
        oDialog.show();
        // The window size is set after show(), using the working width and the measured height
        // instead of the dialog's default size.
        oDialog.getWindow().setLayout(iClientWidth_WK, iHeight);
//************************************************************************************************************
        return oDialog;
    }
//==================================================================================================================

//==================================================================================================================

    public static final Dialog showDialog(
        final Context context
    ,float        textSize
    ,String       title
    ,boolean      isTitle_Center
    ,String       msg, boolean isMsg_Center
    ,String       btnText
    ,DialogInterface.OnClickListener oCallBackSuccess
    ,String       closeBtnText
    ,DialogInterface.OnClickListener oCallBackPerrmit
    )
    {
        // This returns null under the same condition the View overload checks, but before the body
        // view is built.
        View oContentView = Utilz.getViewAppContentView(context);
        if(oContentView == null || (!oContentView.isShown())) {
            return null;
        }
        //====================================================================
        if(textSize <=0) {
            textSize = DimenX.dimen_GetTextSizeSuggested(context);
        }

        // The body is padded by half the text size on every side, for example 10 px for 20 px
        // text.
        final int padding = (int) (textSize/2);

        final TextView viewMsgBody = new TextView(context);
        // The body takes the text size as given in pixels, without the 5 percent enlargement
        // applied to the title and buttons.
        viewMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
        viewMsgBody.setText(msg);
        //
        viewMsgBody.setGravity( isMsg_Center ? (Gravity.CENTER) : (Gravity.LEFT | Gravity.CENTER_VERTICAL) ) ;
        viewMsgBody.setPadding(padding,padding,padding,padding);

        //--------------------------------------------------
        int colorDefault = 0xffbbbbbb;
        String sStyleName = Style9420.xStyle.Std_Dialog.xNameFull;
        // The text colour is set only when the stylesheet is enabled; otherwise the TextView keeps
        // its default colour.
        if(Style9420.isEnabled()) {
            colorDefault = Style9420.getTextColor(sStyleName,colorDefault);
            viewMsgBody.setTextColor(colorDefault);
        }
        viewMsgBody.setBackgroundColor(android.R.attr.cacheColorHint);
        //--------------------------------------------------
        return showDialog(context,textSize
                        ,title,isTitle_Center
                        ,viewMsgBody,btnText,oCallBackSuccess,closeBtnText,oCallBackPerrmit);
    }
//==========================================================
    public static final Dialog showDialog(
        Context context
    ,float textSize
    ,String title,boolean isTitle_Center
    ,String msg
    ,boolean isMsg_Center
    ,String btnText
    ,final DialogInterface.OnClickListener oCallBackSuccess
    ,String closeBtnText
    ,final DialogInterface.OnClickListener oCallBackPerrmit
    ,int iDialogAutoClose_TimeOutMillis
    )
    {
        // The dialog may be null when the content view is not shown; the handler then finds no
        // dialog and does nothing.
        final Dialog disalogDocCategorys = showDialog(context,textSize
                            ,title,isTitle_Center
                            ,msg,isMsg_Center,btnText,oCallBackSuccess,closeBtnText,oCallBackPerrmit);

        final Handler handler = new DismissHandler(disalogDocCategorys);  // closes the dialog after the timeout
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread. After the delay the dialog is dismissed only if it is
        // still showing, so closing it earlier with a button is harmless.
        handler.sendEmptyMessageDelayed( 0, iDialogAutoClose_TimeOutMillis );

        return disalogDocCategorys;
    }
//=========================================================

    public static final Dialog showDialog_BodyOnClickable(
            final Context context
    ,float        textSize
    ,String       title
    ,boolean      isTitle_Center
    ,ViewDialogBody viewMsgBody
    ,String       btnText
    ,DialogInterface.OnClickListener oCallBackSuccess
    ,String       closeBtnText
    ,DialogInterface.OnClickListener oCallBackPerrmit
    )
    {
        // The ViewDialogBody passed in must also be a View, because it is cast to one below; an
        // implementation that is not a View fails with ClassCastException.
        View oContentView = Utilz.getViewAppContentView(context);

        if(oContentView == null || (!oContentView.isShown())) {
            return null;
        }
//=======================
        final Dialog disalogPopup = showDialog(context,textSize
                ,title,isTitle_Center
                ,(View) viewMsgBody
                ,btnText,oCallBackSuccess,closeBtnText,oCallBackPerrmit);

        // The body gets its dialog only after showDialog has shown it; if showDialog returned
        // null, null is stored.
        viewMsgBody.setDialog(disalogPopup);

        return disalogPopup;
    }
//+++++++++++

    public interface ViewDialogBody {
        /**
         * Lets a body view hold the Dialog it is shown in, so its own click handlers can dismiss
         * or query it.
         */
        void setDialog(Dialog oDialog);
        Dialog getDialog();
    }
//================================================================

    public static abstract class  ViewListMenuX extends LinearLayout implements ViewDialogBody {

        /**
         * Builds one row per label, with the matching entry of the value array as the row's item
         * value. Each row carries its position and value in a Point tag for the shared click
         * listener.
         */
        public ViewListMenuX(
                Context  context
                ,boolean         isTextLables_CenterAlign
                ,float           textSizePx
                ,int             colorText
                ,String[]        arrLabelTextItems
                ,int[]           arrIntegerValueOfItemSelected_Else_Minus1forDisable
        )
        {
            super(context);
//---------
            if(arrLabelTextItems == null || arrLabelTextItems.length == 0) {
                // An empty or null label list produces a single centred, clickable item with
                // position -1 and value -2. It is added directly to this layout, skipping the list
                // container and the layout params set at the end.
                final String              textErr = "ไม่มีรายการ";
                final int                 tagsPositionNo = -1, tagsItemValue = -2;
                final boolean             isEnabled = true;
                //
              final TextView  oView = createItemView(context,true,textSizePx,colorText,textErr,tagsPositionNo,tagsItemValue,isEnabled);
//----------
                this.addView(oView);
                return;
            }
            final int                 rawCount = arrLabelTextItems.length;

            final LinearLayout oContainerArray = new LinearLayout( context );
            oContainerArray.setOrientation( LinearLayout.VERTICAL );
            oContainerArray.setLayoutParams(new LayoutParams(-1, LayoutParams.WRAP_CONTENT));
            oContainerArray.setPadding(0,3,0,3);
            // Each item row is 2.3 times the text size tall, for example 46 px for 20 px text.
            final int itemHeightMinimum = (int) (textSizePx*2.3f);
            for (int i = 0; i < rawCount; i++)
            {
                // A null label is shown as an empty row.
                String sText = arrLabelTextItems[i];  sText = sText == null ? "" : sText;
                int   itemValues = 0, tagsPositionNo = i;
                boolean isEnabled = true;
//----------------
                if(arrIntegerValueOfItemSelected_Else_Minus1forDisable == null || i >= arrIntegerValueOfItemSelected_Else_Minus1forDisable.length) {
                    // Labels beyond the end of the value array, or every label when the array is
                    // null, get value -1 but stay clickable; only a -1 read from the array
                    // disables an item. For labels {A,B,C} with values {5,-1}, A is clickable with
                    // 5, B is not clickable, and C is clickable with -1.
                    itemValues     = - 1;
                } else {
                    itemValues     = arrIntegerValueOfItemSelected_Else_Minus1forDisable[i];
                    isEnabled      = ( itemValues != -1  );
                }
                Log.d("9420","ViewListMenuX()  PositionNo=["+tagsPositionNo+"], Label=["+sText+"],  ItemId=["+itemValues+"].....................");
                final TextView  oView = createItemView(context,isTextLables_CenterAlign,textSizePx,colorText,sText,tagsPositionNo,itemValues,isEnabled);
//-----------
                oView.setLayoutParams(new LinearLayout.LayoutParams(-1,itemHeightMinimum));
                oContainerArray.addView(oView);
            }
//--------------------
            this.addView(oContainerArray);
            // The menu fills its parent's width and wraps its height.
            this.setLayoutParams( new ViewGroup.LayoutParams(-1,-2) );
        }

        private final class ItemClickListener extends OnClickListener_Delayable
        {
            @Override  public final int onClick(View view, boolean bIsDelayAction) {
                // forwards the item's position and value (stored in its tag) to onItemSelected

                int tagPositionNo = -1, tagItemValue = -1;

                // A view without a Point tag reports position -1 and value -1.
                Object oTags = view.getTag();
                if(oTags != null && oTags instanceof Point) {
                    final Point oPoint = (Point) oTags;
                    tagPositionNo = oPoint.x; tagItemValue = oPoint.y;
                }

                // Passes the stored dialog, which stays null until setDialog is called, and
                // returns whatever onItemSelected returns.
                return onItemSelected(bIsDelayAction, dialog, (TextView) view, tagPositionNo,tagItemValue);
            }

            private ItemClickListener() { super(); }
        }
//+++++++++++++++

        final private ItemClickListener itemClickListener = new ItemClickListener();
        /**
         * Field initialisers run right after super(context), so the shared itemClickListener
         * already exists when the constructor calls this method.
         */
        final private TextView createItemView(Context context, boolean isTextLables_CenterAlign, float textSize, int colorText, String label
                                , int tagsPositionNo, int tagsItemValue, boolean isClickable)
        {
            final TextView oView = new TextView( context );
//---------
            oView.setText( label );
            if(isTextLables_CenterAlign) oView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Horizontal padding is the existing left padding plus the text size, for example 0 +
            // 20 = 20 px on each side. The existing top padding is reused for both top and bottom.
            final int iPadding_Vertical = oView.getPaddingTop(), iPadding_Horizontal = oView.getPaddingLeft();
            final int iPaddingHorizontal = (int) (iPadding_Horizontal + textSize);
            oView.setPadding(iPaddingHorizontal,iPadding_Vertical,iPaddingHorizontal,iPadding_Vertical);
            //====================================
            Utilz.setTextView_TextSizeExact(oView, textSize);
            oView.setTextColor( colorText );
            // The Point tag holds the position in x and the item value in y, which is how the
            // single listener tells items apart.
            oView.setTag(new Point(tagsPositionNo, tagsItemValue));
            //====================================
            if(isClickable) {
                // Disabled items get no listener, so tapping them does nothing.
                oView.setOnClickListener( itemClickListener );
            }
            // With the stylesheet on, item backgrounds are made transparent so the dialog
            // background shows through.
            if(Style9420.isEnabled()) {
                oView.setBackgroundColor( Color.TRANSPARENT );
            }
//==========
            return oView;
        }

        /**
         * Subclasses receive the delay flag from OnClickListener_Delayable, the owning dialog
         * (possibly null), the tapped row, and its position and value. The return value is handed
         * back as the listener's result.
         */
        public abstract int onItemSelected(boolean isDelayAccess, Dialog oDialog, TextView oView, int iPositionNo, int iItemValue);


//=========================================
        private Dialog dialog = null;
        /**
         * Called by showDialog_BodyOnClickable once the dialog has been shown.
         */
        @Override  public void setDialog(Dialog oDialog) {  dialog = oDialog; }
        @Override  public Dialog getDialog() { return dialog; }
    }
//+++++++++

    private static final class ButtonClickListener implements View.OnClickListener {
        final private Dialog  dialog;
        final private DialogInterface.OnClickListener listener;
        /**
         * The constructor sets which to 0 for every button, so callbacks cannot tell buttons apart
         * by it; each button gets its own listener instead.
         */
        final private int   which;
        final private int   color;

        ButtonClickListener(Dialog dialog, int color, DialogInterface.OnClickListener listener) {  this.dialog = dialog; which = 0;  this.color = color; this.listener = listener; }

        @Override  public final void onClick(View view) {
            // The pressed background colour is applied on click and is never reset afterwards.
            view.setBackgroundColor( color );
            // Without a callback the button closes the dialog if it is still showing; with one,
            // only the callback runs.
            if(listener == null)
            {
                if(dialog  != null  && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            else
            {
                listener.onClick( dialog,which );
            }
        }
    }
//++
    private static final class DismissHandler extends Handler {
        /**
         * The dialog is held weakly so a pending delayed message does not keep it reachable; if it
         * has already been collected, the message is ignored.
         */
        final private WeakReference<Dialog> dialogRef;
        DismissHandler(Dialog dialog) {  super();  dialogRef = new WeakReference<Dialog>( dialog );  }
        @Override  public final void handleMessage(Message message) {
            final Dialog dialog = dialogRef.get();
            if(dialog == null) {
                return;
            }
            if(dialog.isShowing())  { dialog.dismiss(); }
        }
    }
//++


//******************************************************************************************************************
}
