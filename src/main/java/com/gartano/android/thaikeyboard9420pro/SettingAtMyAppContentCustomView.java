/*
 * Settings panel content for a list of app entries, built on the shared key-content view. The base
 * class asks this subclass for a presenter, an adapter delegate and a group click listener. The
 * adapter delegate reports item gestures to AppItemClickListener, which casts each item and
 * forwards it to the presenter. Group headers here are image views whose height, padding and
 * picture are set in styleGroupView.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.gartano.android.tkb_components.TokenAtMyApp;
import com.gartano.android.tkb_components.TokenAtMyKey;

import java.util.List;

final class SettingAtMyAppContentCustomView extends SettingAtMyKeyContentCustomView {
    public SettingAtMyAppContentCustomView(@NonNull Context context) {
        super(context, (byte) 0);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected SettingAtMyXContentCustomViewPresenter createPresenter(SettingAtMyKeyContentCustomViewView view) {
        // The presenter made here is the one AppItemClickListener reaches through the inherited
        // presenter field.
        return new SettingAtMyAppContentCustomViewPresenter(view);
    }

    /**
     * Every callback casts the untyped item to TokenAtMyApp, so the adapter must hand only such
     * items here; anything else throws ClassCastException.
     */
    private final class AppItemClickListener extends SettingAtMyKeyContentAdapterDelegate_Variant.OnItemClickListener {
        @Override
        public void onDragEnd2(int from, int to) {
            presenter.onDragEnd(from, to);
        }

        @Override
        public void onEdit(Context context, Object appAsObject) {
            TokenAtMyApp appAt = (TokenAtMyApp) appAsObject;
            presenter.editItem(context, appAt);
        }

        @Override
        public void onMoveUp(Object appAsObject) {
            TokenAtMyApp appAt = (TokenAtMyApp) appAsObject;
            presenter.moveUpItem(appAt);
        }

        @Override
        public void onDelete(Object appAsObject) {
            TokenAtMyApp appAt = (TokenAtMyApp) appAsObject;
            // Delete and add use this view's own context, while onEdit uses the context the
            // adapter passes in.
            presenter.deleteItem(SettingAtMyAppContentCustomView.this.getContext(), appAt);
        }

        @Override
        public void onAdd(Object appAsObject) {
            TokenAtMyApp appAt = (TokenAtMyApp) appAsObject;
            presenter.addItemEmpty(SettingAtMyAppContentCustomView.this.getContext(), appAt);
        }
    }

    private final class AppGroupClickListener extends OnGroupClickListener {
        @Override
        public void onClick(View groupView) {
            super.onClick(groupView);
        }
    }

    @Override
    protected void styleGroupView(int i, View groupView, float groupNameFontSize) {
        // Null and non-image group views are left untouched. Height is 2.5 times the font size,
        // truncated; a 16 px font gives 40 px height and 4 px top and bottom padding, and the
        // existing left and right padding is kept.
        if (groupView == null) return;
        if (!(groupView instanceof ImageView)) return;
        ImageView iv = (ImageView) groupView;

        int groupHeight = (int) (groupNameFontSize * 2.5f);
        // The view must already have layout params, since they are changed in place rather than
        // replaced.
        iv.getLayoutParams().height = groupHeight;

        // padding values are in pixels
        int groupPaddingTop = groupHeight / 10;
        iv.setPadding(iv.getPaddingLeft(), groupPaddingTop
                , iv.getPaddingRight(), groupPaddingTop
        );

        int resId;

        getContext();
        // Group index 1 shows the select-all preview picture; every other index shows the select
        // preview.
        resId = (i == 1) ? (R.drawable.sym_textselection_selectall_preview)
                : (R.drawable.sym_textselection_select_preview);
        iv.setImageResource(resId);
    }

    @Override
    protected void inflateGroupPanel(View groupPanel) {
        if (groupPanel == null) return;

        // The panel must contain this stub. Once inflated, a stub leaves the hierarchy, so a
        // second call on the same panel finds null.
        ViewStub stub = (ViewStub) groupPanel.findViewById(R.id.stub_atmyapp_group_panel);
        stub.inflate();
    }

    @Override
    public void onBeforeGroupChanged(int i, int state) {

    }

    @Override
    public void showEditPanel(int yPosition, String label, String name) {
    }

    @Override
    public final void setContent(List... lists) {
        super.setContent(lists);
    }

    @Override
    public final List<TokenAtMyKey>[] getContent() {
        return super.getContent();
    }

    @Override
    protected final OnGroupClickListener createGroupClickListener() {
        return new AppGroupClickListener();
    }

    @Override
    protected final SettingAtMyKeyContentAdapterDelegate_Variant createAdapterDelegate() {
        SettingAtMyKeyContentAdapterDelegate_Variant.OnItemClickListener appItemClickListener = new AppItemClickListener();
        return new SettingAtMyAppContentAdapterDelegate(getContext(), appItemClickListener);
    }
}
