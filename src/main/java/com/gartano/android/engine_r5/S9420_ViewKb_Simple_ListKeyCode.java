/*
 * Shows a fixed list of key codes as a grid of keys, filled column by column, and paints that grid
 * from one prerendered bitmap. The constructor copies the list, or falls back to the available
 * emoji list if asked, and sets initial key sizes. onMeasure fixes the row count, key size, column
 * count and page capacity. onDraw and viewCached_Generate then render keys starting at
 * indexToKey0, the offset of the first key shown. The bitmap is kept in a static LRU cache shared
 * by all instances and keyed by the persistence name, or read from and written to persistence.
 * Pressed keys are painted on top as rectangles.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

import java.util.ArrayList;
import java.util.Arrays;

public class S9420_ViewKb_Simple_ListKeyCode extends S9420_ViewKb_Simple {

    protected static final int PREFS_CountRow_Default =5;
    /**
     * Fraction of the bitmap width left empty at each end of a row divider, for example 10 px per
     * side on a 500 px wide grid.
     */
    protected static final float PREFS_RatioMargin_WidthDivider =  ((float)(1)) /50;
    /**
     * Upper bound in millimetres for key height under AT_MOST and for key width in every mode.
     */
    protected static final float PREFS_SizeKey_Max_MM =16;


    /**
     * One cache for every instance of this class, created lazily by getSoftReference.
     */
    private static BitmapLruCache bitmapCache;
    /**
     * Stays null until the first onMeasure, so getCapacityPage reports 0 before then.
     */
    private Integer capacityPage =null;

    protected final FontRenderProperty mFontRenderProperty;
    protected float mKeyWidth=25, mKeyHeight=25;
    /**
     * Scratch pair reused by onDraw for each pressed key: the left x and the bottom y of that key.
     */
    private float[] pressedKeyPositions=new float[2];


    /**
     * A value of 0 or less makes onMeasure use PREFS_CountRow_Default when the height is
     * unspecified.
     */
    protected final int  mCountRow_Requested;
    protected float mRatioKey;

    protected final int[] mListKeyCode;

    protected int mCountTotal_Max=Integer.MAX_VALUE;

    /**
     * List index of the key drawn in the first slot. Page-local indices add it to reach
     * mListKeyCode.
     */
    private int indexToKey0=0;

    protected S9420_ViewKb_Simple_ListKeyCode(Context context, int[] listKeysCode, int countTotal_Max, float ratioKey
            ,int countRow_Requested
            ,float scalingFontKeySize, Interface_OnSendKey kbListener
            , boolean containListEmojiIfAbsent, float heightContentMax) {
        super(context
                ,-1
                , scalingFontKeySize, kbListener
                , false
                , heightContentMax );

        mFontRenderProperty =new FontRenderProperty_WithPersistence(context);

        // The emoji fallback applies only to a null or empty list and only when
        // containListEmojiIfAbsent is set.
        if ( containListEmojiIfAbsent && (listKeysCode ==null || listKeysCode.length ==0)) {
            int[] listEmoji_Alway =mFontRenderProperty.getListEmoji_Available(true, false, null);
            CodeVariant.getVariantRepo().parkListEmoji(listEmoji_Alway);
            listKeysCode =listEmoji_Alway;
        }

        mCountRow_Requested = countRow_Requested;
        // A ratio of 0 or less falls back to 0.75, so a key is three quarters as wide as it is
        // tall.
        mRatioKey =ratioKey <=0? 0.75f : ratioKey;

        // These sizes are provisional until onMeasure replaces them. For example, a suggested text
        // height of 40 px at scaling 1 gives keys 60 px high and 45 px wide.
        mKeyHeight =getHeightKey_Suggested(context);
        mKeyWidth =mKeyHeight *mRatioKey;

        // A list that is still null or empty after the emoji fallback is passed to
        // Utilz.throwIllegalArgument.
        if ( listKeysCode ==null || listKeysCode.length ==0) {
            listKeysCode =null;
            Utilz.throwIllegalArgument("ViewKb_Simple_ArrayKeyCode - EXCEPTION   - ArrayOfKeyCode is Empty");
        }
        mListKeyCode =listKeysCode !=null ? Arrays.copyOf(listKeysCode, listKeysCode.length):null;

        // A maximum of 0 or less means no cap beyond the list length.
        if ( countTotal_Max >0) mCountTotal_Max =countTotal_Max;
        else mCountTotal_Max =mListKeyCode.length;


    }

    private int getKeyAt(int actualIndex) {
        // An index outside the list yields the error key code. viewCached_Generate checks it with
        // isKeycodeValid and draws a blank key in its place.
        return actualIndex >=0 && actualIndex <mListKeyCode.length ? mListKeyCode[actualIndex] :S9420_ViewKb_Simple.getKeycode_Error();
    }
    private final Bitmap getCachedBitmap(){
        return (Bitmap) getSoftReference().get(mPersistenceObject.getNamePersistence_Default());
    }

    private BitmapLruCache getSoftReference(){
        if ( bitmapCache ==null){
            // The cache gets 40% of the free heap, capped at 40 MiB, or 40 MiB if that estimate is
            // 0 or less. For example, 50 MiB free gives 20 MiB.
            int sizeCache =(int) (Utilz.memoryHeap_GetFree(false)*0.4f);
            if ( sizeCache <=0) sizeCache =1024*1024*40;

            sizeCache =Math.min(sizeCache, 1024*1024*40);

            Utilz.memoryHeap_GetMax();
            Utilz.memoryHeap_GetFree(false);
            bitmapCache =new BitmapLruCache(sizeCache);
        }
        return bitmapCache;
    }

    // Keys are laid out column by column: the index runs down a column first.
    @Override
    protected int computeIndexToListKey(float xInViewContent, float yInViewContent) {
        // Coordinates are in content space and the result is page-local. For example, keys 45 wide
        // and 60 high with 4 rows put x=100, y=130 in column 2, row 2, which is index 10.
        final int column =(int) (xInViewContent / mKeyWidth);
        final int row =(int) (yInViewContent / mKeyHeight);
        return column * mCountRow + row;
    }

    protected float getHeightKey_Suggested(Context context) {
        // Used for the initial key height and, scaled by 1.25, as the ceiling on key height in
        // onMeasure.
        return DimenX.dimen_GetTextHeigthSuggested(context) *1.5f *mScalingFont;
    }

    protected float getWidthKey_Max() {
        return DimenX.dimen_GetSize1mm(getContext()) * PREFS_SizeKey_Max_MM;
    }

    @Override
    protected void setKeyPressed_At(int touchPointerID, int atIndex) {
        // The bound is the whole list length, not the page. A negative or larger index releases
        // the pointer instead, so onDraw never sees a stale slot.
        if ( atIndex >=0 && atIndex <mListKeyCode.length)
            mListIndexToKeyPress[touchPointerID] = atIndex;
        else
            setKeyPressed_Release(touchPointerID);
    }


    /**
     * An entry pushed out for space has its bitmap recycled. Removals and replacements with
     * isEvicted false are left to viewCached_Clear and viewCached_Set.
     */
    private static final class BitmapLruCache extends CacheLru_Bitmap_SizeInByte {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected final void entryRemoved(boolean isEvicted, Object key, Object oldValue, Object newValue) {
            Bitmap bmMapOld =(Bitmap) oldValue;
            if ( isEvicted && bmMapOld !=null && !bmMapOld.isRecycled()) {
                bmMapOld.recycle();
            }
        }

    }

    @Override
    public void onMeasure(int measuredWidth, int measuredHeight) {
        final Context context =getContext();

        final float totalPadding_H =mPadding_H*2;
        final float totalPadding_V =mPadding_V*2;

        // The available height excludes padding on both sides.
        float totalHeight_DEFAULT =MeasureSpec.getSize(measuredHeight) - totalPadding_V;

        float keyHeightX = onMeasure_KeyHeight(measuredHeight, mCountRow_Requested);
        // If the height is unspecified and no size was given, the height is built from whole-pixel
        // key heights times the requested row count, or 5 rows if none was requested.
        if ( MeasureSpec.getMode(measuredHeight) ==MeasureSpec.UNSPECIFIED && totalHeight_DEFAULT <=0) {
            keyHeightX =(int) keyHeightX;
            totalHeight_DEFAULT =keyHeightX *(mCountRow_Requested >0 ? mCountRow_Requested : PREFS_CountRow_Default);
        }
        final float keyHeight_MAX = getHeightKey_Suggested( context)*1.25f;

        // Rows are the height divided by the smaller of the key height and the cap, rounded down,
        // with a minimum of 3. Keys are then stretched to fill the height exactly. For example,
        // height 300, key 70 and cap 75 give 4 rows of 75 px.
        mCountRow =(int) (totalHeight_DEFAULT / (keyHeightX >keyHeight_MAX ? keyHeight_MAX : keyHeightX));
        if (mCountRow <3) mCountRow =3;
        mKeyHeight=totalHeight_DEFAULT / mCountRow;


        // Columns are the smaller of list length and total maximum, divided by rows and rounded
        // up. For example, 22 keys in 4 rows give 6 columns.
        final int countKeyPerPageRequested =mListKeyCode.length >getCountKeyTotal_Max() ? getCountKeyTotal_Max() : mListKeyCode.length;
        final int countColumnTmp_MIN =countKeyPerPageRequested /mCountRow;
        final int countColumnTmp_MAX =mCountRow *countColumnTmp_MIN < countKeyPerPageRequested ? countColumnTmp_MIN +1 : countColumnTmp_MIN;
        mKeyWidth=mKeyHeight *mRatioKey;
        float[] test1 ={mKeyWidth};
        int countColumn =countColumnTmp_MAX;
        int[] test2 ={countColumn};
        // One-element arrays carry width and column count into and out of onMeasure_KeyWidth. They
        // are read back only when it reports a change.
        if ( onMeasure_KeyWidth(measuredWidth, test1,test2)) {
            mKeyWidth =test1[0];
            countColumn =test2[0];
        }
        final float totalWidth =countColumn *mKeyWidth;
        mCountColumn=countColumn;

        // The page holds every grid slot, possibly more than the number of keys.
        // viewCached_Generate draws the surplus slots blank.
        capacityPage=mCountColumn*mCountRow;

        this.setMeasuredDimension(
                (int) (totalWidth +totalPadding_H)
                ,(int) (totalHeight_DEFAULT +totalPadding_V)
        );

    }

    protected float onMeasure_KeyHeight(int measuredHeight, final int countRow) {
        final int mHeightMode = MeasureSpec.getMode(measuredHeight);
        final float heightByRequest  =MeasureSpec.getSize(measuredHeight);

        float keyHeightX=0;
        // With no usable size, the suggested height is used unclamped. Otherwise the height per
        // row is raised to at least 4 mm and, only under AT_MOST, lowered to at most 16 mm.
        if ( mHeightMode ==MeasureSpec.UNSPECIFIED ||heightByRequest <=0)
            keyHeightX = getHeightKey_Suggested( getContext());
        else {
            keyHeightX =heightByRequest /countRow;
            final float size1mm = DimenX.dimen_GetSize1mm(getContext());
            final float keyHeight_MIN = size1mm * 4f;
            if ( keyHeightX < keyHeight_MIN) keyHeightX = keyHeight_MIN;
            if (mHeightMode ==MeasureSpec.AT_MOST) {
                final float keyHeight_MAX = size1mm *PREFS_SizeKey_Max_MM;
                if ( keyHeightX > keyHeight_MAX) keyHeightX = keyHeight_MAX;
            }

        }
        return keyHeightX;
    }


    protected boolean onMeasure_KeyWidth(int measuredWidth, float[] keyWidthOut, int[] countPageOut) {
        final int mWidthMode = MeasureSpec.getMode(measuredWidth);
        final float widthRequested  =MeasureSpec.getSize(measuredWidth);
        final float size1mm = DimenX.dimen_GetSize1mm(getContext());
        final float keyWidth_MAX = size1mm* PREFS_SizeKey_Max_MM;
        final float keyWidth_MIN = size1mm* 4f;

        float keyWidth=keyWidthOut[0];
        int countColumn =countPageOut[0];
        boolean isUpdated =false;
        // The width is first clamped to 4 to 16 mm. This alone counts as a change, even when the
        // mode is unspecified.
        if ( keyWidth < keyWidth_MIN) {
            keyWidth = keyWidth_MIN;
            isUpdated =true;
        }
        if ( keyWidth > keyWidth_MAX) {
            keyWidth = keyWidth_MAX;
            isUpdated =true;
        }

        if ( mWidthMode  ==MeasureSpec.UNSPECIFIED || widthRequested <=0) {
            if ( isUpdated) {
                keyWidthOut[0]=keyWidth;
                countPageOut[0]=countColumn;
            }
            return isUpdated;
        }
        if ( keyWidth *countColumn !=widthRequested) {
            // A grid narrower than requested widens only under EXACTLY. For example, 6 columns of
            // 45 px in 300 px become 50 px each. Past 16 mm, the width stays at the maximum and
            // columns become as many as fit.
            if ( keyWidth *countColumn <widthRequested) {
                if ( mWidthMode ==MeasureSpec.EXACTLY) {
                    keyWidth = (int) (widthRequested / countColumn);
                    if ( keyWidth > keyWidth_MAX) {
                        countColumn = (int) (widthRequested / keyWidth_MAX);
                        keyWidth = keyWidth_MAX;
                    }
                    isUpdated =true;
                }
            } else {
                // A grid wider than requested shrinks in any specified mode. For example, 6
                // columns of 45 px in 200 px become 33 px. Below a 40 px minimum, the width
                // becomes 40 and the columns become 5.
                keyWidth = (int) (widthRequested / countColumn);
                if (keyWidth < keyWidth_MIN) {
                    keyWidth = (int) keyWidth_MIN;
                    countColumn = (int) (widthRequested / keyWidth);
                }
                isUpdated =true;
            }
        }
        if ( isUpdated) {
            keyWidthOut[0]=keyWidth;
            countPageOut[0]=countColumn;
        }


        return isUpdated;
    }

    @Override
    public int getCapacityPage(){ return capacityPage==null?0:capacityPage;}

    protected int getCountKeyTotal_Max(){return mCountTotal_Max;}

    protected int getCountKeyActiveTotal() {
        // Counts the keys from the first shown key to the end of the list, capped by the total
        // maximum. For example, 30 keys starting at index 24 give 6.
        final int countKey= mListKeyCode.length -getIndexToKey0();
        return countKey > getCountKeyTotal_Max()? getCountKeyTotal_Max() : countKey;
    }

    @Override
    protected String getName_Middle() {
        final int countKeyTotal_Max =getCountKeyTotal_Max();
        final int countKeyActive =getCountKeyActiveTotal();
        final int indexFirst =getIndexToKey0();
        final int keyCodeFirst =getKeycode_MTapAt(0, 0, null);
        final int indexMiddle =indexFirst +countKeyActive /2;
        final int keyCodeMiddle =getKeycode_MTapAt(0, indexMiddle, null);
        final int keyCodeMiddle2 =getKeycode_MTapAt(0, indexMiddle, null);
        // The width times 10000 and the height are appended as separate numbers, so width 1080 and
        // height 600 give "sz10800000600".
        final String sizeName ="sz" +getWidth() *10000 +getHeight();
        return "cm" +countKeyTotal_Max +"ca" +countKeyActive +"a" +Integer.toHexString(keyCodeFirst) +"b"
                +Integer.toHexString(keyCodeMiddle) +"c" +Integer.toHexString(keyCodeMiddle2) +sizeName;
    }

    @Override
    protected String getPrefixPart_Prefix0() {
        return  "kbListKeyCode_" +(Utilz.isInPortraitMode(getContext()) ?"por":"land");
    }

    @Override
    protected String getPrefixPart_Prefix1() {
        return "x";
    }

    @Override
    protected String getPrefixPart_Prefix2() {
        return computeNameForPrefix2("kbkc");
    }
    @Override
    protected String getDir_Sub1() {
        return "viewKbSimpleListKey";
    }

    public int[] getListKeyCode(boolean returnCopy){
        // Without a copy the caller gets the live array, and any change to it alters the drawn
        // keys.
        return returnCopy ? Arrays.copyOf(mListKeyCode, mListKeyCode.length) : mListKeyCode;
    }


    public void setIndexToKey0(int firstKeyIndex) {
        // An out-of-range start is ignored and the previous offset kept.
        if ( firstKeyIndex  >=0 && firstKeyIndex <mListKeyCode.length) {
            indexToKey0 = firstKeyIndex;
        }
    }
    protected int getIndexToKey0() {
        return indexToKey0;}

    protected int computeIndexToListMaster(int localIndexOnpage) {
        return getIndexToKey0() +localIndexOnpage;
    }


    @Override
    protected int getKeycode_MTapAt(int settedPagePurpose, int actualIndexOnpage, boolean[] isFromInKeyCache) {
        // The page purpose and cache flag are ignored. The key comes from the page-local index
        // plus the offset, and anything past either end is the error code.
        return getKeyAt(actualIndexOnpage + getIndexToKey0()) ;
    }


    @Override
    public void onDraw(Canvas canvas) {
        final Drawable backgroundRef =getKeyBackground();
        final int colorKeyBorder =getColorBorderKey();
        final int cornerEffect =getStyleKeyCorner();
        final boolean usePersistence =mUsePersistence;
        int widthView = (int) (getMeasuredWidth() -2* mPadding_H);
        int heightView = (int) (getMeasuredHeight() -2* mPadding_V);
        int[] contKeyTextColor =getListTextColor(false);
        // With no text colors set, they are derived from the key background and stored, so later
        // draws reuse them.
        if (contKeyTextColor==null) {
            contKeyTextColor =FontRenderProperty.getListColors_Suggested(backgroundRef);
            setTextColor(contKeyTextColor);
        }

        // The bitmap is painted at the padding offset, so it must cover only the content area.
        Bitmap bmMap =viewCached_Generate(false,usePersistence, widthView, heightView, contKeyTextColor
                , backgroundRef, colorKeyBorder, cornerEffect);

        canvas.drawColor(getColorBackground());

        canvas.drawBitmap(bmMap, mPadding_H, mPadding_V, mPaintForDrawToReplace);
        int countKey_ = this.mListIndexToKeyPress.length;

        for (int i = 0; i < countKey_; i++) {
            int index = mListIndexToKeyPress[i];
            if ( index !=-1) {
                // Splits the page-local index column by column. For example, index 10 with 4 rows
                // is column 2, row 2, so the rectangle spans from 2×width to 3×width and ends at
                // 3×height.
                final int column =index /mCountRow;
                final int row =index -column *mCountRow;
                // x of the key's left edge, y of the key's bottom edge
                pressedKeyPositions[0]=mKeyWidth *column;
                pressedKeyPositions[1]= row==0 ?mKeyHeight :mKeyHeight*(row +1);


                final float x =this.pressedKeyPositions[0] +mPadding_H;
                final float y =this.pressedKeyPositions[1] + this.mPadding_V;
                mRectF_ForStateKeyPressed.left=x;
                mRectF_ForStateKeyPressed.right=x+ mKeyWidth;
                mRectF_ForStateKeyPressed.top=y- mKeyHeight;
                mRectF_ForStateKeyPressed.bottom=y ;
                Paint paint =getDrawableForStateKey_Pressed();
                canvas.drawRect(mRectF_ForStateKeyPressed, paint);

            }
        }

        // Two vertical lines, inset by the stroke width from each side, run from 3 px below the
        // top to 3 px above the bottom.
        if ( this.mDrawBorderSide_WidthStoke >0) {
            float leftx =this.mDrawBorderSide_WidthStoke;
            float topy =3;
            float bottomy =getHeight() -3;
            canvas.drawLine(leftx, topy, leftx, bottomy, this.mPaintForBorderSize);
            float rightx =getWidth() - this.mDrawBorderSide_WidthStoke;
            canvas.drawLine(rightx, topy, rightx, bottomy, this.mPaintForBorderSize);
        }
    }


    public Bitmap viewCached_Generate(boolean isRegeneratePageOnly, boolean usePersistence, int widthNeed, int heightNeed
            ,int[] contKeyTxtColor
            ,Drawable dableSetBackgroundForKey
            , int colorKeyBorder, int cornerEffect) {
        boolean recycleOldAfter =true;
        // Regenerating discards and recycles the cached bitmap. Otherwise the cache is tried first
        // and then persistence, and a bitmap read from persistence is cached too.
        if ( isRegeneratePageOnly && viewCached_Existed()) {
            viewCached_Clear(recycleOldAfter);
        }

        Bitmap bmMod = viewCached_Get();
        if (bmMod!=null) {
            return bmMod;
        }

        if ( usePersistence) {
            mPersistenceObject.performCleanUp();
            Bitmap bmInsis =mPersistenceObject.readPersistence();
            if ( bmInsis!=null) {
                viewCached_Set(bmInsis, false);
                return bmInsis;
            }
        }

        // Both sizes must be positive, as Bitmap.createBitmap rejects zero or negative dimensions,
        // so this needs a measured view.
        bmMod = Bitmap.createBitmap(widthNeed, heightNeed, Bitmap.Config.ARGB_8888);
        Canvas canvaMod = new Canvas(bmMod);

        canvaMod.drawColor( getColorBackground());
        contKeyTxtColor=contKeyTxtColor==null ? FontRenderProperty.getListColors_Suggested(dableSetBackgroundForKey) : contKeyTxtColor;
        int[] contKey = new int[1];

        int capacityPage =getCapacityPage();
        int countKeyActive =getCountKeyActiveTotal();
        // Key sizes are truncated to whole pixels, so the grid can fall a few pixels short of the
        // bitmap.
        int keyWidth= (int) mKeyWidth , keyHeight= (int) mKeyHeight;

        int indexToMasterList=getIndexToKey0();
        ArrayList<Float> listYForDraw=new ArrayList<>(8);
        float tmp_X, tmp_Y =0, tmp_Y_Last =-1;
        tmp_X =0;
        boolean isSpacedKey =false;
        int indexOnPage=0;

            for (int j =0; j < capacityPage; j++) {

                final int keyCode = getKeyAt(indexToMasterList);
                indexToMasterList++;
                // A slot is blank if its key code is invalid or if it lies beyond the active keys.
                isSpacedKey = !isKeycodeValid(keyCode) || j >= countKeyActive;
                // Only the first column raises the y past its last maximum, so the list ends up
                // holding each row's top, starting with 0.
                if ( tmp_Y >tmp_Y_Last) {
                    listYForDraw.add(tmp_Y
                    );
                    tmp_Y_Last =tmp_Y;
                }
                if ( isSpacedKey) {
                    mFontRenderProperty.drawKey_Blanked(canvaMod, dableSetBackgroundForKey
                            , colorKeyBorder,cornerEffect
                            , tmp_X, tmp_Y, keyWidth, keyHeight, false);
                } else {
                    contKey[0]=keyCode;

                    mFontRenderProperty.drawKey(canvaMod, dableSetBackgroundForKey, colorKeyBorder, cornerEffect, tmp_X, tmp_Y
                            , keyWidth, keyHeight, -1, contKey
                            , contKeyTxtColor, 1.0f, false);
                }

                tmp_Y += keyHeight; indexOnPage++;
                if ( indexOnPage >=mCountRow) {
                    tmp_X += keyWidth;
                    tmp_Y =0;
                    indexOnPage =0;
                }

            }

        float heightLine =getWidthDivider_InPixel();
        int xCount =listYForDraw.size();
        if (heightLine >0 && xCount>1) {
            float wid_RatioMargin =widthNeed * PREFS_RatioMargin_WidthDivider;
            float xStart = 0 + wid_RatioMargin, xEnd = widthNeed - wid_RatioMargin, yCurrent;
            int colorLine = this.getColorDivider();

            Paint paint = new Paint();
            paint.setColor(colorLine);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(heightLine);
            // Dividers sit on every row top except the first, with one more line just above the
            // bottom edge.
            for (int xxi = 1; xxi < xCount; xxi++) {
                yCurrent = listYForDraw.get(xxi);
                canvaMod.drawLine(xStart, yCurrent, xEnd, yCurrent, paint);
            }
            yCurrent = heightNeed - heightLine;
            canvaMod.drawLine(xStart, yCurrent, xEnd, yCurrent, paint);
        }

        if (bmMod!=null) {
            // The freshly drawn bitmap goes to persistence when enabled and is always cached.
            if (usePersistence)
                mPersistenceObject.writePersistence(bmMod);
            viewCached_Set(bmMod, false);
        }

        return bmMod;
    }
    public final void viewCached_Clear(boolean recycleWhenRemove) {
        // The entry is found under the default persistence name, the same key used by
        // viewCached_Get and viewCached_Set.
        Bitmap bm1 =(Bitmap) getSoftReference().remove(  mPersistenceObject.getNamePersistence_Default());
            if ( bm1 !=null && recycleWhenRemove) {
            if ( !bm1.isRecycled()) {
                bm1.recycle();
            }
        }
    }

    public final boolean viewCached_Existed() {
        return getSoftReference().get(mPersistenceObject.getNamePersistence_Default()) !=null;
    }
    public final Bitmap viewCached_Get(){
        return getCachedBitmap();
    }

    public final void viewCached_Set(Bitmap bmNew, boolean recycleBefore){
        Bitmap bmold =getCachedBitmap();
        // With recycleBefore set, both the bitmap found before the put and the one the put returns
        // are recycled. The isRecycled checks make a second recycle of the same bitmap harmless.
        if ( bmold !=null && recycleBefore) {
            if ( !bmold.isRecycled())  {
                bmold.recycle();
            }
        }
        bmold =(Bitmap) getSoftReference().put(mPersistenceObject.getNamePersistence_Default(), bmNew);

        if (bmold !=null && recycleBefore) {
            if ( !bmold.isRecycled())  {
                bmold.recycle();
            }

        }
    }



}
