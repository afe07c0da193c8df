/*
 * Sizes a keyboard inflated from an XML resource so that each key's width keeps a fixed ratio to
 * its height. The constructor reads the layout's row count and widest column count. onMeasure
 * derives the key height from the available height, then rebuilds S9420_KeyboardSimple with the
 * resulting pixel size when needed.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.view.View;

import com.gartano.android.utilities.DimenX;

public class S9420_ViewKb_Simple_LockKeyWidthRatio extends S9420_ViewKb_Simple {


    protected float mKeyRatio=0.75f;

    protected final float mCountRow_Inflated;
    protected final float mCountColumn_Inflated;


    public S9420_ViewKb_Simple_LockKeyWidthRatio(Context context, int resXmlKb, float scalingFont
            , Interface_OnSendKey kbListener
            , float mKeyRatioWidthToHeigth, boolean resizeKeyboardToFit
            , float heightContentMax){
        super(context, resXmlKb, scalingFont, kbListener,
                resizeKeyboardToFit
                ,heightContentMax );
        this.mKeyRatio=mKeyRatioWidthToHeigth> 0 ?mKeyRatioWidthToHeigth : 0.75f;



        // A separate keyboard is parsed only for its counts. A count of 0 or less becomes 1, so
        // onMeasure never divides by zero.
        S9420_KeyboardSimple kbReader=new S9420_KeyboardSimple(context, resXmlKb);
        float countRow_Inflated =kbReader.getCountRow();
        mCountRow_Inflated = countRow_Inflated<=0? 1: countRow_Inflated;

        float countColumn_Requested =kbReader.getCountColumn_Max();
        mCountColumn_Inflated = countColumn_Requested <=0? 1: countColumn_Requested;
    }

    public S9420_ViewKb_Simple_LockKeyWidthRatio(Context context, int resXmlKb, float scalingFont
            , Interface_OnSendKey kbListener
            , boolean resizeKeyboardToFit
            , float heightContentMax){
        this(context, resXmlKb, scalingFont, kbListener, 0.75f, resizeKeyboardToFit, heightContentMax);
    }


    @Override
    public void onMeasure(int measuredWidth, int measuredHeight) {

        float heightAllAllowed =View.MeasureSpec.getSize(measuredHeight);
        final int padding_H =(int) (mPadding_H*2);
        final int padding_V =(int) (mPadding_V*2);

        final Context context =getContext();
        // A zero size falls back to the root view's height.
        float totalHeight = heightAllAllowed> 0 ? heightAllAllowed : getRootView().getHeight();
        final float heightKey_MIN = DimenX.dimen_GetSize1mm(context) * 4f;
        float heightKeyboard = totalHeight- padding_V;
        float keyHei =heightKeyboard / mCountRow_Inflated;

        // without resizing to fit, keys keep at least the minimum height
        if ( !mResizeKeyboardToFit && keyHei < heightKey_MIN) {
            heightKeyboard =mCountRow_Inflated * heightKey_MIN;
            keyHei =heightKey_MIN;
        }

        final int heightRequested =(int) heightKeyboard;
        // The keyboard is rebuilt on the first measure, or when fitting is on and the height
        // differs. Otherwise the previous one is kept.
        if ( mKeyboard ==null || mResizeKeyboardToFit && mKeyboard.getHeightRequested() !=heightRequested) {
            final float keyWidth =keyHei *mKeyRatio;
            final float keyWidthUsed =mResizeKeyboardToFit || !(keyWidth < heightKey_MIN) ? keyWidth : heightKey_MIN;
            final int widthRequested =(int) (mCountColumn_Inflated *keyWidthUsed);
            mKeyboard =new S9420_KeyboardSimple(context, mResIdForKeyboard, 0, mScalingFont, widthRequested
                    , heightRequested, mHeightMaxForContent_Pixel);
        }

        // The measured size comes from the keyboard actually built, plus padding, not from the
        // requested values.
        setMeasuredDimension((int) (mKeyboard.getMinWidth()+ padding_H)
                ,(int) ( mKeyboard.getHeight() +padding_V ));

    }

}
