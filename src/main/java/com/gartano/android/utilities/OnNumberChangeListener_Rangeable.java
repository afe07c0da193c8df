/*
 * TextWatcher that keeps an editable number within [min, max] and rewrites it in a DecimalFormat
 * pattern, using "#,###,##0" when no pattern is given. beforeTextChanged records where the edit
 * lands, how long the new text is and which text it replaces. afterTextChanged then processes and
 * parses the text, and either accepts it, clamps it, or undoes the edit by putting the replaced
 * text back. The ignoreChange flag marks the watcher's own edits so that the re-entrant
 * afterTextChanged call they cause returns at once.
 */
package com.gartano.android.utilities;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;
import java.text.NumberFormat;


public final class OnNumberChangeListener_Rangeable implements  TextWatcher {

    private final StringBuilder          buffer          = new StringBuilder(10);
    private final NumberFormat   format;
    private final float                  min;
    private final float                  max;
    private final Runnable               emptyCallback;

    private int                          lastStart;
    private int                          lastCount;
    /**
     * True until the first non-empty text is processed; only that first out-of-range value is
     * clamped, and later ones are rejected and undone.
     */
    private boolean                      firstChange     = true;
    private String                       previousText    = "";
    private boolean                      ignoreChange    = false;
    public   OnNumberChangeListener_Rangeable(final float aMax,final float aMin,final String aFormat)
    {
                                              max           = aMax;
                                              min           = aMin;
                                              format        = (aFormat==null || aFormat.length()==0) ? new DecimalFormat("#,###,##0") : new DecimalFormat(aFormat);
                                              emptyCallback = null;
    }
    public   OnNumberChangeListener_Rangeable(final float aMax, final float aMin, final String aFormat,final Runnable xEmptyCallback)
    {
                                              max           = aMax;
                                              min           = aMin;
                                              format        = (aFormat==null || aFormat.length()==0) ? new DecimalFormat("#,###,##0") : new DecimalFormat(aFormat);
                                              emptyCallback = xEmptyCallback;
    }

    /**
     * Replaces the newly inserted span [lastStart, lastStart+lastCount) with the text it replaced,
     * undoing the last edit. Example: typing "5" at the end of "1,000" records start 5, length 1
     * and previous text "", so the replace removes the "5".
     */
    private void restoreText(final Editable e)
    {
                e.replace(lastStart,lastStart + lastCount,previousText,0,previousText.length());
    }
    @Override public final void afterTextChanged(final Editable s)
                                {
                                                if (ignoreChange){ ignoreChange = false; return; }
                                                // Empty text is left as is and only the callback
                                                // runs; the callback also runs after each accepted
                                                // change below.
                                                if (s.length() == 0) { if (emptyCallback!=null) emptyCallback.run(); return; }

                                                float krh;

                                                try
                                                {
                                                     buffer.setLength(0);
                                                     buffer.append(s.toString());
                                                     Utilz.processStingKeepDigitAndPeriodOnly(buffer,false);
                                                           // A value Float cannot parse, such as an empty
                                                           // buffer after processing, raises
                                                           // NumberFormatException, and the edit is then
                                                           // undone.
                                                           krh =  Float.valueOf(buffer.toString());
                                                } catch (NumberFormatException ex)
                                                {
                                                    ignoreChange   = true;
                                                    restoreText(s);
                                                    return;
                                                }

                                                // Example with max 1000 and min 0: a first value of
                                                // 1500 becomes 1000 and is shown as "1,000", while a
                                                // later edit that gives 1500 is undone instead.
                                                if (krh  > max  || krh < min)
                                                {
                                                        if (!firstChange)
                                                        {
                                                                   ignoreChange = true;
                                                                   restoreText(s);
                                                                   return;
                                                        }
                                                        firstChange = false;
                                                        krh   =  (krh > max ?   max : min);
                                                }

                                                firstChange = false;

                                                final String ka2s = s.toString();
                                                // format(float) widens the value to double, and the
                                                // default pattern rounds the fraction away, e.g.
                                                // 12.7 becomes "13". The text is rewritten only when
                                                // the formatted form differs, which keeps the
                                                // re-entrant calls from looping.
                                                final String kas  = format.format(krh);
                                                if (kas.compareTo(ka2s)!=0)
                                                {
                                                       ignoreChange = true;
                                                       s.clear();
                                                       s.append(kas);
                                                }

                                                if (emptyCallback!=null) emptyCallback.run();
                                }
        @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after)
                                {
                                                // lastCount takes 'after', the length of the
                                                // incoming text, while previousText holds the
                                                // 'count' characters about to be replaced;
                                                // restoreText needs both to undo the edit.
                                                lastStart    = start;
                                                lastCount    = after;
                                                previousText = s.subSequence(start, start+count).toString();
                                }
        @Override public final void onTextChanged(CharSequence s, int start, int before, int count)
                                {
                                }

}
