/*
 * Keyboard-area message view that asks the user to grant missing permissions or, once none are
 * missing, to switch to another keyboard. setKBSkin_NightMode re-checks the missing permissions
 * and keeps needsPermission up to date. getMessageText reads that flag to choose both the Thai or
 * English text and the click listener, so a tap matches the message shown.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartano.android.tkb_components.PermissionRequesterHelper;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.List;

public class ThaiKeyboardViewNew_NeedPermission
    extends ThaiKeyboardViewNew_CheckDev
{
    public ThaiKeyboardViewNew_NeedPermission(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ThaiKeyboardViewNew_NeedPermission(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Starts true, so until the first check the permission text and listener are used.
     */
    private boolean needsPermission = true;
    private PermissionSettingsListener permissionClickListener = new PermissionSettingsListener();
    private InputMethodSelectorListener switchKeyboardClickListener = new InputMethodSelectorListener();

    @Override
    protected View createChildView(Context context)
    {
        // A no-op listener makes the child clickable from the start; getMessageText swaps in the
        // real action later.
        View childView = super.createChildView(context);

        childView.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
            }
        });

        return childView;
    }

    @Override
    protected String getMessageText(boolean isThai)
    {
        View childView = getChildView();

        final int id;
        if (needsPermission ) {
            childView.setOnClickListener(permissionClickListener);
            id = isThai ? R.string.msg_9420_need_more_permissons_th
                : R.string.msg_9420_need_more_permissons_en;

        }
        else {
            childView.setOnClickListener(switchKeyboardClickListener);
            id = isThai ? R.string.msg_switch_to_other_kb_th
                    : R.string.msg_switch_to_other_kb_en;
        }

        return getContext().getString(id);
    }

    @Override
    protected String getMessageUrl()
    {
        return null;
    }

    @Override
    public boolean setKBSkin_NightMode(boolean nightModeOn)
    {
        final boolean previousValue = needsPermission;

        // check whether need Permissions
        final List<String> listPermission = PermissionRequesterHelper.getListNoPermission(getContext());
        // A null or empty list means nothing is missing. Only when the flag flips, for example
        // from true to false after the user grants everything, is setLanguage called and false
        // returned without applying the skin. Calls where the flag is unchanged go on to the base
        // method.
        if (listPermission == null || listPermission.size() == 0)
            needsPermission = false;
        else
            needsPermission = true;

        if (previousValue != needsPermission) {
            final boolean isThai = UtilzTkb.getDialogLanguageIsThai(getContext());
            setLanguage(isThai);
            return false;
        }

        return super.setKBSkin_NightMode(nightModeOn);
    }

    /**
     * Static, so the listener holds no reference to the view; it opens the permission screen from
     * the clicked view's context.
     */
    private final static class PermissionSettingsListener
        implements OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            ActivitySetPermissions.setPermission(v.getContext());
        }
    }

    private final static class InputMethodSelectorListener
        implements OnClickListener
    {

        @Override
        public final void onClick(View v)
        {
            UtilzTkb.showInputMethodSelector(v.getContext());
        }
    }

}
