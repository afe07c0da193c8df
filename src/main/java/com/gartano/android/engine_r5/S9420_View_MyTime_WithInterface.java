/*
 * Shows a one-page keyboard list of time tokens and lets the user shift the reference time they
 * are shown against through S9420_View_MyTime_Header. A single DataType_TimeWithParser, created on
 * first use with the current time, feeds the parser. It is changed by header adjustments, by
 * header reset and each time the popup becomes visible. After each change the adapter's binding is
 * reset and performDeDup refreshes copiedLists from baseLists, then removes duplicate entries.
 * serializedFromFileWithDefault must run after getListenerOnClickViewPanel, because it hands the
 * copied lists to panelListener. performDeDup does nothing until those lists are loaded.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartano.android.engine_r5.components.AdapterDelegateMyX;
import com.gartano.android.engine_r5.components.AdapterMyKey;
import com.gartano.android.engine_r5.components.OnSendKeyMe;
import com.gartano.android.engine_r5.components.RecyclerViewMyDateTime;
import com.gartano.android.engine_r5.components.RecyclerViewMyX;
import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.DataType_TimeWithParser;
import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.TokenAtMyTime;
import com.gartano.android.tkb_components.UtilzEntityParser;
import com.gartano.android.tkb_components.UtilzTemp;

import java.util.Calendar;
import java.util.List;

public class S9420_View_MyTime_WithInterface
        extends S9420_View_MyX<TokenAtMyTime>
        implements  S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler
{
    /**
     * The -100 start values make the first setDimensionViewContainer call always count as a
     * change.
     */
    protected int widthContainer = -100;
    int heightContainer = -100;

    private Calendar calendar = Calendar.getInstance();
    private View header;

    private S9420_View_MyDate_WithInterface.OnClickListenerPanel panelListener;
    private UtilzEntityParser parser;
    private DataType_TimeWithParser dataType;
    /**
     * baseLists holds the lists loaded from file. copiedLists are the lists returned for display
     * and given to panelListener, and performDeDup edits only these.
     */
    private List[] baseLists, copiedLists;

    public S9420_View_MyTime_WithInterface(Context context, boolean useSplitMode
            , float scalingFont, Interface_OnSendKey onSendKey, float keyRatio) {
        super(context, useSplitMode, scalingFont, onSendKey, keyRatio);
    }

    @Override
    public int getCountPage_Spannable() {
        // Only one page, so both page setters below are left empty.
        return 1;
    }

    @Override
    public void setPageNo(int pageNo) {
    }

    @Override
    public void setPageNo_StartAt(int startAt) {
    }

    @Override
    protected View getHeader(){
        return header;
    }

    @Override
    public S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler newCopy() {
        // Builds a new instance with the same settings, passing the key sender's parent instead of
        // the sender itself.
        return new S9420_View_MyTime_WithInterface(getContext()
                , useSplitMode, scalingFont, onSendKey.getParent(), keyRatio);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void performDeDup() {
        // Lists are not loaded until serializedFromFileWithDefault runs.
        if(baseLists == null){
            return;
        }
        // Runs propergateData over the base and copied lists before duplicates are removed from
        // the copies.
        propergateData(baseLists, copiedLists);
        performDeDup(copiedLists);
    }

    @Override
    protected void performDeDup(List[] lists){
        if(lists == null){
            return;
        }
        TokenAtMyDate separator = getTokenSeparator(getContext());
        UtilzEntityParser parser = getParser();
        for(List list: lists){
            if(list==null){
                continue;
            }
            {
                // checkDup compares the parser's string form of each token, using the separator's
                // formatting, and returns positions; each position is then removed from the list
                // in the order returned.
                List<Integer> positions = UtilzTemp.checkDup(
                        parser.parseToListString(list)
                        , separator.getFormatting()
                );
                for (int i = 0; i < positions.size(); i++) {
                    int indexRemove = positions.get(i);
                    list.remove(indexRemove);
                }
            }
            // Separators get their own duplicate check after the token pass.
            TokenAtMyDate.checkDupSeparator(list);
            if(list != null) {
                // Every element must be a TokenAtMyDate or the cast throws. Non-null tokens have
                // stringSpannable and stringClipped set to null.
                for (int i = 0; i < list.size(); i++) {
                    TokenAtMyDate token = (TokenAtMyDate)(list.get(i));
                    if(token != null){
                        token.stringSpannable = null;
                        token.stringClipped = null;
                    }
                }
            }
        }
    }

    /**
     * Created once and built around the shared instance from getDataTypeForParser(false), the same
     * one the header callbacks change.
     */
    protected UtilzEntityParser getParser(){
        if(parser == null){
            parser = new UtilzEntityParser(getDataTypeForParser(false));
            parser.setNameParser("AtMyTime");
        }
        return parser;
    }

    /**
     * forceNew returns a separate object from the no-argument constructor that is never cached.
     * Otherwise the cached instance is returned, seeded with the current time the first time it is
     * needed.
     */
    protected DataType_TimeWithParser getDataTypeForParser(boolean forceNew){
        if(forceNew){
            return (new DataType_TimeWithParser());
        }
        if(dataType == null) {
            dataType = new DataType_TimeWithParser(System.currentTimeMillis());
        }
        return dataType;
    }

    @Override
    protected RecyclerViewMyX getRecyclerView(Context context){
        return new RecyclerViewMyDateTime(context, getAdapterMyKey(onSendKey));
    }

    @Override
    protected AdapterDelegateMyX getAdapterDeligate(Interface_OnSendKey onSendKey){
        return CodeVariant.getVariantRepo().getAdapterDeligateMyDateTime(
                getParser(), onSendKey
        );
    }

    @Override
    protected void onPerformPanelAddButtonExtra(ViewGroup panel
            , View.OnClickListener listener, float textSize){
    }

    @Override
    protected void onPerformPanelAddButtonUpDown(ViewGroup panel
            , View.OnClickListener listener, float textSize){
        super.onPerformPanelAddButtonUpDown(panel, listener, textSize);
    }

    @NonNull
    @Override
    protected List<TokenAtMyTime>[] serializedFromFileWithDefault(@NonNull Context context) {
        // The empty token is used only to call the loading and copying methods.
        TokenAtMyTime dummy = TokenAtMyTime.newEmpty();
        baseLists = dummy.serializedFromFileWithDefault(context);
        copiedLists = dummy.getNewCopyOrDefault(context, baseLists);
        // panelListener is assigned in getListenerOnClickViewPanel; if that has not run yet, this
        // call throws a NullPointerException.
        panelListener.setData(copiedLists);
        return copiedLists;
    }

    protected TokenAtMyDate getTokenSeparator(Context context){
        return TokenAtMyTime.newSeparator(context);
    }

    @Override
    protected String onRequestLabelButtonPanel(int position){
        Context context = getContext();
        // Positions 0 to 2 have their own labels; any other position falls back to label 0.
        switch(position){
            case 0:
                return context.getString(R.string.atmytime_label_0);
            case 1:
                return context.getString(R.string.atmytime_label_1);
            case 2:
                return context.getString(R.string.atmytime_label_2);
            default:
                break;
        }
        return context.getString(R.string.atmytime_label_0);
    }

    private final static class ResetPanelClickListener
            extends S9420_View_MyDate_WithInterface.OnClickListenerPanel{

        public ResetPanelClickListener(RecyclerViewMyX recyclerView, OnSendKeyMe onSendKey)
        {
            super(recyclerView, onSendKey);
        }

        /**
         * Null or non-Integer tags are ignored, tag 0 sends key code -302, and other Integer tags
         * go to the parent panel handling.
         */
        @Override
        public final void onClick(@NonNull View v) {
            if(v.getTag() == null){
                return;
            }
            if(!(v.getTag() instanceof Integer)){
                return;
            }
            if((Integer)v.getTag() == 0){
                onSendKey.onSendKey(-302);
                return;
            }
            super.onClick(v);
        }

    }

    @Override
    protected View.OnClickListener getListenerOnClickViewPanel(
            Context context, RecyclerViewMyX recyclerView, OnSendKeyMe onSendKey){
        panelListener = new ResetPanelClickListener(recyclerView, onSendKey);
        return panelListener;
    }

    @Override
    protected void onRequestViewHeader(
            @NonNull LinearLayout bulkHolder, Drawable background
            , OnSendKeyMe onSendKey){
        S9420_View_MyTime_Header header
                = new S9420_View_MyTime_Header(bulkHolder.getContext());

        header.setOnDateTimeChangedListener(new S9420_View_MyDate_WithInterface.OnDateTimeChanged() {
            @Override
            public void onDateAjusted(int addHour, int addMinute) {

            }

            @Override
            public void onDateAjusted(long addMillis) {
                // Before the recycler exists, adjustments are dropped.
                if(recyclerViewMyKey != null) {
                    DataType_TimeWithParser dataType = getDataTypeForParser(false);
                    long millisOldData = dataType.toLong();
                    // The new time is the old time plus the offset, then it is truncated according
                    // to the offset's size. From 10:23:45, +3600000 gives 11:23:45, and clearing
                    // minutes and seconds gives 11:00:00. +60000 gives 10:24:45, which becomes
                    // 10:24:00. +1000 gives 10:23:46 unchanged. The test uses the summed offset,
                    // so +1h −1s (3599000) clears only the seconds. Milliseconds are never
                    // cleared.
                    calendar.setTimeInMillis(millisOldData + addMillis);
                    long absValue = Math.abs(addMillis);
                    if(absValue >= 3600000){
                        // clear minute, second
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                    }else if(absValue >= 60000){
                        // clear second
                        calendar.set(Calendar.SECOND, 0);
                    }else{
                        // do nothing
                    }
                    dataType.setValue(calendar.getTimeInMillis());

                    AdapterMyKey adapter
                            = (AdapterMyKey) recyclerViewMyKey.getAdapter();
                    // The adapter must be an AdapterMyKey for this cast; its binding is reset
                    // before the lists are de-duplicated again.
                    adapter.resetDataOnBinding();
                    performDeDup();
                }

            }

            @Override
            public void onRequestReset() {
                if(recyclerViewMyKey != null) {
                    DataType_TimeWithParser dataType = getDataTypeForParser(false);
                    // Reset sets the time back to now instead of undoing the offsets applied so
                    // far.
                    dataType.setToNow();
                    AdapterMyKey adapter
                            = (AdapterMyKey) recyclerViewMyKey.getAdapter();
                    adapter.resetDataOnBinding();
                    performDeDup();
                }
            }

        });

        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header's setBackground override also recolours its buttons and divider.
        header.setBackground(background);

        this.header = header;
        bulkHolder.addView(this.header);
    }

    @Override
    public void onPopupWindowVisibilityChanged(boolean isVisible){
        // The reference time goes back to now each time the popup is shown.
        if(isVisible && recyclerViewMyKey != null) {
            DataType_TimeWithParser dataType = getDataTypeForParser(false);
            dataType.setToNow();
            AdapterMyKey adapter
                = (AdapterMyKey) recyclerViewMyKey.getAdapter();
            adapter.resetDataOnBinding();
            performDeDup();
        }
    }

    @Override
    public boolean setDimensionViewContainer(int width
            , int height) {
        // A change in either dimension counts, but content is reloaded only once both stored
        // dimensions are positive.
        boolean downgrade = false;
        if(width != widthContainer){
            downgrade = true;
            widthContainer = width;
        }
        if(height != heightContainer){
            downgrade = true;
            heightContainer = height;
        }
        if(downgrade && widthContainer > 0 && heightContainer > 0){
            {
                // The view needs layout params here, so it must already have been given some;
                // otherwise this throws.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = widthContainer;
                lp.height = heightContainer;
                setLayoutParams(lp);
            }
            // The raw height argument always equals heightContainer at this point, since the
            // stored value was just updated to it.
            float heightItem = computeItemHeight(height);

            loadContent(getContext(), widthContainer, heightItem);

            requestLayout();
            // trigger measure/layout
            return true;
        }else{
            // False means nothing changed or a dimension is not yet positive, and no layout was
            // requested.
            return false;
        }
    }
}
