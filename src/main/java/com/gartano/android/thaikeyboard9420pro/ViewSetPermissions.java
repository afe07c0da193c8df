/*
 * Permission screen view whose message describes, in Thai or English, the permissions in the list
 * last passed to setListNoPermissions. Its text is sized by DimenX's suggestion and it has no
 * link.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.util.AttributeSet;

import com.gartano.android.tkb_components.PermissionRequesterHelper;
import com.gartano.android.utilities.DimenX;

import java.util.List;

public class ViewSetPermissions
        extends ThaiKeyboardViewNew_CheckDev
{
    public ViewSetPermissions(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ViewSetPermissions(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Null until setListNoPermissions is called; getMessageText passes it on as is.
     */
    private List<String> listNoPermissions;

    @Override
    protected float getTextSize()
    {
        float textSize = DimenX.dimen_GetTextSizeSuggested(getContext());

        return textSize;
    }

    @Override
    protected String getMessageText(boolean isThai)
    {
        return PermissionRequesterHelper.getDescriptivePermissionReason(this.getContext(), listNoPermissions, isThai);
    }

    @Override
    protected String getMessageUrl()
    {
        return null;
    }

    /**
     * Only stores the list; the text is built from it whenever getMessageText is next called.
     */
    public void setListNoPermissions(List<String> listNoPermissions)
    {
        this.listNoPermissions = listNoPermissions;
    }
}
