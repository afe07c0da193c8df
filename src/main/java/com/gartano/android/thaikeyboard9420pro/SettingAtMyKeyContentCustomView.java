/*
 * A settings panel that edits lists of `TokenAtMyKey` entries split into three groups, A, B and C.
 * It switches between a vertical list panel and an edit panel with title and content fields. It
 * acts as the view for a presenter created first in `initView`. Row buttons reach the presenter
 * through `KeyItemClickListener`, and the presenter calls back through the
 * `SettingAtMyKeyContentCustomViewView` methods to refresh the adapter or swap panels. Group tab
 * taps go through `OnGroupClickListener` to the presenter and an optional `GroupChangeListener`.
 * Rows can be reordered by an `ItemTouchHelper` drag, and night mode recolours the tabs, the list
 * background and the adapter delegate.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.tkb_components.helper.SimpleItemTouchHelperCallback;

import java.util.List;

class SettingAtMyKeyContentCustomView extends FrameLayout implements SettingAtMyKeyContentCustomViewView
{
    /**
     * Created in `initView`; `setGroupChangeListener` relies on it already existing.
     */
    private OnGroupClickListener groupClickListener;
    RecyclerView recyclerView;
    protected ItemTouchHelper.Callback touchCallback;
    SettingAtMyKeyContentAdapterDelegate_Variant adapterDelegate;
    LinearLayout recyclerContainer;
    LinearLayout editContainer;
    View okButton;
    protected GroupChangeListener groupChangeListener;
    SettingAtMyXContentCustomViewPresenter presenter;
    boolean editModeActive = false;

    /**
     * The byte-taking constructor delegates here, so every instance runs `initView` exactly once.
     */
    public SettingAtMyKeyContentCustomView(@NonNull Context context)
    {
        super(context, null, 0);
        initView(context);
    }

    void initView(Context ctx)
    {
        // The presenter is built before inflation so the button and group listeners set up below
        // can use it. `createPresenter` runs from the constructor, so an override sees its own
        // subclass fields not yet initialised.
        this.presenter = createPresenter((SettingAtMyKeyContentCustomViewView)this);

        // With `attachToRoot` true, `inflate` returns this view itself, so `v.findViewById`
        // searches the layout just attached here.
        View v = LayoutInflater.from(ctx).inflate(R.layout.atmykey_setting, this, true);
        // Must run before the group panel is looked up further down, because that panel only
        // exists once its stub has been inflated.
        inflateGroupPanel(v);

        this.recyclerContainer = v.findViewById(R.id.my_recycler_view_container);
        this.editContainer = v.findViewById(R.id.my_edit_view_container);

        this.recyclerView = v.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // The adapter and this view share the same delegate, so `setNightMode` on the delegate
        // changes how later rows are created.
        adapterDelegate = createAdapterDelegate();
        KeyContentAdapter adapter = new KeyContentAdapter(adapterDelegate);
        recyclerView.setAdapter(adapter);

        View buttonCancel = v.findViewById(R.id.button_cancel);
        if (buttonCancel != null)
        {
            buttonCancel.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Cancel just returns to the list panel and discards whatever was typed.
                    presenter.cancelEditMode();
                }
            });
        }

        this.okButton = v.findViewById(R.id.button_ok);
        if (okButton != null)
        {
            okButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.cancelEditMode();
                    // The row index comes from the OK button's tag, stored by `showEditPanel`.
                    // Without an `Integer` tag, the edit panel closes but nothing is saved.
                    if (v.getTag() == null || !(v.getTag() instanceof Integer)) return;
                    int itemPosition = (int) v.getTag();
                    // The typed title and content become a new token that replaces the row at
                    // `itemPosition`; only that row is then refreshed.
                    EditText editTitle = findViewById(R.id.edit_title);
                    EditText editContent = findViewById(R.id.edit_content);
                    ((SettingAtMyKeyContentCustomViewPresenter) presenter).updateItem(itemPosition, editTitle.getText().toString(), editContent.getText().toString());
                    recyclerView.getAdapter().notifyItemChanged(itemPosition);
                }
            });
        }

        // `setLongPressDragEnabled` casts `touchCallback` back to `SimpleItemTouchHelperCallback`,
        // so this field must keep holding that type.
        touchCallback = new SimpleItemTouchHelperCallback(adapter, true, false);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        groupClickListener = createGroupClickListener();
        Resources r = getResources();
        // These tags must be read before the styling loop below, because `styleGroupView` assigns
        // them to the tabs and `OnGroupClickListener` matches taps against them.
        tagGroupA = r.getString(R.string.tag_atmyx_group_a);
        tagGroupB = r.getString(R.string.tag_atmyx_group_b);
        tagGroupC = r.getString(R.string.tag_atmyx_group_c);

        // Hook for subclasses. It runs after the list, buttons and drag helper are ready, but
        // before the group tabs are styled.
        onViewReady();

        // style the GroupView
        ViewGroup groupPanel = recyclerContainer.findViewById(R.id.atmyx_group_panel);
        Context ctx2 = getContext();
        // A throwaway `TextView` supplies the platform default size, which is enlarged by 15
        // percent, e.g. 40 px becomes 46 px.
        TextView tv = new TextView(ctx2);
        float textSize = tv.getTextSize();
        textSize *= 1.15f;

        int length = groupPanel.getChildCount();
        // Every child gets the group click listener, but only `TextView` children get the size, a
        // letter label and a tag.
        for (int i = 0; i < length; i++)
        {
            View v2 = groupPanel.getChildAt(i);
            v2.setOnClickListener(groupClickListener);
            if (v2 instanceof TextView)
                UtilzTkb.setTextView_TextSizeExact((TextView)v2, textSize);
            styleGroupView(i, v2, textSize);
        }
    }

    protected SettingAtMyXContentCustomViewPresenter createPresenter(SettingAtMyKeyContentCustomViewView view)
    {
        return new SettingAtMyKeyContentCustomViewPresenter(view);
    }

    protected void onViewReady()
    {
        // this method needs override, if need.
    }

    private String tagGroupA;
    private String tagGroupB;
    private String tagGroupC;

    public final void setGroupActive(int groupIndex)
    {
        presenter.setGroupActive(groupIndex);
    }

    /**
     * Index 0 becomes "A" and index 1 "B"; any other index becomes "C" with the C tag. The tag is
     * what `OnGroupClickListener` later compares.
     */
    protected void styleGroupView(int index, View child, float textSize)
    {
        if (child == null || !(child instanceof TextView)) return;
        TextView tv = (TextView)child;
        String tag = tagGroupA;
        if (index == 0)
        {
            tv.setText("A");
            tag = tagGroupA;
        } else if (index == 1)
        {
            tv.setText("B");
            tag = tagGroupB;
        } else
        {
            tv.setText("C");
            tag = tagGroupC;
        }
        tv.setTag(tag);
    }

    protected void inflateGroupPanel(View rootView)
    {
        if (rootView == null) return;
        // The inflated layout must contain this stub. A subclass can override the method to build
        // a different group panel.
        ViewStub view = rootView.findViewById(R.id.stub_atmyx_group_panel);
        view.inflate();
    }

    /*package*/ interface GroupChangeListener
    {
        /**
         * Called by `OnGroupClickListener` with 0, 1 or 2, after the presenter has already
         * switched groups.
         */
        void onGroupChanged(int newGroupIndex);

        /**
         * Receives 0 when the list panel is shown and 4 when the edit panel is shown.
         */
        void onModeChanged(int newMode);
    }

    /**
     * Stored in two places: here for mode changes, and in the click listener for group changes.
     */
    public final void setGroupChangeListener(GroupChangeListener listener)
    {
        groupChangeListener = listener;
        groupClickListener.setOnGroupChangeListener(groupChangeListener);
        return;
    }

    /**
     * Only `TextView` tabs and the list container are recoloured here. Row colours come from the
     * delegate and apply to rows it creates afterwards.
     */
    final void setNightMode(boolean nightMode)
    {
        int textColor = nightMode ? Color.WHITE : Color.BLACK;

        ViewGroup groupPanel = recyclerContainer.findViewById(R.id.atmyx_group_panel);
        int length = groupPanel.getChildCount();
        for (int i = 0; i < length; i++)
        {
            View myView = groupPanel.getChildAt(i);
            if (myView instanceof TextView)
                ((TextView)myView).setTextColor(textColor);
        }
        int bgColor = nightMode ? Color.BLACK : Color.WHITE;
        ColorDrawable cd2 = new ColorDrawable(bgColor);
        recyclerContainer.setBackground(cd2);

        adapterDelegate.setNightMode(nightMode);
    }

    public SettingAtMyKeyContentCustomView(@NonNull Context context, byte unused)
    {
        this(context);
    }

    /**
     * One list per group, in A, B, C order; the presenter keeps its own copies.
     */
    public void setContent(List<TokenAtMyKey>... groups)
    {
        presenter.setContent(getContext(), groups);
    }

    protected OnGroupClickListener createGroupClickListener()
    {
        return new OnGroupClickListener();
    }

    /**
     * `currentGroup` starts at 0 and is updated only by `onGroupChange`.
     */
    protected class OnGroupClickListener implements OnClickListener
    {
        protected GroupChangeListener onGroupChangeListener;
        int currentGroup = 0;

        @Override
        public void onClick(View v)
        {
            // An unknown tag leaves `newGroup` unchanged, and so does tapping the tab that is
            // already active; neither case fires a change.
            if (v.getTag() == null || !(v.getTag() instanceof String)) return;
            String tag = (String)v.getTag();
            int newGroup = currentGroup;
            if (tagGroupC.compareTo(tag) == 0)
            {
                newGroup = 2;
            } else if (tagGroupB.compareTo(tag) == 0)
            {
                newGroup = 1;
            } else if (tagGroupA.compareTo(tag) == 0)
            {
                newGroup = 0;
            }
            if (currentGroup != newGroup)
            {
                onGroupChange(newGroup);
            }
        }

        /**
         * Order matters: the presenter switches the list first, then the listener is told, and
         * only then is `currentGroup` updated.
         */
        protected void onGroupChange(int newGroupIndex)
        {
            setGroupActive(newGroupIndex);
            if (onGroupChangeListener != null)
                onGroupChangeListener.onGroupChanged(newGroupIndex);
            currentGroup = newGroupIndex;
        }

        public void setOnGroupChangeListener(GroupChangeListener listener)
        {
            this.onGroupChangeListener = listener;
        }
    }
    /* end: group */

    public final void setLongPressDragEnabled(boolean b)
    {
        ((SimpleItemTouchHelperCallback)touchCallback).setIsLongPressDragEnabled(b);
    }

    /**
     * Wires the default row delegate to `KeyItemClickListener`, so row button taps reach this
     * view's presenter.
     */
    protected SettingAtMyKeyContentAdapterDelegate_Variant createAdapterDelegate()
    {
        return new SettingAtMyKeyContentAdapterDelegate(new KeyItemClickListener());
    }

    public List<TokenAtMyKey>[] getContent()
    {
        // The presenter returns copies of the groups with blank placeholder rows left out.
        return presenter.getContent(getContext());
    }

    public List<TokenAtMyKey>[] getEditedContent()
    {
        return presenter.getContent(getContext());
    }

    /**
     * Mode 0 is the list panel, the mode that GroupChangeListener.onModeChanged reports for it.
     */
    public void setMode(int mode)
    {
        // Any value other than 0 is ignored.
        if (mode == 0) presenter.cancelEditMode();
    }

    @Override
    public void notifyDataSetChanged()
    {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifyItemInserted(int position)
    {
        recyclerView.getAdapter().notifyItemInserted(position);
    }

    @Override
    public void notifyItemMoveUp(int position)
    {
        // Moving position 3 up, for example, becomes `notifyItemMoved(2, 3)`.
        recyclerView.getAdapter().notifyItemMoved(position - 1, position);
    }

    @Override
    public void notifyItemRemoved(int position)
    {
        recyclerView.getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount)
    {
        recyclerView.getAdapter().notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onBeforeGroupChanged(int from, int to)
    {
    }

    @Override
    public void showList(List list)
    {
        // Relies on the adapter being the `KeyContentAdapter` installed in `initView`.
        KeyContentAdapter adapter = (KeyContentAdapter)recyclerView.getAdapter();
        adapter.setContent(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showListPanel(boolean shouldNotifyItemChanged, int position)
    {
        // Reports mode 0 before the panels swap.
        if (groupChangeListener != null)
            groupChangeListener.onModeChanged(0);
        recyclerContainer.setVisibility(VISIBLE);
        editContainer.setVisibility(GONE);
        // Refreshes the edited row, then hides the soft keyboard that `showEditPanel` forced open.
        if (shouldNotifyItemChanged) recyclerView.getAdapter().notifyItemChanged(position);
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void showEditPanel(int index, String keySubject, String keyContent)
    {
        if (groupChangeListener != null)
            groupChangeListener.onModeChanged(4);
        recyclerContainer.setVisibility(GONE);
        editContainer.setVisibility(VISIBLE);
        EditText editTitle = findViewById(R.id.edit_title);
        EditText editContent = findViewById(R.id.edit_content);
        editTitle.setText(keySubject);
        editTitle.requestFocus();
        editContent.setText(keyContent);
        // Stores the row index on the OK button, where its click handler reads it back to know
        // which row to update.
        okButton.setTag(index);
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the focused title field can be typed into at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static final class KeyContentAdapter extends SettingAtMyXContentAdapter
    {
        public KeyContentAdapter(SettingAtMyKeyContentAdapterDelegate_Variant adapterDelegate)
        {
            super(adapterDelegate);
        }
    }

    /**
     * Each callback casts the row item to `TokenAtMyKey` and passes it to the matching presenter
     * action. Delete and add use this view's context, while edit uses the context of the tapped
     * view.
     */
    private final class KeyItemClickListener extends SettingAtMyKeyContentAdapterDelegate_Variant.OnItemClickListener
    {
        @Override
        public final void onDragEnd2(int from, int count)
        {
            presenter.onDragEnd(from, count);
        }

        @Override
        public final void onEdit(Context context, Object object)
        {
            TokenAtMyKey token = (TokenAtMyKey)object;
            presenter.editItem(context, token);
        }

        @Override
        public final void onMoveUp(Object object)
        {
            TokenAtMyKey token = (TokenAtMyKey)object;
            presenter.moveUpItem(token);
        }

        @Override
        public final void onDelete(Object object)
        {
            TokenAtMyKey token = (TokenAtMyKey)object;
            presenter.deleteItem(getContext(), token);
        }

        @Override
        public final void onAdd(Object object)
        {
            TokenAtMyKey token = (TokenAtMyKey)object;
            presenter.addItemEmpty(getContext(), token);
        }
    }
} // end class: SettingAtMyKeyContentCustomView
