package com.gartano.android.widgetX;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * The date picker of the widget set; subclasses choose the year era and the locale it is shown in.
 */
public abstract class DatePicker9420X extends DatePicker {
    public static final Locale cLocaleTH = new Locale("th", "TH");
    public static final Locale cLocaleUS = Locale.US;

    String caller;

    public DatePicker9420X(Context context) {
        super(context);
    }

    public DatePicker9420X(Context context, String caller) {
        super(context);
        this.caller = caller;
    }

    public DatePicker9420X(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePicker9420X(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected boolean shouldShowYearBuddhist( boolean asBuddhist ) {
        return asBuddhist;
    }

    protected Locale getLocale( boolean asCurrent ) {
        return asCurrent ? Locale.getDefault() : cLocaleUS;
    }
}
