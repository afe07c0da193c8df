/*
 * Date picker variant whose locale and Buddhist-era year choice follow Localized9420's current
 * setting instead of the DatePicker9420X defaults. Both overrides act only when the caller asks
 * for the current or Buddhist form; otherwise the year stays non-Buddhist and the locale is
 * cLocaleUS.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.util.AttributeSet;

import com.gartano.android.utilities.Localized9420;

import java.util.Locale;

public abstract class DatePicker9420X_Localized extends DatePicker9420X {
    public static final boolean PREFS_LOGD     = false;

    String moduleCode = "9442" ;


    public DatePicker9420X_Localized(Context context) {
        super(context);
    }

    public DatePicker9420X_Localized(Context context, String caller) {
        super(context, caller);
    }

    public DatePicker9420X_Localized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePicker9420X_Localized(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean shouldShowYearBuddhist( boolean asBuddhist ) {
        // A false request is returned unchanged; only a true request is checked against the
        // localized setting.
        if (asBuddhist) {
            // Override with Localized.current
            boolean isBE = Localized9420.isYear_Buddhist(asBuddhist);
            return isBE;
        }
        return asBuddhist;
    }

    @Override
    protected Locale getLocale( boolean asCurrent ) {
        if ( asCurrent ) {
            // Override with Localized.current
            Locale currLocale   = Localized9420.getCurrent();
            // A null current locale falls back to cLocaleTH.
            if (null == currLocale)
                currLocale = cLocaleTH;
            return currLocale;
        }
        return cLocaleUS;
    }




}
