/*
 * Builds a list dialog in which the user can add entries through a text box and delete marked
 * entries, on top of the sizable popup list it extends. An added entry is stored with a trailing
 * zero-width space (U+200B), so the item array itself records which rows may be deleted.
 * onPerformItemEncodeForText writes that marker, onPerformItemDecode_IsCustomable tests for it,
 * and onPerformItemDecodeForText strips it for display and comparison. showList_new lays out the
 * entry row, then the list or an empty-list message, then an optional bottom button, and sizes the
 * window from an estimated content height. The Add and Remove listeners open a confirmation dialog
 * whose positive button calls onListItemChange, which rebuilds the parallel name and id arrays and
 * hands them back through setContent.
 */
package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Localized9420Res;
import com.gartano.android.utilities.Style9420;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzDialogPopup;

/**
 * A popup list whose rows can be extended and trimmed at run time. The item names (mListItems) and
 * ids (mListItemsID) inherited from the parent class stay index-aligned through every add and
 * delete.
 */
public class PopupList_Adjustable extends PopupList_SizableItemHeight {
    /**
     * A public constant that none of the shown code reads.
     */
    public static final boolean PREFS_LOGD = true;
    /**
     * The marker appended to the end of an entry to flag it as user-added and deletable. A
     * zero-width space is used because it takes no room on screen, but onPerformItemDecodeForText
     * still strips it before showing or comparing text.
     */
    private final char separatorChar = '\u200B';
    /**
     * Static, so it is shared by every instance. The adapter constructor overwrites it with the
     * localized lookup result, and each later lookup receives the previous value.
     */
    private static String deleteLabel = "ลบ";
    /**
     * Static and overwritten by showList_new in the same way as deleteLabel; the empty-list
     * message reuses it when it tells the user which button to press.
     */
    private static String addLabel = "เพิ่ม";
    /**
     * Kept separately from the header text because it is passed to the adapter as its style key
     * and is used as the text argument in the delete confirmation.
     */
    private String title;

    /**
     * mPopupList is pointed at this instance so that the inner listeners and the close button act
     * on this dialog.
     */
    public PopupList_Adjustable(Context pContext, String pTitle) {
        super(pContext, pTitle);
        mPopupList = this;
        title = pTitle;
    }

    /**
     * Returns the largest element of the array, with 0 as the floor. A null or empty array gives
     * 0, and negative ids such as the -1 padding are ignored. Example: {3, -1, 7} gives 7, and
     * {-1} gives 0.
     */
    public static final long zUtilz_PerfomExtract_HighestLong(long[] arrayVal) {
        int nRe = arrayVal == null ? 0 : arrayVal.length;
        long _anS = 0L;
        for (int _i = 0; _i < nRe; _i++)
            if (arrayVal[_i] > _anS) _anS = arrayVal[_i];
        return _anS;
    }

    /**
     * Called from showList_new to build the row adapter. It passes the popup title in the
     * adapter's typefaceName slot, where the adapter uses it as the Style9420 lookup key.
     */
    @Override
    public ListAdapterSizable_TextSize getResource_AdapterActive(
            Context thisContext, String[] selectFrom,
            long[] mapFromKey, float mTextSize_InMM, float mLeftMargin_In_MM) {

        return new ListAdapter_Adjustable(thisContext, this.title, selectFrom,
                mapFromKey, mTextSize_InMM, mLeftMargin_In_MM);
    }

    /**
     * Rebuilds both arrays for one add or one delete, stores them with setContent and notifies the
     * list. It returns false only when a delete index is out of range. Missing ids are padded with
     * -1 so the two arrays keep the same length.
     */
    public boolean onListItemChange(boolean AddIfTrue_Else_Deleting,
                                    Context CONTEXT,
                                    PopupList_SizableItemHeight mPopupList,
                                    ListAdapterSizable_TextSize adapter,
                                    int currentSelectedAt,
                                    String newText,
                                    long newId,
                                    long[] oldListItemsID,
                                    String[] oldListItemName) {

        // Adding: the new array is one longer than the old one. The new entry goes after every
        // unmarked item and before every marked item. Example: ["A", "x·"] plus "y·" gives ["A",
        // "y·", "x·"], where · is the marker.
        if (AddIfTrue_Else_Deleting) {
            // Null inputs are treated as empty lists, so the first add yields a one-item list.
            if (oldListItemName == null) {
                oldListItemName = new String[0];
            }

            if (oldListItemsID == null) {
                oldListItemsID = new long[0];
            }
            int oldItemsLength = oldListItemName.length;
            int _newLen = oldItemsLength + 1;
            String[] newListItemName = new String[_newLen];
            long[] newListItemsID = new long[_newLen];
            int _at = 0;
            int OldIdLen = oldListItemsID.length;

            // ดูก่นก่อน ว่าไม่ใช่ แบบ กำหนดเอง
            for (int _i = 0; _i < oldItemsLength; _i++) {
                if (!onPerformItemDecode_IsCustomable(oldListItemName[_i])) {
                    newListItemName[_at] = oldListItemName[_i];

                    // The id array can be shorter than the name array. An index past its end gets
                    // -1, so the lengths stay matched.
                    if (_i < OldIdLen) {
                        newListItemsID[_at] = oldListItemsID[_i];
                    } else {
                        newListItemsID[_at] = -1;
                    }
                    _at++;
                }

            }
            // put to the one above bottom
            newListItemName[_at] = newText;
            // _at now equals the count of unmarked items, so the new entry sits directly after
            // them.
            newListItemsID[_at] = newId;

            _at++;
            // Second pass: copies the marked entries, in their original order, after the new one.
            for (int _i = 0; _i < oldItemsLength; _i++) {
                if (onPerformItemDecode_IsCustomable(oldListItemName[_i])) {
                    newListItemName[_at] = oldListItemName[_i];

                    if (_i < OldIdLen) {
                        newListItemsID[_at] = oldListItemsID[_i];
                    } else {
                        newListItemsID[_at] = -1;
                    }
                    _at++;
                }

            }
            // Logs the resulting names and ids as comma-joined strings under tag 9426.
            Log.d("9426", "PopupAdjustable.onListItemChange() - AddingTo ==> " +
                    Utilz.toStringArray(newListItemName, ","));

            Log.d("9426", "PopupAdjustable.onListItemChange() - AddingTo ==> " +
                    Utilz.toStringArrayLong(newListItemsID, ","));

            // The rebuilt arrays replace the parent's content, and the parent's mListItems and
            // mListItemsID are what later adds and deletes read back.
            super.setContent(newListItemName, newListItemsID);

        } else {        // DELETING
            //
            // Delete Selected
            //

            if (oldListItemName == null) {
                oldListItemName = new String[0];
            }

            if (oldListItemsID == null) {
                oldListItemsID = new long[0];
            }

            int oldItemsLength = oldListItemName.length;

            // Rejects a negative or past-the-end index before any array is built. An empty list
            // therefore always returns false here, which also keeps the new length below from
            // going to -1.
            if (currentSelectedAt < 0 || currentSelectedAt >= oldItemsLength) {
                return false;
            }

            // Deleting: the index was checked above, so the result holds exactly one item fewer.
            int _newLen = oldItemsLength - 1;
            String[] newListItemName = new String[_newLen];
            long[] newListItemsID = new long[_newLen];
            int _at = 0;
            int OldIdLen = oldListItemsID.length;

            // Copies every item except the selected one, so later entries shift down one place.
            // Example: deleting index 1 from [a, b, c] gives [a, c].
            for (int _i = 0; _i < oldItemsLength; _i++) {
                if (_i == currentSelectedAt) {
                    continue;
                }
                newListItemName[_at] = oldListItemName[_i];

                // Same -1 padding rule as the add branch.
                if (_i < OldIdLen) {
                    newListItemsID[_at] = oldListItemsID[_i];
                } else {
                    newListItemsID[_at] = -1;
                }
                _at++;
            }
            Log.d("9426", "PopupAdjustable.onListItemChange() - DeletingTo ==> " +
                    Utilz.toStringArray(newListItemName, ","));
            Log.d("9426", "PopupAdjustable.onListItemChange() - DeletingTo ==> " +
                    Utilz.toStringArrayLong(newListItemsID, ","));

            super.setContent(newListItemName, newListItemsID);
        }


        // Runs for both add and delete. The callers in the listeners notify again when this
        // returns true.
        super.notifyDataSetChanged();

        // สามารถใช้งานได้ต่อ
        return true;


    }

    /**
     * Reports a case-insensitive match between newText and any existing entry, with markers
     * stripped first. When the popup is null or not showing, it returns false without looking, so
     * the duplicate check only applies while the dialog is on screen.
     */
    public boolean onListItemCheckIfDup(PopupList_SizableItemHeight mPopupList, String[] oldListItemName, String newText) {
        if (mPopupList != null && mPopupList.isShowing()) {
            String _chk;
            // Walks from the last index down to 0; the order only changes how soon a match
            // returns.
            for (int i = oldListItemName.length; --i >= 0; ) {
                _chk = oldListItemName[i];

                // Marked entries are compared by their visible text. Example: "Tea·" matches a new
                // entry "tea".
                if (onPerformItemDecode_IsCustomable(_chk)) {
                    _chk = onPerformItemDecodeForText(_chk);
                }
                if (newText.compareToIgnoreCase(_chk) == 0) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Logs the selection and returns true; nothing else happens here.
     */
    @Override
    public boolean onMenuSelect(Dialog customDialog_refer,
                                int selectOrderAt, long selectedKey, String selectedString) {
        Log.d("9426", "onMenuSelect() selectOrderAt=[" + selectOrderAt + "]"
                + ", selectedKey=[" + selectedKey + "]"
                + ", selectedString=[" + selectedString + "]"
        );
        return true;
    }

    /**
     * Both arguments are ignored. The id is one more than the current highest id, so an empty or
     * all-negative id list yields 1. Example: ids {4, 9} give 10.
     */
    public long onPerformComputeItemId_ForItemAdded(int selectOrderAt, String newValue) {
        long _maxIdAvailable = zUtilz_PerfomExtract_HighestLong(mListItemsID);
        return _maxIdAvailable + 1;
    }

    /**
     * Returns the text before the first marker, or the whole text when there is none. null or ""
     * becomes "". Example: "Milk·" gives "Milk".
     */
    public String onPerformItemDecodeForText(String sourceText) {
        if (sourceText == null || sourceText.length() == 0) {
            return "";
        }

        // indexOf finds the first marker. For an entry encoded once, that is also the last
        // character.
        int _lastIndex = sourceText.indexOf(separatorChar);
        if (_lastIndex >= 0) {
            return sourceText.substring(0, _lastIndex);

        }

        return sourceText;
    }

    /**
     * An entry counts as marked only when the marker is its final character. A marker elsewhere in
     * the string does not count, and null or empty gives false.
     */
    public boolean onPerformItemDecode_IsCustomable(String sourceText) {
        if (sourceText == null || sourceText.length() == 0) {
            return false;
        }
        int _sourceLength = sourceText.length();
        if (sourceText.charAt(_sourceLength - 1) == separatorChar) {
            return true;
        }
        return false;
    }

    /**
     * When isCustomable is false, the marker is appended, so the stored entry does test as marked.
     * When it is true, the text is returned unchanged. The Add listener always passes false.
     * selectOrderAt is not used.
     */
    public String onPerformItemEncodeForText(int selectOrderAt, String newText, boolean isCustomable) {
        if (isCustomable) {
            return newText;
        } else {
            return newText + separatorChar;
        }
    }


    /**
     * Rebuilds the whole layout from the stored fields each time the dialog is shown.
     */
    @Override
    public void show() {
        showList_new(CONTEXT, mHeaderText, mListItems, mListItemsID, mTextSizeInMM, mMarginLeftInMM);

    }

    /**
     * Builds the dialog's views in code and adds heights to yCursor as it goes, so the window can
     * later shrink to fit short lists. The order is: entry row, divider, list or empty message,
     * divider, optional button. caller is used only for its Resources; views are created from
     * CONTEXT.
     */
    @Override
    protected void showList_new(Context caller,
                                String headerText,
                                String[] listItemName,
                                long[] listItemId,
                                float mTextSize_InMM,
                                float mLeftMargin_In_MM) {

        // step 0.1 Measure
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) CONTEXT.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        // Pixels per millimetre, taken as xdpi times 0.04 (about 1/25.4). Example: xdpi 400 gives
        // 16 px per mm.
        float _1mm = metrics.xdpi * 0.04f;

        float textSizeAtItem;
        int leftMarginInPixel;
        // A size of zero or less falls back to 3 mm. Example: at 16 px/mm the fallback text is 48
        // px.
        if (mTextSize_InMM > 0) {
            textSizeAtItem = _1mm * mTextSize_InMM;
        } else {
            textSizeAtItem = _1mm * 3F;
        }

        // Zero is kept as a real margin; only negative values fall back to 2 mm (32 px at 16
        // px/mm).
        if (mLeftMargin_In_MM >= 0) {
            leftMarginInPixel = (int) (_1mm * mLeftMargin_In_MM);
        } else {
            leftMarginInPixel = (int) (_1mm * 2F);
        }


        // Step 0.2
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            // Android requires window features to be requested before content is set, which is why
            // this comes before setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // A tap outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);

        // Get access to resources
        Resources u_r = caller.getResources();

        // The Main Body,
        //      Text Input with Add button
        //      Text Separator
        //      List of items
        //      options-buttons
        final LinearLayout _linearRoot = new LinearLayout(CONTEXT);
        // The vertical root that holds every section in order. Its 2 px padding is not counted in
        // yCursor.
        _linearRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        _linearRoot.setOrientation(LinearLayout.VERTICAL);
        _linearRoot.setPadding(2, 2, 2, 2);

        // add more config
        if (mColor_PopupBackground == -1) {
            // -1 works as "not set". The theme's dark background is resolved once and stored back
            // into the field.
            mColor_PopupBackground = u_r.getColor(android.R.color.background_dark);
        }
        _linearRoot.setBackgroundColor(mColor_PopupBackground);

        // Add Levels
        int yCursor = 0;
        // ///////////////////////////////////////////////////////
        //
        //  Create New Test Input ข้อความ
        //
        final LinearLayout _linearEnhancerBrainRootView = new LinearLayout(CONTEXT);
        // A horizontal row holding the text box and the Add button side by side.
        _linearEnhancerBrainRootView.setLayoutParams(new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        _linearEnhancerBrainRootView.setOrientation(LinearLayout.HORIZONTAL);
        _linearEnhancerBrainRootView.setPadding(0,0,0,0);
        _linearEnhancerBrainRootView.setBackgroundColor(Color.TRANSPARENT);

        final EditText _tvNewEntryBrain = new EditText(CONTEXT);
        // Width 0 with weight 1 makes the text box take whatever row width the Add button leaves
        // over.
        LinearLayout.LayoutParams _p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        _p.weight = 1f;
        _p.gravity = Gravity.LEFT | Gravity.CENTER;
        _p.setMargins(leftMarginInPixel,2,2,6);
        _tvNewEntryBrain.setLayoutParams(_p);

        // Entry height is 2.8 times the entry text size, and the entry text is 5% larger than item
        // text. Example: 48 px items give 50.4 px text and a 141 px box.
        final int _textDefEntry_Xlen = (int) (textSizeAtItem * 1.05f * 2.8f);
        _tvNewEntryBrain.setHeight(_textDefEntry_Xlen);
        // Text size in raw pixels, matching the pixel-based size computed above.
        final float _textSizeEntryInPixel = textSizeAtItem * 1.05f;
        _tvNewEntryBrain.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSizeEntryInPixel);
        _tvNewEntryBrain.setGravity(Gravity.LEFT|Gravity.CENTER);
        _tvNewEntryBrain.setBackgroundColor(0xFFdddddd);
        _tvNewEntryBrain.setTextColor(Color.BLACK);
        _linearEnhancerBrainRootView.addView(_tvNewEntryBrain);


        // step 1.1 Create the Add Operation

        TextView _btn_Add = new TextView(CONTEXT);
        LinearLayout.LayoutParams _pAddButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sized to its text and given the same height as the text box, so the two line up in the
        // row.
        _pAddButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        _btn_Add.setLayoutParams(_pAddButton);
        _btn_Add.setPadding(2, 2, 2, 2);
        _btn_Add.setHeight(_textDefEntry_Xlen);
        _btn_Add.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAtItem);
        _btn_Add.setGravity(Gravity.CENTER);

        _btn_Add.setTextColor(mColor_SectionLiner); //get section liner color
        // The localized Add label is stored in the static field so the empty-list message below
        // can quote it.
        addLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Add, addLabel);

        _btn_Add.setText("[" + addLabel + "]");
        // add on click
        _btn_Add.setOnClickListener(new OnListChangeListener_Add(this, _tvNewEntryBrain));

        _linearEnhancerBrainRootView.addView(_btn_Add);

        // done - put as active view
        _linearRoot.addView(_linearEnhancerBrainRootView);


        //  ////////////////////////////////////////////////////////////////////
        // step 1.6 - Liner

        // this items liner at header's bottom
        int _colorLiner = mColor_SectionLiner;

        // A 3 px divider in the section-liner colour, placed under the entry row.
        TextView _view = new TextView(CONTEXT);
        _view.setHeight(3);
        _view.setPadding(5, 0, 5, 5);
        _view.setBackgroundColor(_colorLiner);
        _linearRoot.addView(_view);

        //
        yCursor += _textDefEntry_Xlen;
        // yCursor now holds the entry row height plus the 3 px divider.
        yCursor += 3;

        // Show List of items
        //
        if(listItemName != null && listItemName.length > 0){
            // Only a non-empty list gets a ListView. Height 0 with weight 1 lets it take the
            // root's remaining height once the window height is set.
            this.mViewList = new ListView(CONTEXT);
            this.mViewList.setBackgroundColor(Color.TRANSPARENT);
            // Width fills the root, height comes from the weight.
            LinearLayout.LayoutParams _p2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT ,
                    0, 1f );
            this.mViewList.setLayoutParams(_p2);

            // Assigning the inherited adapter field here lets the listeners and the sizing step
            // below read the same adapter.
            adapter = getResource_AdapterActive( CONTEXT, listItemName, listItemId, mTextSize_InMM ,
                    mLeftMargin_In_MM  );

            this.mViewList.setAdapter(adapter);
            _linearRoot.addView(mViewList);

        }else{
            // List Not Found

            final TextView _tvAddMessage = new TextView(CONTEXT);
            _tvAddMessage.setPadding(leftMarginInPixel,leftMarginInPixel,leftMarginInPixel,leftMarginInPixel);
            // The empty-list message is given eight text heights. Example: 48 px text gives 384
            // px.
            int _copyHeight = (int) (textSizeAtItem * 8);
            _tvAddMessage.setHeight(_copyHeight);
            _tvAddMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAtItem);
            _tvAddMessage.setGravity(Gravity.LEFT | Gravity.CENTER);
            if (mTextColor != -1) {
                _tvAddMessage.setTextColor(mTextColor);
            }

            _tvAddMessage.setBackgroundColor(Color.TRANSPARENT);
            // The fallback message text is followed by the bracketed Add label, so the message
            // names the actual button.
            _tvAddMessage.setText(Localized9420_Widget.getString( Localized9420Res_Widget.MapperX_String.xDialog_Msg01
                                    , "\n\u0e44\u0e21\u0e48\u0e21\u0e35\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\n\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e42\u0e14\u0e22 \u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e43\u0e19\u0e0a\u0e48\u0e2d\u0e07\u0e02\u0e49\u0e32\u0e07\u0e1a\u0e19 \n\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14...") +
                        "[" + addLabel + "]\n"
            );
            // The message height counts toward the estimate that the ListView would otherwise
            // supply.
            yCursor += _copyHeight;

            _linearRoot.addView(_tvAddMessage);

            //setup close button
            View.OnClickListener _list_cb;
            String _label_StringId;

            _label_StringId = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Close, "ปิด");
            // Dismisses through mPopupList, which the constructor set to this dialog.
            _list_cb = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupList != null && mPopupList.isShowing()) {
                        mPopupList.dismiss();
                    }
                }
            };

            // Setting these inherited fields makes the button step below create a close button.
            mButtonPositiveLabel = _label_StringId;
            mButtonPositiveListener = _list_cb;

        }

        // step 1.6 - Liner
        _colorLiner = mColor_SectionLiner;

             // A second 3 px divider, between the list or message and the button area.
             _view = new TextView(CONTEXT);
        _view.setHeight(3);
        _view.setPadding(5, 0, 5, 5);
        _view.setBackgroundColor(_colorLiner);
        _linearRoot.addView(_view);

        //
        yCursor += 3;

        // step 1.3 Create the Buttons
        if (mButtonPositiveLabel == null || mButtonPositiveLabel.length() == 0
                || mButtonPositiveListener == null) {
            // เติม ช่องว่างดีกว่า
            yCursor++;

        } else {
            // changing Size
            float _nlen = textSizeAtItem * 1.1F;

            // The button is at least one third of the caller's width, even when its label is
            // shorter.
            int _min_len = mCallerWidth / 3;

            Paint _pa = new Paint();
            _pa.setTextSize(_nlen);
            float fWidth = _pa.measureText(mButtonPositiveLabel);

            // The measured label width in pixels, truncated to an int.
            int _ri_width = (int) fWidth;

            if (_ri_width < _min_len) {
                _ri_width = _min_len;
            }

            TextView _b = new TextView(CONTEXT);
            float _bHeight = _nlen * 2.5F;
            // Adds 2 px on each side to match the padding set below. The height is 2.5 times a
            // text size 10% larger than item text; 48 px items give 52.8 px text and a 132 px
            // button.
            LinearLayout.LayoutParams _pButton = new LinearLayout.LayoutParams( _ri_width + 2 + 2 ,
                    (int) _bHeight);
            _pButton.gravity = Gravity.CENTER;
            _b.setLayoutParams(_pButton);
            _b.setPadding(2, 2, 2, 2);
            _b.setTextSize(TypedValue.COMPLEX_UNIT_PX, _nlen);
            _b.setGravity(Gravity.CENTER);
            _b.setOnClickListener(mButtonPositiveListener);

            _b.setText(mButtonPositiveLabel);
            _b.setBackgroundColor(Color.TRANSPARENT);
            if (mTextColor != -1) {
                _b.setTextColor(mTextColor);
            }

            // done
            _linearRoot.addView(_b);

            // The button is counted at 1.2 times its height. Example: 132 px adds 158 px.
            yCursor = (int) (yCursor + _bHeight * 1.2);
        }

        //////////////////////////////////////////////////////////
        // step 100

        setContentView(_linearRoot);

        // Content is set and dialogShow is called before setLayout, and this order is kept.
        dialogShow(); // !!!Must

        // 101- Set Width
        int mLen_W, mLen_H;

        int oriW = mCallerWidth;
        int oriH = mCallerHeight;

        {
            // Portrait or square uses 92% of the width and 90% of the height; landscape uses 75%
            // of the width and the full height. Example: 1080x1920 gives 993x1728.
            if (oriH >= oriW) {
                mLen_W = (int) (oriW * 0.92F);
                mLen_H = (int) (oriH * 0.9F);

            } else {
                mLen_W = (int) (oriW * 0.75F);
                mLen_H = (int) (oriH * 1F);

            }

        }

        // A measured row height is multiplied by the item count plus one spare row. When the
        // measurement is zero or less, no list height is added.
        int _iSingle = computeListViewItemHight_AtItem(mViewList, 0);
        if (_iSingle > 0) {
            _iSingle *= (adapter.getCount() + 1);
        }

        // Example: yCursor 200, rows of 100 px and 5 items give 200 + 600 + 15 = 815.
        int _suggest_height = yCursor + _iSingle + 15;//ยาว

        // The estimate is used only when it is below the cap. Example: 815 under a 1728 cap gives
        // an 815 px window, while anything at or above the cap keeps the cap.
        if (_suggest_height >= mLen_H) {
            // ใช้ความสูงสุดได้เลย
        } else {
            // ใช้ ค่าประมาณเท่าที่พิมพ์
            mLen_H = _suggest_height;//ลดขนาดยาวลง
        }


        // The width is always the orientation share; only the height depends on the content.
        this.getWindow().setLayout(mLen_W, mLen_H);

    }


//#############################################################

    public final boolean zUtilz_CheckArrayIfDup(String[] mArrayChecking, String mValChecking
            , boolean ignoreCase) {
        // Reports whether the value equals any array element, case-sensitive or not depending on
        // ignoreCase. It returns false for a null or empty array and for a null value.
        if (mArrayChecking == null || mArrayChecking.length == 0) {
            return false;
        }

        if (mValChecking == null) {
            return false;
        }

        // Scans from the last index down to 0 and returns at the first match.
        int y = mArrayChecking.length;
        while (--y >= 0) {
            // Postfix --
            if (ignoreCase) {
                // compareToIgnoreCase returning 0 means equal apart from case. Example: "ABC"
                // matches "abc" only when ignoreCase is true.
                if (mValChecking.compareToIgnoreCase(mArrayChecking[y]) == 0) {
                    // วนไปชนกับ หัวข้อ เก่า
                    return true;
                }
            } else {
                // Not ignoreCase
                if (mValChecking.compareTo(mArrayChecking[y]) == 0) {
                    // วนไปชนกับ หัวข้อ เก่า
                    return true;
                }
            }
        }

        return false;
    }

    // ================================================================
    //
    //  Internal Classes

    public class ListAdapter_Adjustable extends ListAdapterSizable_TextSize {

        /**
         * Measures the delete label and the trimmed row text. Its size is switched once in the
         * constructor, so its lifetime size is the full item text size.
         */
        private final Paint textPaint;
        private final String deleteButtonText;
        private final float ellipsisWidth;
        private final Context context3;
        /**
         * The shrink factor for the delete label's font and for the text width budget used when
         * rows are cut short.
         */
        final float scaleFactor = 0.9F;
        private final int deleteButtonWidth;
        /**
         * Set each time a row view is created, from the parent width less the delete label.
         * getView then reads it to size the text of every row.
         */
        private int itemWidth;
        private float widthRatio;
        private int itemTextColor;
        private int deleteButtonColor;
        private int separatorColor;
        /**
         * One shared slot that ellipsize writes and getView reads right after the call, so the two
         * stay in step.
         */
        private boolean[] truncatedFlags;

        /**
         * typefaceName is the popup title, used only as the Style9420 key. The colours get plain
         * defaults first and style overrides after.
         */
        public ListAdapter_Adjustable(Context context1, String typefaceName, String[] pSelectFrom,
                                      long[] mapFromKey, float mTextSize_InMM, float mCustomFontSize_Base) {
            super(context1, typefaceName, pSelectFrom, mapFromKey, mTextSize_InMM, mCustomFontSize_Base);

            truncatedFlags = new boolean[1];
            //Capture Context from Builder
            context3 = context1;
            textPaint = new Paint();
            // The paint starts at 90% size, so the delete width below matches the smaller delete
            // text drawn in each row.
            textPaint.setTextSize(mItemTextSize * scaleFactor);

            // Localizes the shared static label.
            deleteLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Delete, deleteLabel);
            deleteButtonText = "[" + deleteLabel + "]";
            deleteButtonWidth = (int) (textPaint.measureText(deleteButtonText) * 1F);
            widthRatio = 1F;
            // The paint goes back to full item size before the ellipsis is measured; ellipsize
            // also depends on this size.
            textPaint.setTextSize(mItemTextSize);
            ellipsisWidth = textPaint.measureText("... ");

            // A throwaway TextView provides the platform's default text colour as the fallback.
            itemTextColor = new TextView(context1).getCurrentTextColor();
            deleteButtonColor = 0xFF5DC8EA;
            separatorColor = 0xFF888888;

            // Style overrides are applied only when styling is enabled and a title exists;
            // otherwise the defaults set above stay.
            if (Style9420.isEnabled() && typefaceName != null) {
                deleteButtonColor = Style9420.getTextColor_Liner(typefaceName, deleteButtonColor);
                itemTextColor = Style9420.getTextColor(typefaceName, itemTextColor);

                separatorColor = Style9420.getBackgroundColor_ListSeparator(typefaceName, separatorColor);

            }


        }

        // ตรรกการ ตัดคำ
        private String ellipsize(String text, float maxWidth, boolean[] truncatedFlags) {
            // Returns text unchanged when it is narrower than maxWidth. Otherwise it drops three
            // characters at a time until the text fits, and sets the flag in both cases.
            float textWidth = textPaint.measureText(text);
            if (textWidth < maxWidth) {
                truncatedFlags[0] = false;
                return text;
            }

            int len = text.length();
            // Example: a 10-character string trims to 7, then 4, then 1 until it fits. If the
            // length would reach 0 or less, the loop stops and keeps the last cut.
            while (textWidth > maxWidth) {
                len -= 3;
                if (len <= 0) break;

                text = text.substring(0, len);
                textWidth = textPaint.measureText(text);
            }

            // Every path that reaches here has entered the trimming path, so the caller appends an
            // ellipsis.
            truncatedFlags[0] = true;

            return text;
        }

        /**
         * Builds a row the first time, as a text cell, a delete label and a 2 px separator, and
         * keeps its parts in a ViewHolder2. Every call then rebinds the text, the delete
         * visibility and the listener positions for the given position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parentGroup) {

            ViewHolder2 holder;

            // Only new rows are built; recycled rows reuse their holder and listener objects,
            // which getView repoints below.
            if (convertView == null) {
                holder = new ViewHolder2();
                //Layout Setting
                LinearLayout convertView2 = new LinearLayout(context3);
                // AbsListView params because this view is a direct child of the ListView.
                convertView2.setLayoutParams(
                        new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                convertView2.setBackgroundColor(Color.TRANSPARENT);
                convertView2.setOrientation(LinearLayout.VERTICAL);

                //Layout Setting
                LinearLayout cannv3 = new LinearLayout(context3);
                cannv3.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                cannv3.setBackgroundColor(Color.TRANSPARENT);
                cannv3.setOrientation(LinearLayout.HORIZONTAL);

                TextView mv1 = new TextView(context3);

                // mItemMarginLeft is used for both left and right padding.
                int _righM = (int) mItemMarginLeft;
                mv1.setPadding(_righM, 2, _righM, 2);
                mv1.setBackgroundColor(Color.TRANSPARENT);
                mv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
                // Row height is 2.2 times the item text. Example: 48 px text gives a 105 px row.
                final int _textDefEntry_Xlen = (int) (mItemTextSize * 2.2f);

                mv1.setHeight(_textDefEntry_Xlen);
                mv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mv1.setTextColor(itemTextColor);


                // ดูว่า ให้มันอยู่ ที่ %
                float _pf = widthRatio;
                // widthRatio is 1, so the text cell is the full parent width less the delete
                // label. Example: 900 px minus 120 px gives 780 px.
                int _px = (int) (parentGroup.getWidth() * _pf);
                itemWidth = _px - deleteButtonWidth;
                mv1.setWidth(itemWidth);


                // Each row owns one select listener; only its target position changes when the row
                // is reused.
                final OnListChangeListener_Select listenerSelect = new OnListChangeListener_Select(this);
                mv1.setOnClickListener(listenerSelect);
                cannv3.addView(mv1);

                // set as tag and holder
                holder.tvItem = mv1;


                // The delete label uses the 90% font that its width was measured at in the
                // constructor.
                TextView mTv_Deleter = new TextView(context3);
                mTv_Deleter.setPadding(0, 2, 0, 2);
                mTv_Deleter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize * scaleFactor);//ขนาดน้อยกว่า
                mTv_Deleter.setHeight(_textDefEntry_Xlen);
                mTv_Deleter.setGravity(Gravity.RIGHT | Gravity.CENTER);
                mTv_Deleter.setTextColor(deleteButtonColor);
                mTv_Deleter.setBackgroundColor(Color.TRANSPARENT);
                mTv_Deleter.setText(deleteButtonText);
                // Keeps the delete label from taking focus inside the list row.
                mTv_Deleter.setFocusable(false);

                // Created with the row but attached as the click listener only at bind time,
                // below.
                final OnListChangeListener_Remove listenerRemove = new OnListChangeListener_Remove(this);
                cannv3.addView(mTv_Deleter);

                // done - put as active view
                convertView2.addView(cannv3);

                // this items liner at each items
                TextView _view = new TextView(context3);
                // A 2 px separator line under each row.
                _view.setHeight(2);
                _view.setBackgroundColor(separatorColor);
                convertView2.addView(_view);


                // Storing both listeners in the holder lets a reused row repoint them without
                // allocating new ones.
                holder.tvDeleter = mTv_Deleter;
                holder.mListener_Remove = listenerRemove;
                holder.mListener_Select = listenerSelect;

                // set tag at Main layout View
                convertView2.setTag(holder);
                // The root row has no click action of its own; clicks are handled by the text cell
                // and the delete label.
                convertView2.setOnClickListener(null);
                convertView = convertView2;

            } else {
                // A reused row: its holder comes back from the tag set when it was built.
                holder = (ViewHolder2) convertView.getTag();
            }

            //Setting

            String text2 = mItems[position];
            // Only marked entries are trimmed and get a visible delete label; unmarked entries
            // show their text as stored.
            boolean isCustomable = onPerformItemDecode_IsCustomable(text2);
            String text3;
            // The text budget is the cell width less the ellipsis width, scaled by 0.9. Example:
            // (780 − 60) × 0.9 = 648 px.
            if (isCustomable) {
                // Enabled customable, can delete
                text3 = onPerformItemDecodeForText(text2);
                // ตัดหน้าตัดหลัง
                String _conv = ellipsize(text3, (itemWidth - ellipsisWidth) * scaleFactor, truncatedFlags);
                // "... " is appended only when characters were actually removed.
                if (truncatedFlags[0]) {
                    _conv += "... ";
                }
                text2 = _conv;

                // Points the remove listener at this row's position and text cell.
                holder.tvDeleter.setVisibility(View.VISIBLE);
                holder.mListener_Remove.setItemProperty(position, holder.tvItem);

            } else {
                // Disabled customable, cannot delete
                holder.tvDeleter.setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE keeps the label's space, so all rows share the same
                // text width. With a null text cell, the remove listener returns at once if
                // clicked.
                holder.mListener_Remove.setItemProperty(-1, null);
            }

            // Every row, marked or not, can be selected.
            holder.mListener_Select.setItemProperty(position, holder.tvItem);
            holder.tvItem.setText(text2);

            // SET Listener - Should Set Current Position to Listener !!!

            holder.tvDeleter.setOnClickListener(holder.mListener_Remove);

            // The same view, built or reused, now bound to the current position.
            return convertView;

        }


        /**
         * Only later builds of a delete label read this colour; labels already on screen keep
         * theirs.
         */
        public void setResource_Color_ButtonDeleteItemList(int bttColor) {
            deleteButtonColor = bttColor;
        }

        /**
         * Adds the delete label and both listeners to the parent's holder, which supplies tvItem.
         */
        protected class ViewHolder2 extends ListAdapterSizable_TextSize.ViewHolder {
            protected TextView tvDeleter;
            protected OnListChangeListener_Remove mListener_Remove;
            protected OnListChangeListener_Select mListener_Select;
        }

    }

    /**
     * Asks for confirmation before deleting the row it was last bound to. The Select subclass
     * reuses its position and text-cell fields.
     */
    public class OnListChangeListener_Remove implements View.OnClickListener {
        /**
         * The adapter the position refers to, read at click time for the current item names.
         */
        protected final ListAdapterSizable_TextSize mAdapter;
        /**
         * The position of the bound row, or -1 while bound to an unmarked row.
         */
        protected int mListPosition;
        protected TextView mTextView;

        /**
         * Starts unbound: position -1 and no text cell, so clicks do nothing until setItemProperty
         * is called.
         */
        public OnListChangeListener_Remove(ListAdapterSizable_TextSize mAdapter) {
            mListPosition = -1;
            this.mAdapter = mAdapter;
        }

        /**
         * Checks the bound position against the current adapter list and builds either a confirm
         * message or an error message. It then opens a dialog that has a Delete button only when
         * the position is valid.
         */
        @Override
        public void onClick(View v) {
            // Unmarked rows are bound with a null text cell, so their clicks end here.
            if (mTextView == null) {
                return;
            }
            String mTextValue = mTextView.getText().toString();

            if (mTextValue == null || mTextValue.length() == 0) {
                // ไม่ตอบสนอง
                return;
            }
            // The index is checked against the adapter's current names, because the list may have
            // changed since binding.
            String[] _listing = mAdapter.getContent_ListItemName();
            // Valid means within 0 to length − 1.
            boolean _checkIt = mListPosition >= 0 && mListPosition < _listing.length;

            String s = _checkIt ? _listing[mListPosition] : null;

            Log.d("9426"," Cheching.... s=[" + s + "]==>" + Utilz.toStringArray(_listing,","));

            // The localized title doubles as the first line of the confirm message.
            String titleDialog = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_Word_RemoveItem, "ลบรายการ");
            String msgBody = "";
            boolean isBelowWarningColorEnabled;
            // The confirm body shows the item without its marker.
            if (_checkIt) {
                msgBody += (titleDialog + "\n"
                        + ">> " + onPerformItemDecodeForText(s)
                        + "\n");

                isBelowWarningColorEnabled = false;

            } else {
                // The error body names the index that failed and asks for warning colouring.
                msgBody += ( Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_Word_Error, "ผิดพลาด")
                        + "\n - " + Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_Word_UnableToRemoveItem, "ไม่สามารถลบรายการได้")
                        + "\nX = [" + mListPosition + "]"
                        + "\n"
                );
                isBelowWarningColorEnabled = true;

            }


            // Null labels and listeners are passed for any button that should not be offered.
            String PositiveButtonLabel = null;
            String NegativeButtonLabel = null;
            DialogInterface.OnClickListener onPositiveButtonClick = null;
            DialogInterface.OnClickListener onNegativeButtonClick = null;

            // Only a valid target gets the Delete and Cancel pair; otherwise a single Close label
            // is used.
            if (_checkIt) {
                // PositiveConfirmDialog

                PositiveButtonLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Delete, "ลบ");
                NegativeButtonLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Cancel, "ยกเลิก");


                // Deletes when the user confirms, by calling onListItemChange with the popup's own
                // name and id arrays.
                onPositiveButtonClick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogX, int w) {
                        // mListPosition is read when Delete is pressed, so it reflects the row's
                        // binding at that moment.
                        int selectOrderAt = mListPosition;
                        String text = title;
                        boolean AddIfTrue_Else_Deleting = false;

                        Log.d("9426", "PopupList_PreDefined.onListItemChangeX()  text=[" + text
                                + "]" + ".........[" + (AddIfTrue_Else_Deleting ? "Adding" : "Deleting") + "]" + "\n");
                        Log.d("9426", Utilz.toStringArrayLong(mListItemsID, ","));
                        Log.d("9426", Utilz.toStringArray(mListItems, ","));

                        // The delete branch of onListItemChange ignores both this id and the title
                        // passed as text.
                        long newId = onPerformComputeItemId_ForItemAdded(selectOrderAt, text);
                        // A true result means the arrays were rebuilt, and the adapter is notified
                        // once more.
                        if (onListItemChange(
                                AddIfTrue_Else_Deleting
                                , getContext()
                                , mPopupList
                                , adapter
                                , selectOrderAt
                                , text
                                , newId
                                , mListItemsID, mListItems
                        )) {
                            // notify Dataset
                            notifyDataSetChanged();
                        }


                    }
                };
            } else {
                // The error dialog offers only a Close choice, placed in the negative slot.
                NegativeButtonLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Close, "ปิด");
            }

            // The positive and negative labels and listeners are passed as prepared above, null
            // where a button is absent.
            UtilzDialogPopup.showDialog(CONTEXT, -1, titleDialog, true, msgBody
                    , isBelowWarningColorEnabled
                    , PositiveButtonLabel, onPositiveButtonClick
                    , NegativeButtonLabel, onNegativeButtonClick
                    , 20 * 1000);

        }


        /**
         * @param position Position 0 to ..
         */
        public void setItemProperty(int position, TextView textView) {
            // Called from getView on every bind, so a recycled row's listener follows its new
            // position.
            mListPosition = position;
            mTextView = textView;
        }

    }

    /**
     * Reuses the parent's position and text-cell fields but replaces the click action with a plain
     * selection.
     */
    public class OnListChangeListener_Select extends OnListChangeListener_Remove {

        /**
         * Constructor Listener
         */
        public OnListChangeListener_Select(ListAdapterSizable_TextSize pAdapter) {
            super(pAdapter);

        }

        /**
         * Trims the bound cell text and ignores blank text or a position outside the adapter list.
         * It then reports the position, the adapter id and the item text without its marker.
         */
        @Override
        public void onClick(View v) {
            if (mTextView == null) {
                return;
            }
            // Whitespace-only text counts as empty and is ignored.
            String mTextValue = Utilz.stringTrim(mTextView.getText().toString());

            if (mTextValue == null || mTextValue.length() == 0) {
                // ไม่ตอบสนอง
                return;
            }
            // The adapter's current names set the valid range for the stored position.
            String[] _listing = mAdapter.getContent_ListItemName();

            // Negative positions and positions past the end both return without selecting.
            int selectOrderAt = mListPosition;
            if (selectOrderAt >= 0) {

                if (selectOrderAt >= _listing.length) {
                    // Out of Range Err
                    return;
                }
            } else {
                // Out of Range Err
                return;
            }

            // The id and item come from the adapter, not from the displayed cell, so trimmed rows
            // still report their full text.
            long selectedKey = mAdapter.getItemId(selectOrderAt);
            String originString = (String) mAdapter.getItem(selectOrderAt);
            String newString = originString;

            // The marker is stripped so the selection reports the text as the user typed it.
            if (onPerformItemDecode_IsCustomable(originString)) {
                // Custom item, strip the marker
                newString = onPerformItemDecodeForText(originString);
            }

            // Hands the selection to onMenuSelectX with the position, the id and the visible text.
            onMenuSelectX(selectOrderAt, selectedKey,newString);

        }


    }

    //////////////////////////////////////////////////////
//############################################################

    public class OnListChangeListener_Add implements View.OnClickListener {
        /**
         * The popup used for the duplicate check; the confirm action itself works on the outer
         * dialog's fields.
         */
        private final PopupList_SizableItemHeight popup;
        private final EditText input;

        /**
         * Takes the popup and the text box it reads from.
         */
        public OnListChangeListener_Add(PopupList_SizableItemHeight popup, EditText input) {
            this.popup = popup;
            this.input = input;
        }

        /**
         * Trims the typed text and checks it against the current items. It then opens either an
         * add confirmation or a duplicate warning.
         */
        @Override
        public void onClick(View v) {
            if (input == null) {
                // nothing happen
                return;
            }
            // Leading and trailing spaces are removed before the empty check and the duplicate
            // check.
            String newText = Utilz.stringTrim(input.getText().toString());

            if (newText == null) {
                return;
            }
            if (newText.length() == 0) {
                return;
            }

            // Example: typing "milk" when "Milk·" is listed counts as a duplicate and no Add
            // button is offered.
            boolean isNewTextToAdd = !onListItemCheckIfDup(popup, mListItems, newText);

            // The localized title is shown for both the add confirmation and the duplicate
            // warning.
            String titleDialog = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_Word_AddItem, "เพิ่มรายการ");
            String msgBody = "";


            boolean isBelowWarningColorEnabled;
            if (isNewTextToAdd) {
                msgBody += (
                        Localized9420_Widget.getString(Localized9420Res_Widget.MapperX_String.xDialog_Msg02, "เพิ่มรายการใหม่ด้วยข้อความ")
                                + "\n"
                                + ">> " + newText
                                + "\n");

                isBelowWarningColorEnabled = false;

            } else {

                msgBody += (
                        "\n"+ Localized9420_Widget.getString(Localized9420Res_Widget.MapperX_String.xDialog_Msg03, "มีข้อความอยู่ในรายการแล้ว")
                                + "\n" );

                isBelowWarningColorEnabled = true;

            }


            // Buttons not offered stay null.
            String PositiveButtonLabel = null;
            String NegativeButtonLabel = null;
            DialogInterface.OnClickListener onPositiveButtonClick = null;
            DialogInterface.OnClickListener onNegativeButtonClick = null;

            // Only new text gets an Add button.
            if (isNewTextToAdd) {
                // PositiveConfirmDialog

                PositiveButtonLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Add, "เพิ่ม");
            }
            // Cancel is offered in both cases.
            NegativeButtonLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Cancel, "ยกเลิก");

            if (isNewTextToAdd) {
                // Adds the entry when the user confirms.
                onPositiveButtonClick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogX, int w) {
                        int selectOrderAt = -1;
                        // Passing false appends the marker, so the new entry can later be deleted.
                        // Example: "Tea" is stored as "Tea·".
                        String text = onPerformItemEncodeForText(selectOrderAt, newText, false);
                        boolean AddIfTrue_Else_Deleting = true;

                        Log.d("9426", "PopupList_PreDefined.onListItemChangeX()  text=[" + text
                                + "]" + ".........[" + (AddIfTrue_Else_Deleting ? "Adding" : "Deleting") + "]" + "\n");
                        Log.d("9426", Utilz.toStringArrayLong(mListItemsID, ","));
                        Log.d("9426", Utilz.toStringArray(mListItems, ","));

                        // One above the highest current id. Example: ids {1, 5} give 6.
                        long newId = onPerformComputeItemId_ForItemAdded(selectOrderAt, text);
                        // Uses the adapter and arrays held by the outer popup; selectOrderAt -1 is
                        // ignored on the add path.
                        if (onListItemChange(
                                AddIfTrue_Else_Deleting
                                , getContext()
                                , mPopupList
                                , adapter
                                , selectOrderAt
                                , text
                                , newId
                                , mListItemsID, mListItems
                        )) {
                            // notify Dataset
                            notifyDataSetChanged();

                            // The box is cleared only after a successful add, so cancelling keeps
                            // the typed text.
                            input.setText("");// Clear own entry box
                        }


                    }
                };
            }

            // The last argument is 20 * 1000, that is 20000.
            UtilzDialogPopup.showDialog(CONTEXT, -1, titleDialog, true, msgBody, isBelowWarningColorEnabled
                    , PositiveButtonLabel, onPositiveButtonClick
                    , NegativeButtonLabel, onNegativeButtonClick
                    , 20 * 1000);

        }

    }
}
