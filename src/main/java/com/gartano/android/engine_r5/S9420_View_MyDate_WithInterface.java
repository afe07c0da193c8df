/*
 * Provides a date keyboard page that lists TokenAtMyDate entries loaded from file. A header lets
 * the user shift one shared, lazily created DataType_DateWithParser, and the parser is built
 * around that same object. Every date change follows the same order: adjust the date, reset the
 * adapter's binding data, then run performDeDup. performDeDup rebuilds workingLists from
 * sourceLists, removes entries whose parsed strings clash, and clears each token's cached strings.
 * The panel listener swaps the recycler between workingLists pages. getListenerOnClickViewPanel
 * must run before serializedFromFileWithDefault, because loading passes the lists to that
 * listener.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.gartano.android.tkb_components.DataType_DateWithParser;
import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.UtilzEntityParser;
import com.gartano.android.tkb_components.UtilzTemp;

import java.util.Calendar;
import java.util.List;

public class S9420_View_MyDate_WithInterface extends S9420_View_MyX<TokenAtMyDate>
        implements   S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler
{

    /**
     * Tag offset for the two extra buttons, giving tags 4 and 5, which OnClickListenerPanel maps
     * to pages 3 and 4.
     */
    protected static final int BUTTON_PANEL_GROUP_D=4;
    protected static final int BUTTON_PANEL_GROUP_E=5;

    private View header;
    /**
     * The -100 sentinel guarantees the first setDimensionViewContainer call counts as a change.
     */
    protected int widthContainer = -100;
    int heightContainer = -100;

    private OnClickListenerPanel panelClickListener;

    private UtilzEntityParser parser;
    /**
     * sourceLists holds the lists as loaded; workingLists is a shallow duplicate that is shown and
     * pruned.
     */
    private List[] sourceLists;
    private List[] workingLists;

    /**
     * Shared date used by the parser and all header callbacks; created on first use with the
     * current time.
     */
    private DataType_DateWithParser cachedDateParser;
    /**
     * Scratch calendar reused by shiftCalendarField; each call overwrites its state.
     */
    private Calendar calendar = Calendar.getInstance();

    public S9420_View_MyDate_WithInterface(Context context, boolean isSplit, float scalingFont, Interface_OnSendKey onSendKey,
                                           float keyRatio) {
        super(context, isSplit, scalingFont, onSendKey, keyRatio);
    }


    protected UtilzEntityParser getParser() {
        // Created once and bound to the cached date object, so later date changes act on the same
        // instance the parser holds.
        if (this.parser == null){
            this.parser = new UtilzEntityParser(getDataTypeForParser(false));
            this.parser.setNameParser("AtMyDate");
        }
        return this.parser;
    }

    protected TokenAtMyDate getTokenSeparator(Context context){
        return TokenAtMyDate.newSeparator(context);
    }

    @Override
    protected RecyclerViewMyX getRecyclerView(Context context){
        return new RecyclerViewMyDateTime(context, this.getAdapterMyKey(this.onSendKey));
    }
    @Override
    public int getCountPage_Spannable() {
        return 1;
    }

    @Override
    protected AdapterDelegateMyX getAdapterDeligate(Interface_OnSendKey onSendKey){
        // The adapter delegate receives the same parser, so list rendering and deduplication use
        // one date.
        return CodeVariant.getVariantRepo().getAdapterDeligateMyDateTime(this.getParser(), onSendKey);
    }

    @Override
    protected void onRequestViewHeader(LinearLayout owner, Drawable background, OnSendKeyMe callback){
        Context context = owner.getContext();
        S9420_View_MyDate_Header header = new S9420_View_MyDate_Header(context);
        header.setOnDateTimeChangedListener(new OnDateTimeChanged() {
            @Override
            public void onDateAjusted(int calendarComponent, int delta) {
                // Month shifts go through a calendar so month lengths are respected, unlike the
                // fixed-millisecond path below.
                DataType_DateWithParser date = getDataTypeForParser(false);

                long nowTimeInMillis = date.toLong();
                nowTimeInMillis = shiftCalendarField(nowTimeInMillis, calendarComponent, delta);
                date.setValue(nowTimeInMillis);

                ((AdapterMyKey) recyclerViewMyKey.getAdapter()).resetDataOnBinding();
                // Deduplication runs after the date change, so duplicates are judged by strings
                // made with the new date.
                performDeDup();
            }
            @Override
            public void onDateAjusted(long durationInMillis) {
                if (recyclerViewMyKey != null) {
                    DataType_DateWithParser date = getDataTypeForParser(false);

                    long nowTimeInMillis = date.toLong();
                    // Adds the sub-month leftover from the header, for example 7 days =
                    // 604,800,000 ms.
                    nowTimeInMillis += durationInMillis;
                    date.setValue(nowTimeInMillis);

                    ((AdapterMyKey) recyclerViewMyKey.getAdapter()).resetDataOnBinding();
                    performDeDup();
                }
            }

            @Override
            public void onRequestReset() {
                if (recyclerViewMyKey != null) {
                    DataType_DateWithParser date = getDataTypeForParser(false);
                    date.setToNow();

                    ((AdapterMyKey) recyclerViewMyKey.getAdapter()).resetDataOnBinding();
                    performDeDup();
                }
            }

        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        header.setBackground(background);

        this.header = header;
        owner.addView(this.header);
    }

    @Override
    protected View getHeader() {
        return this.header;
    }


    @Override
    protected View.OnClickListener getListenerOnClickViewPanel(Context context, RecyclerViewMyX recyclerViewMyX, OnSendKeyMe callback) {
        // The reference is kept so serializedFromFileWithDefault can hand it the working lists.
        this.panelClickListener = new OnClickListenerPanel(recyclerViewMyX, callback);
        return this.panelClickListener;
    }

    /**
     * Left empty, so this page has no up/down buttons.
     */
    @Override
    protected void onPerformPanelAddButtonUpDown(ViewGroup layoutUpDownPanel, View.OnClickListener listener, float scalingFont) {
    }

    @Override
    protected void onPerformPanelAddButtonExtra(ViewGroup panel, View.OnClickListener listener, float scalingFont) {

        Context context = panel.getContext();

        View v;
        // Labels 3 and 4 go with tags 4 and 5.
        v = getViewImage_WorkAround(context, onRequestLabelButtonPanel(3), 1, listener, 0 + BUTTON_PANEL_GROUP_D, this.keyBackground, true);
        panel.addView(v);

        v = getViewImage_WorkAround(context, onRequestLabelButtonPanel(4), 1, listener, 1 + BUTTON_PANEL_GROUP_D, this.keyBackground, true);
        panel.addView(v);
    }

    @Override
    protected String onRequestLabelButtonPanel(int index) {
        // Indexes 0, 2, 3 and 4 map to their own strings; index 1 and any other value give
        // label_1.
        int resId = R.string.atmydate_label_0;
        Context context = this.getContext();

        if (index==0){
            resId = R.string.atmydate_label_0;
        }else if (index==1){
            resId = R.string.atmydate_label_1;
            return context.getString(resId);

        }else if (index==2){
            resId = R.string.atmydate_label_2;

        }else if(index==3){
            resId = R.string.atmydate_label_3;
        }else if(index==4){
            resId = R.string.atmydate_label_4;
        }else {
            resId = R.string.atmydate_label_1;
            return context.getString(resId);
        }

        return context.getString(resId);
    }

    @Override
    public void onPopupWindowVisibilityChanged(boolean isKeyboardPopupVisible) {
        // Each time the popup opens, the date returns to now and the lists are rebuilt.
        if ((isKeyboardPopupVisible)  && (this.recyclerViewMyKey != null)) {
            DataType_DateWithParser date = getDataTypeForParser(false);
            date.setToNow();

            ((AdapterMyKey) this.recyclerViewMyKey.getAdapter()).resetDataOnBinding();
            performDeDup();
        }
    }

    @Override
    protected void performDeDup() {
        // Does nothing until serializedFromFileWithDefault has loaded the lists.
        if (this.sourceLists == null) return;
        // Working lists are refreshed from the source first, so removals act on workingLists and
        // not on sourceLists.
        propergateData(this.sourceLists, this.workingLists);
        performDeDup(this.workingLists);
    }

    @Override
    protected void performDeDup(List[] pageData) {
        if (pageData == null) return;

        UtilzEntityParser parser = getParser();
        TokenAtMyDate equivalentUtilCommon = getTokenSeparator(this.getContext());

        for (List<TokenAtMyDate> list : pageData) {
            if (list == null) continue;

            // Each token is rendered to a string with the shared parser. checkDup compares these
            // strings using the separator's formatting and returns the positions to drop.
            List<String> listString = parser.parseToListString(list);
            List<Integer> positionDupAtEnd = UtilzTemp.checkDup(listString, equivalentUtilCommon.getFormatting());

            for (int i = 0; i < positionDupAtEnd.size(); i++) {
                // The int cast selects remove(int index) rather than remove(Object). Each removal
                // shifts later items left, so the order checkDup returns matters.
                list.remove((int) positionDupAtEnd.get(i));
            }
            TokenAtMyDate.checkDupSeparator(list);


            if (list == null) continue;
            for (int i = 0; i < list.size(); i++) {
                TokenAtMyDate util = (TokenAtMyDate) list.get(i);
                if (util == null) continue;

                // Drops each token's cached rendered strings after the date or list content
                // changed.
                util.stringSpannable = null;
                util.stringClipped = null;
            }


        }
    }

    @Override
    protected List<TokenAtMyDate>[] serializedFromFileWithDefault(Context context){
        // Loads from file, then shallow-copies. panelClickListener must already exist or the next
        // call throws NullPointerException.
        this.sourceLists = TokenAtMyDate.newEmpty().serializedFromFileWithDefault(context);
        this.workingLists = UtilzTemp.duplicateShallow(this.sourceLists);

        this.panelClickListener.setData(this.workingLists);
        return this.workingLists;
    }

    protected static class OnClickListenerPanel implements View.OnClickListener {
        private final RecyclerViewMyX recycler;
        protected final OnSendKeyMe onSendKey;

        /**
         * Starts at -1 so the first page button always triggers a notify and a scroll to the top.
         */
        protected int stateCurrent=-1;

        private List<TokenAtMyDate>[] pageData;
        public void setData(List<TokenAtMyDate>[] data){
            this.pageData = data;
        }
        public OnClickListenerPanel(RecyclerViewMyX recycler, OnSendKeyMe onSendKey){
            this.recycler = recycler;
            this.onSendKey = onSendKey;
        }
        @Override
        public void onClick(View v) {
            // Tag 0 sends key -301; tags 1 to 5 show pages 0 to 4, so pageData needs at least five
            // lists; tags -1 and -2 scroll.
            if (v.getTag() == null) return;
            if (v.getTag() instanceof Integer == false) return;
            int tag = (Integer) v.getTag();
            int stateNext = this.stateCurrent;

            if (tag == 0){
                this.onSendKey.onSendKey(-301);

            }else if (tag == 1) {// show Page0
                this.recycler.setData(this.pageData[0]);
                stateNext = 0;
            }else if (tag==2){ // show Page1
                this.recycler.setData(this.pageData[1]);
                stateNext = 1;
            }else if (tag==2+1){ // show Page2
                this.recycler.setData(this.pageData[2]);
                stateNext = 2;

            }else if (tag==2+2){ // show Page3
                this.recycler.setData(this.pageData[3]);
                stateNext = 3;

            }else if (tag==2+3){ // show Page4
                this.recycler.setData(this.pageData[4]);
                stateNext = 4;


            }else if (tag==-1){
                this.recycler.scrollUp();

            }else if (tag==-2){
                this.recycler.scrollDown();
            }

            // Only a page switch refreshes the recycler and scrolls to the top; a key send or a
            // scroll leaves the state unchanged.
            if (stateNext != this.stateCurrent){
                this.recycler.notifyDataSetChanged();
                this.recycler.scrollToTop();
                this.stateCurrent = stateNext;
            }

        }

    }

    @Override
    public boolean setDimensionViewContainer(int widthContainer, int heightContainer) {
        // Returns true only when a dimension changed and both are positive; only then are layout
        // params set, item height computed and content loaded.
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

    @Override
    public S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler newCopy() {
        // Builds a fresh instance from the same constructor arguments; the cached date, lists and
        // dimensions are not carried over.
        S9420_View_MyDate_WithInterface copy =
                new S9420_View_MyDate_WithInterface(this.getContext(), this.useSplitMode, this.scalingFont, this.onSendKey.getParent(), this.keyRatio);

        return copy;
    }

    protected DataType_DateWithParser getDataTypeForParser(boolean force){
        // force returns a new, uncached object from the no-argument constructor, leaving the
        // shared date untouched.
        if(force)
            return new DataType_DateWithParser();
        if (this.cachedDateParser == null)
            this.cachedDateParser = new DataType_DateWithParser(System.currentTimeMillis());

        return this.cachedDateParser;
    }



    /**
     * Callbacks the header uses: month-unit shifts, millisecond shifts and reset to now.
     */
    public static interface OnDateTimeChanged{
        public void onDateAjusted(int calendarComponent, int delta);
        public void onDateAjusted(long durationInMillis);
        public void onRequestReset();

    }
    // Shifts the given calendar field; steps back a day at a time until the day of month is kept.
    private long shiftCalendarField(long nowTimeInMillis, int calendarComponent, int delta) {
        // Example: Jan 31 plus one month rolls leniently to early March, so the day differs. The
        // loop steps back to Jan 30 and then Jan 29, which both still roll into March. Jan 28
        // gives Feb 28 with the day kept, so the result is Feb 28.
        while (true) {
            this.calendar.setTimeInMillis(nowTimeInMillis);

            int dayOfMonths = this.calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfCalendarComponent = this.calendar.get(calendarComponent);

            // A lenient Calendar lets an out-of-range day overflow into the next month, which the
            // following day-of-month check detects.
            this.calendar.set(calendarComponent, dayOfCalendarComponent + delta);
            if (dayOfMonths == this.calendar.get(Calendar.DAY_OF_MONTH))
                break;

            // Steps back a fixed 24 hours before retrying from the earlier time.
            nowTimeInMillis -= (S9420_View_MyDate_Header.DURATION_DAY_MILLIS);
        }
        return this.calendar.getTimeInMillis();
    }


}
