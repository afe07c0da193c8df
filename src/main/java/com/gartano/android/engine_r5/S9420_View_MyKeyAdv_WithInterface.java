/*
 * Provides a key keyboard page that lists TokenAtMyKey entries loaded from file and filtered by
 * the variant repository. The entries are shown in a RecyclerViewMyKey. Panel buttons scroll
 * within one dataset to a group, rather than swapping data as the date page does. The page has no
 * header and no extra panel buttons but keeps the base up/down buttons. It resizes and reloads
 * through setDimensionViewContainer only when the container size changes to positive values.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartano.android.engine_r5.components.AdapterDelegateMyKey;
import com.gartano.android.engine_r5.components.AdapterDelegateMyX;
import com.gartano.android.engine_r5.components.OnSendKeyMe;
import com.gartano.android.engine_r5.components.RecyclerViewMyKey;
import com.gartano.android.engine_r5.components.RecyclerViewMyX;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.TokenAtMyKey;

import java.util.List;

public class S9420_View_MyKeyAdv_WithInterface extends S9420_View_MyX<TokenAtMyKey>
        implements  S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler
{
    /**
     * The -100 sentinel makes the first setDimensionViewContainer call count as a change.
     */
    protected int widthContainer = -100;
    int heightContainer = -100;

    public S9420_View_MyKeyAdv_WithInterface(Context context, boolean isSplit, float scalingFont, Interface_OnSendKey onSendKey,
                                             float keyRatio){
        super(context, isSplit, scalingFont, onSendKey, keyRatio);
    }
    @Override
    public int getCountPage_Spannable() {
        return 1;
    }

    @Override
    protected AdapterDelegateMyX getAdapterDeligate(Interface_OnSendKey onSendKey){
        return new AdapterDelegateMyKey(onSendKey);
    }

    @Override
    protected List<TokenAtMyKey>[] serializedFromFileWithDefault(Context context) {
        // Lists are loaded from file with defaults, then passed through the variant repository's
        // filter before display.
        return CodeVariant.getVariantRepo().filterAtMyKey(context, TokenAtMyKey.newEmpty().serializedFromFileWithDefault(context));
    }

    @Override
    protected RecyclerViewMyX getRecyclerView(Context context){
        return new RecyclerViewMyKey(context, getAdapterMyKey(this.onSendKey));
    }

    @Override
    protected void onRequestViewHeader(LinearLayout owner, Drawable background, OnSendKeyMe callback){

    }

    @Override
    protected View.OnClickListener getListenerOnClickViewPanel(Context context, RecyclerViewMyX recyclerViewMyX, OnSendKeyMe callback){
        return new OnClickListenerPanel(recyclerViewMyX, callback);
    }
    protected static class OnClickListenerPanel implements View.OnClickListener {
        private final RecyclerViewMyKey recycler;
        private final OnSendKeyMe keyHandler;

        public OnClickListenerPanel(RecyclerViewMyX recycler, OnSendKeyMe keyHandler){
            // The recycler must be a RecyclerViewMyKey, as getRecyclerView here returns; any other
            // type throws ClassCastException.
            this.recycler = (RecyclerViewMyKey) recycler;
            this.keyHandler = keyHandler;
        }
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;
            if (v.getTag() instanceof Integer == false) return;
            int tag = (Integer) v.getTag();

            // Tag 0 sends key -92; tags 1 to 3 scroll to groups 0 to 2; tags -1 and -2 scroll. No
            // page state is tracked and nothing is re-notified.
            if (tag == 0){
                this.keyHandler.onSendKey(-92);

            }else if (tag == 1) {// show Page0
                this.recycler.scrollToGroup(0);

            }else if (tag==2){ // show Page1
                this.recycler.scrollToGroup(1);
            }else if (tag==2+1){ // show Page2
                this.recycler.scrollToGroup(2);


            }else if (tag==-1){
                this.recycler.scrollUp();

            }else if (tag==-2){
                this.recycler.scrollDown();
            }

        }

    }

    @Override
    protected void onPerformPanelAddButtonUpDown(ViewGroup layoutUpDownPanel, View.OnClickListener listener, float scalingFont) {
        // Keeps the base up/down buttons, which the date page leaves out.
        super.onPerformPanelAddButtonUpDown(layoutUpDownPanel, listener, scalingFont);
    }

    @Override
    protected void onPerformPanelAddButtonExtra(ViewGroup panel, View.OnClickListener listener, float scalingFont) {

    }

    @Override
    protected String onRequestLabelButtonPanel(int index) {
        // Index 0 gives A and index 1 gives B; any other index, including negatives, gives C.
        if (index==0){
            return "A";
        }else if (index==1){
            return "B";
        }else {
            return "C";
        }
    }

    @Override
    public S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler newCopy() {
        // A fresh instance from the same constructor arguments; dimensions are not copied, so the
        // copy resizes on its first size call.
        S9420_View_MyKeyAdv_WithInterface copy =
                new S9420_View_MyKeyAdv_WithInterface(this.getContext(), this.useSplitMode, this.scalingFont, this.onSendKey.getParent(), this.keyRatio);

        return copy;
    }




    @Override
    public boolean setDimensionViewContainer(int widthContainer, int heightContainer) {
        // Returns true only when a dimension changed and both are positive; only then are layout
        // params applied and content loaded at the computed item height.
        boolean isDimensionChanged = false;
        if (widthContainer != this.widthContainer){
            this.widthContainer = widthContainer;
            isDimensionChanged = true;
        }
        if (heightContainer != this.heightContainer){
            this.heightContainer = heightContainer;
            isDimensionChanged = true;
        }

        // Validator
        if (!isDimensionChanged) return false;
        if (this.widthContainer <= 0) return false;
        if (this.heightContainer <= 0) return false;

        // Handler
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = this.widthContainer;
        params.height = this.heightContainer;
        setLayoutParams(params);


        float h = computeItemHeight(heightContainer);
        loadContent(getContext(), this.widthContainer, h);


        requestLayout();
        return true;
    }

    /**
     * No-ops: this view reports a single spannable page.
     */
    @Override
    public void setPageNo(int pageNo) {
    }

    @Override
    public void setPageNo_StartAt(int pageNo) {
    }
}
