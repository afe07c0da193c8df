/*
 * Extends the key page by filling the ads panel with a localized text message instead of other
 * content. The message is Thai or English depending on the dialog language setting. Its size is
 * fitted to the panel height and the inherited container width, and its colour is chosen from the
 * tone of the first secondary colour. The view is kept so the text can be reloaded whenever the
 * popup becomes visible.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.tkb_components.UtilzTemp;
import com.gartano.android.tkb_components.UtilzTkb;

public class S9420_View_MyKeyAdv_WithInterface_TabFree extends S9420_View_MyKeyAdv_WithInterface
{

    private TextView messageView;
    public S9420_View_MyKeyAdv_WithInterface_TabFree(Context context, boolean isSplit, float scalingFont, Interface_OnSendKey onSendKey, float keyRatio){
        super( context ,isSplit , scalingFont, onSendKey, keyRatio);

    }
    private static String getUnlimitedMessage(Context context){
        // English by default; the Thai string is used when the dialog language is Thai.
        int resId = R.string.unlimited_for_pro_En;

        if (UtilzTkb.getDialogLanguageIsThai(context)){
            resId = R.string.unlimited_for_pro_Th;
        }

        return context.getString(resId);
    }
    @Override
    protected View onInsertPanelAds(Context context, LinearLayout owner,
                                    int[] secondaryRGBA, float paddingLR,
                                    float heightPanelAd,
                                    Drawable background){

        // The panel height is enlarged by 2%, for example 100 px becomes 102 px, before the text
        // view is sized.
        heightPanelAd = heightPanelAd * 1.02f;
        TextView msgView = new TextView(context);

        msgView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) heightPanelAd));

        String msg = S9420_View_MyKeyAdv_WithInterface_TabFree.getUnlimitedMessage(context);

        // Text is fitted to 55% of the panel height and to widthContainer, so the result depends
        // on the width set by setDimensionViewContainer.
        float textSize = UtilzTkb.resizeTextToFit(msg, heightPanelAd * 0.55f, this.widthContainer, 0.05f);
        UtilzTkb.setTextView_TextSizeExact(msgView, textSize);
        msgView.setGravity(Gravity.CENTER);
        msgView.setText(msg);
        // Opaque red when the first secondary colour tests as a dark tone, otherwise opaque green.
        msgView.setTextColor(UtilzTemp.zUtils_IsToneDark(secondaryRGBA[0])? 0xffff0000: 0xff00ff00);
        msgView.setBackground(background);
        msgView.setTypeface(UtilzTkb.getCustomTypeface(context, true));

        // Kept so onPopupWindowVisibilityChanged can refresh the text.
        this.messageView = msgView;
        return this.messageView;
    }

    @Override
    public S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler newCopy() {
        // The copy is a fresh instance; its message view is created again when its ads panel is
        // inserted.
        S9420_View_MyKeyAdv_WithInterface_TabFree copy =
                new S9420_View_MyKeyAdv_WithInterface_TabFree(this.getContext(), this.useSplitMode, this.scalingFont, this.onSendKey.getParent(), this.keyRatio);

        return copy;
    }

    @Override
    public void onPopupWindowVisibilityChanged(boolean isKeyboardPopupVisible) {
        // Only on showing is the message re-read, picking up any change in the dialog language.
        if ((isKeyboardPopupVisible)) {
            if (this.messageView != null){
                this.messageView.setText(S9420_View_MyKeyAdv_WithInterface_TabFree.getUnlimitedMessage(this.getContext()));
            }
        }
    }
}
