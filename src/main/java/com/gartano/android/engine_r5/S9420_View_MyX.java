/*
 * Builds a vertical keyboard panel that stacks, top to bottom, optional header content, an
 * optional ads view between two separators, a recycler view of items, two one-pixel dividers and a
 * horizontal row of buttons. Subclasses supply the recycler view, header, ads view, click
 * listener, labels and data through hook methods, which do nothing or return null or empty here.
 * The constructor fetches the recycler view from getRecyclerView and sets a default key background
 * with its suggested text colors. loadContent then rebuilds every child and hands the loaded lists
 * to the recycler. setKeyBackground pushes separate copies of a new background to the panel,
 * header, panel buttons and dividers.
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
import com.gartano.android.engine_r5.components.RecyclerViewMyX;
import com.gartano.android.tabletkeyboard9420.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T is the element type of the data lists that serializedFromFileWithDefault returns and the
 * recycler view receives.
 */
public class S9420_View_MyX<T> extends LinearLayout implements Interface_ViewKb_Simple
        ,ViewAdvPopupFrame.IPopupWindowVisibilityChanged
        {

    /**
     * Each panel button's tag is one of these values, so the single shared click listener can tell
     * the buttons apart.
     */
    protected static final int BUTTON_PANEL_SETTING = 0;
    protected static final int BUTTON_PANEL_GROUP_A = 1;
    protected static final int BUTTON_PANEL_GROUP_B = 2;
    protected static final int BUTTON_PANEL_GROUP_C = 3;
    /**
     * The up and down tags are negative, which keeps them apart from the setting and group tags 0
     * to 3.
     */
    protected static final int BUTTON_PANEL_UP = -1;
    protected static final int BUTTON_PANEL_DOWN = -2;
    protected final float scalingFont;
    protected final boolean useSplitMode;
    protected final OnSendKeyMe onSendKey;

    protected final float keyRatio;

    protected ViewGroup viewPanel;
    protected RecyclerViewMyX recyclerViewMyKey;

    protected Drawable keyBackground;
    private int[] textColors;

    public S9420_View_MyX(
            Context context,
            boolean useSplitMode,
            float scalingFont,
            Interface_OnSendKey iSendKey,
            float keyRatio
    ) {
        super(context);
        this.useSplitMode = useSplitMode;
        this.scalingFont = scalingFont;
        // This wrapper, not the raw interface, is handed to the header hook and the panel click
        // listener.
        this.onSendKey = new OnSendKeyMe(iSendKey);
        this.keyRatio = keyRatio;

        this.setOrientation(LinearLayout.VERTICAL);

        //RecyclerViewMyKey
        RecyclerViewMyX thisRecyclerView = this.getRecyclerView(context);
        // getRecyclerView returns null here, so a subclass must override it, because setTextColor
        // and loadContent call methods on this field.
        this.recyclerViewMyKey = thisRecyclerView;

        //KeyBackGound
        keyBackground = FontRenderProperty.zUtils_GerKeyBackground_Default(0);
        // The text colors are derived from the default background so that both start out matching.
        textColors = FontRenderProperty.getListColors_Suggested(keyBackground);

        //top border
        View view = new View(context);
        view.setBackground(this.getKeyBackgroundNewCopy());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1));
        this.addView(view);

    }//constructor
    /*************************************************************************
     *  HELPERS
     */
    private void updateDividers(final View div_top, final View div_bottom, Drawable _keyBackground) {

        // The dividers exist only after loadContent has run, and both are assigned there together,
        // so checking the top one is enough.
        if (div_top == null) {
            return;
        }
        // The bottom divider is a solid color, the first suggested color for the given background,
        // while the top divider gets a copy of the stored key background.
        div_bottom.setBackgroundColor(FontRenderProperty.getListColors_Suggested(_keyBackground)[0]);
        div_top.setBackground(getKeyBackgroundNewCopy());

    }
    protected float computeItemHeight(float frameHeight) {
        // Worked example: a frameHeight of 560 gives 560 * 0.83 = 464.8, and 464.8 / 5.6 = 83 per
        // item.
        final float ctrl_height = (( (frameHeight *0.83f) ) /5.60f);
        return ctrl_height;
    }
    /**
     * Hook for subclasses; getAdapterMyKey wraps whatever this returns in an AdapterMyKey.
     */
    protected AdapterDelegateMyX getAdapterDeligate(final Interface_OnSendKey iSendKey) {
        return null;
    }
    protected final AdapterMyKey getAdapterMyKey(final Interface_OnSendKey iSendKey) {
        return new AdapterMyKey(getAdapterDeligate(iSendKey));
    }
    /*************************************************************************
     *  INTERFACE METHODS
     */

    @Override
    public void setKeyBackground(final Drawable background) {
        Drawable bg = background;
        if (bg != null) {
            // A view holds one Drawable instance, so every view below gets its own instance made
            // from the constant state instead of sharing bg.
            bg = bg.mutate().getConstantState().newDrawable();
        }
        keyBackground = bg;
        this.setBackground(bg);
        // The text colors are recomputed from the new background, which also refreshes the
        // recycler's colors through setTextColor.
        setTextColor(FontRenderProperty.getListColors_Suggested(bg));

        final View header = getHeader();
        if (header != null) {
            header.setBackground(bg != null ? bg.mutate().getConstantState().newDrawable() : null);
        }
        final ViewGroup vPanel = getViewPanel();
        if (vPanel != null) {
            int cnt = vPanel.getChildCount();
            // Only the two button types are updated, and each is set to reverse on press (true),
            // including image buttons that loadContent built with press reversal off.
            for (int i = 0; i < cnt; i++) {
                View child = vPanel.getChildAt(i);
                if (child instanceof ViewImage_WorkAround) {
                    ((ViewImage_WorkAround)child).setBackgroundReversible(
                            bg != null ? bg.mutate().getConstantState().newDrawable() : null
                            , true
                    );
                } else if (child instanceof ViewImage_Reversible) {
                    ((ViewImage_Reversible)child).setBackgroundReversible(
                            bg != null ? bg.mutate().getConstantState().newDrawable() : null
                            , true
                    );
                }

            }//for
        }//if
        // Before loadContent has created the dividers, updateDividers returns without doing
        // anything.
        updateDividers(dividerTop, dividerBottom, bg != null ? bg.mutate().getConstantState().newDrawable() : null);

    }

    @Override
    public Drawable getKeyBackground() {
        return keyBackground;
    }

    /**
     * Gives null when no background is set; otherwise a new instance so the caller can attach it
     * to its own view.
     */
    protected Drawable getKeyBackgroundNewCopy() {
        Drawable draw = getKeyBackground();
        return newDrawable(draw);
    }

    @Override
    public void setTextColor(final int[] textColor) {
        // The array is copied, so later changes to the caller's array do not reach this view or
        // the recycler.
        textColors = Arrays.copyOf(textColor, textColor.length);
        recyclerViewMyKey.setListColors(textColors);
    }

    /**
     * The interface setters from here to removePersistence_All do nothing in this class, and the
     * two getters report 0.
     */
    @Override
    public void setInterface_OnSendKey(final Interface_OnSendKey iSendKey) {

    }

    @Override
    public void setStyleKeyCornor(final int styleKeyCornor) {

    }

    @Override
    public void setColorBorderKey(final int colorBorderKey) {

    }
    @Override
    public void setWidthDivider(final float widthDivider) {

    }
    @Override
    public int getColorBorderKey() {
        return 0;
    }

    @Override
    public int getStyleKeyCorner() {
        return 0;
    }

    @Override
    public void setColorDivider(final int colorDivider) {

    }
    @Override
    public void setColorBackgroundKb(final int color) {

    }
    @Override
    public void setKeyPressed_ReleaseAll() {

    }
    @Override
    public void setLayoutParamsForLinearLayout(LinearLayout.LayoutParams lpInputFrame) {
        // requestLayout makes the new parameters take effect on the next layout pass.
        this.setLayoutParams(lpInputFrame);
        requestLayout();
    }
    @Override
    public void removePersistence_All() {

    }
    /*************************************************************************
     * MISC ROUTINES
     */
    protected Drawable newDrawable(Drawable _draw) {
        // Unlike setKeyBackground, this does not call mutate() before making the new instance.
        return _draw != null ? _draw.getConstantState().newDrawable() : _draw;
    }
    /*************************************************************************
     *  VIEW STUFF
     */
    private View dividerTop;
    private View dividerBottom;
    protected View getHeader() {
        return null;
    }
    protected View.OnClickListener getListenerOnClickViewPanel(Context context, RecyclerViewMyX recyclerViewMyKey1, OnSendKeyMe onSendKeyMe) {
        return null;
    }
    protected RecyclerViewMyX getRecyclerView(Context context) {
        return null;
    }
    protected ViewGroup getViewPanel() {
        return viewPanel;
    }
    protected int[] getTextColor() {
        return textColors;
    }
    //get a Button
    protected ViewImage_Reversible getViewImage_Reversible(Context context, int res_id, float imageScaleForButton, int weight, View.OnClickListener listenerOnClickViewPanel, int tag, Drawable keyBackground, boolean keyPressReverse) {
        // Width 0 with a weight makes the horizontal panel split its width among its buttons in
        // proportion to their weights.
        ViewImage_Reversible imgButton = ViewImage_Reversible.newInstanceDefault(context, res_id, imageScaleForButton);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = weight;
        imgButton.setLayoutParams(lp);
        imgButton.setOnClickListener(listenerOnClickViewPanel);
        imgButton.setTag(tag);
        imgButton.setBackgroundReversible(keyBackground, keyPressReverse);
        return imgButton;
    }
    protected ViewImage_WorkAround getViewImage_WorkAround(Context context, String labelBtnPanel, int weight, View.OnClickListener listenerOnClickViewPanel, int tag, Drawable keyBackground, boolean keyPressReverse) {
        ViewImage_WorkAround imgButton = ViewImage_WorkAround.newInstanceDefault(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = weight;
        imgButton.setLayoutParams(lp);
        imgButton.setText(labelBtnPanel);
        imgButton.setOnClickListener(listenerOnClickViewPanel);
        imgButton.setTag(tag);
        imgButton.setBackgroundReversible(keyBackground, true);
        return imgButton;
    }
    //copy each source list into des, creating missing lists; entries without a source become null
    protected void propergateData(List[] source_, List[] des) {

        if (des == null) {
            return;
        }
        int max = des.length;
        for (int i = 0; i < max; i++) {
            List to = des[i];
            if (to == null) {
                to = new ArrayList();
                des[i] = to;
            }
            List from = null;
            if (i < source_.length) {
                from = source_[i];
            }
            if (from == null) {
                des[i] = null;
                continue;
            }
            to.clear();
            to.addAll(from);
        }//for
    }
    /*************************************************************************
     *  INITIAL TIME HELPERS
     */
    protected List<T>[] serializedFromFileWithDefault(Context context) {
        return null;
    }
    protected void performDeDup() {

    }
    /**
     * @param dest loaded data, called before it is handed to the recycler view
     */
    protected void performDeDup(List[] dest) {

    }
    /**
     * loadContent asks for each group button's label using the constant one below that button's
     * tag, so the GROUP_A button shows the label for BUTTON_PANEL_SETTING.
     */
    protected String onRequestLabelButtonPanel(int BUTTON_PANEL_XXX) {
        return "";
    }
    protected void onRequestViewHeader(LinearLayout header, Drawable keyBackgroundMyLocal, OnSendKeyMe onSendKey) {

    }
    protected View onInsertPanelAds(Context context, LinearLayout header, int[] textColor, float width, float ctrl_height, Drawable keyBackgroundMyLocal) {
        return null;
    }
    /**
     * Adds an up arrow and a down arrow, each with weight 1, after every other panel button.
     */
    protected void onPerformPanelAddButtonUpDown(ViewGroup viewPanel, View.OnClickListener listenerOnClickViewPanel, float imageScaleForButton) {
        Context context = viewPanel.getContext();
        viewPanel.addView(
                getViewImage_Reversible(
                        context
                        , R.drawable.sym_arrow_up_main_preview
                        , imageScaleForButton
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_UP
                        , keyBackground
                        , false
                )
        );
        viewPanel.addView(
                getViewImage_Reversible(
                        context
                        , R.drawable.sym_arrow_down_main_preview
                        , imageScaleForButton
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_DOWN
                        , keyBackground
                        , false
                )
        );
    }
    protected void onPerformPanelAddButtonExtra(ViewGroup viewPanel, View.OnClickListener listenerOnClickViewPanel, float imageScaleForButton) {

    }
    @Override
    public void onPopupWindowVisibilityChanged(final boolean showing) {

    }
    /** equivalent of onCreate()  */
    protected final void loadContent(Context context, float ctrl_width, float ctrl_height) {

        final boolean keyPressReverse = false;
        final float imageScaleForButton = 0.2f;

        // textColor[0] colors both ads separators.
        int[] textColor = getTextColor();

        final LinearLayout wrParent = this;
        // This clears the constructor's top border and any children from an earlier call, so
        // calling again rebuilds rather than duplicates.
        wrParent.removeAllViews();
        Drawable keyBackgroundMyLocal = getKeyBackgroundNewCopy();

        /************** LinearLayout header */
        LinearLayout header = this;
        // The header is this layout itself, so anything the hook adds lands at the top of the
        // stack.
        onRequestViewHeader(header, keyBackgroundMyLocal, onSendKey);

        /************** Ads, framed by two separators */
        View viewAds = onInsertPanelAds(context,header,textColor,ctrl_width,ctrl_height,getKeyBackgroundNewCopy());
        // The separators are added only when the hook supplies an ads view.
        if (viewAds != null) {
            View sep1 = new View(context);
            sep1.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , 1
            ));
            sep1.setBackgroundColor(textColor[0]);
            wrParent.addView(sep1);
            wrParent.addView(viewAds);
            View sep2 = new View(context);
            sep2.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , 1
            ));
            sep2.setBackgroundColor(textColor[0]);
            wrParent.addView(sep2);
        }

        /************** RecyclerView */
        RecyclerViewMyX recyclerViewMyKey1 = this.recyclerViewMyKey;
        recyclerViewMyKey1.setListColors(textColor);
        // Item size is set only for a positive height; zero or less leaves the recycler's own
        // sizing.
        if (ctrl_height > 0.0f) {
            recyclerViewMyKey1.setItemDimension(ctrl_width, ctrl_height);
        }

        LinearLayout.LayoutParams wrkBoardLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 0
        );
        wrkBoardLp.weight = 5.0f;
        recyclerViewMyKey1.setLayoutParams(wrkBoardLp);
        recyclerViewMyKey1.setBackground(getKeyBackgroundNewCopy());
        wrParent.addView(recyclerViewMyKey1);

        /********** DIVIDE */
        View div_body;
        div_body = new View(context);
        LinearLayout.LayoutParams divber_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 1
        );
        div_body.setLayoutParams(divber_lp);
        dividerTop = div_body;
        wrParent.addView(dividerTop);

        View div_body2 = new View(context);
        LinearLayout.LayoutParams divber_lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 1
        );
        div_body2.setLayoutParams(divber_lp2);
        dividerBottom = div_body2;
        wrParent.addView(dividerBottom);

        // The dividers exist now, so this call styles them, unlike calls to setKeyBackground made
        // before loadContent.
        updateDividers(dividerTop, dividerBottom, getKeyBackgroundNewCopy());

        /************ Panel Button  */
        Drawable keyBackgroundMyLocal2 = getKeyBackgroundNewCopy();
        final RecyclerViewMyX recyclerView = this.recyclerViewMyKey;
        final OnSendKeyMe onSendKey1 = this.onSendKey;
        LinearLayout panel = new LinearLayout(context);
        // One listener serves every panel button; a null result leaves the buttons without a click
        // handler.
        View.OnClickListener listenerOnClickViewPanel = getListenerOnClickViewPanel(context, recyclerView, onSendKey1);

        // A new LinearLayout is horizontal by default, so the buttons sit side by side.
        panel.addView(
                getViewImage_Reversible(
                        context
                        , R.drawable.sym_9420tkb_setting2
                        , imageScaleForButton
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_SETTING
                        , keyBackgroundMyLocal2
                        , keyPressReverse
                )
        );

        panel.addView(
                getViewImage_WorkAround(
                        context
                        , onRequestLabelButtonPanel(BUTTON_PANEL_SETTING)
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_GROUP_A
                        , keyBackgroundMyLocal2
                        , true
                )
        );
        panel.addView(
                getViewImage_WorkAround(
                        context
                        , onRequestLabelButtonPanel(BUTTON_PANEL_GROUP_A)
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_GROUP_B
                        , keyBackgroundMyLocal2
                        , true
                )
        );
        panel.addView(
                getViewImage_WorkAround(
                        context
                        , onRequestLabelButtonPanel(BUTTON_PANEL_GROUP_B)
                        , 1
                        , listenerOnClickViewPanel
                        , BUTTON_PANEL_GROUP_C
                        , keyBackgroundMyLocal2
                        , true
                )
        );

        //hook for derived classes
        onPerformPanelAddButtonExtra(panel, listenerOnClickViewPanel, imageScaleForButton);

        //up down button
        onPerformPanelAddButtonUpDown(panel, listenerOnClickViewPanel, imageScaleForButton);

        // Buttons are now in order: setting, groups A to C, any extras from the hook, then up and
        // down. The field is assigned only now, so setKeyBackground sees them all.
        this.viewPanel = panel;
        LinearLayout.LayoutParams lp_panel2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 0
        );
        lp_panel2.weight = 1f;
        panel.setLayoutParams(lp_panel2);
        panel.setBackground(getKeyBackgroundNewCopy());
        wrParent.addView(panel);

        wrParent.requestLayout();

        // Data loads last, after the views exist, and is de-duplicated before it reaches the
        // recycler.
        List<T>[] datas = serializedFromFileWithDefault(context);
        performDeDup(datas);
        recyclerViewMyKey.setData(datas);

    }//loadContent

}//S9420_View_MyX
