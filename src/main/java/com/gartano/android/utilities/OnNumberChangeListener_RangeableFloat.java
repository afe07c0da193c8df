/*
 * TextWatcher that keeps an editable decimal within [min, max]. It shows the integer part through
 * a DecimalFormat pattern, "#,###,##0" by default, and copies the fractional tail from the
 * processed text. beforeTextChanged records the edit position, the incoming length and the
 * replaced text. afterTextChanged has Utilz.processStingKeepDigitAndPeriodOnly rework a copy of
 * the text and report a decimal count, parses the result, and then accepts the edit, clamps the
 * value, or undoes the edit through restoreText. ignoreChange marks the watcher's own edits so the
 * re-entrant call they trigger returns at once, and each pass is logged at debug level while
 * PREFS_LOGD is true.
 */
package com.gartano.android.utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;



public final class OnNumberChangeListener_RangeableFloat implements  TextWatcher {

    private volatile StringBuilder         buffer     = new StringBuilder(10);
    private final     StringBuilder         tempBuffer = new StringBuilder(10);

    private final NumberFormat     format;
    private final float                   min;
    private final float                   max;
    private final Runnable                changedCallback;

    private int                           changeStart;
    private int                           lengthDelta;
    /**
     * Only the first processed value is clamped when it is out of range; later out-of-range values
     * are undone.
     */
    private boolean                       firstChange     = true;

    /**
     * Set in beforeTextChanged to the characters the edit replaces; empty when the edit only
     * inserts.
     */
    private String                        insertedText    = "";
    private final int                     decimalPlaces;
    private boolean                       ignoreChange    = false;

    public static   final boolean         PREFS_LOGD   = true;
    public   OnNumberChangeListener_RangeableFloat(final float aMax,final float aMin,final String aFormat,final int xDecimalPlaces)
    {
                                              max             = aMax;
                                              min             = aMin;
                                              decimalPlaces   = xDecimalPlaces;
          final String                        aFormat_NotNull = (aFormat==null || aFormat.length()==0) ? "#,###,##0" : aFormat;
                                              format          =  new DecimalFormat(aFormat_NotNull) ;
                                              changedCallback = null;
    }
    public   OnNumberChangeListener_RangeableFloat(final float aMax, final float aMin, final String aFormat,final int xDecimalPlaces,final Runnable xChangedCallback)
    {
                                              max             = aMax;
                                              min             = aMin;
                                              decimalPlaces   = xDecimalPlaces;
          final String                        aFormat_NotNull = (aFormat==null || aFormat.length()==0) ? "#,###,##0" : aFormat;
                                              format          =  new DecimalFormat(aFormat_NotNull) ;

                                              changedCallback = xChangedCallback;
    }



    /**
     * Locked on the Editable. If the field is now empty, the replaced text is appended back. If
     * the change start lies at or past the end, the replaced text is appended back. The end of the replaced range is
     * clamped to the current length.
     */
    private void restoreText(final Editable e)
    {
       synchronized (e)
       {
            // On the path where nothing is appended, ignoreChange is reset, because no edit
            // happens to trigger the re-entrant call that would otherwise clear it.
            if (e.length()==0)
            {
                 if (insertedText.length()>0)   e.append(insertedText);
                return;
            }         else
                  if (changeStart>=e.length()) { if (insertedText.length()>0) e.append(insertedText); else ignoreChange = false; return; }
                                               // Math.min keeps the end inside the text, e.g. start
                                               // 3 with lengthDelta 4 on a 5-character text
                                               // replaces [3,5).
                                               e.replace(changeStart, Math.min( e.length(), changeStart + lengthDelta), insertedText, 0, insertedText.length());

       }
    }

    @Override public final void afterTextChanged(final Editable e)
    {
                                  if (ignoreChange){ ignoreChange = false;
                                       return;
                                                   }
                                                // Empty text only runs the callback; the callback
                                                // also runs after each accepted change below.
                                                if (e.length() == 0) { if (changedCallback!=null) changedCallback.run(); return; }

                                                final String  input  = e.toString();
                                                final String  output;
                                                float         inAllF;
                                                boolean       clamped = false;
                                                final int     currentDecimalPlace;
                                                try
                                                    {
                                                        tempBuffer.setLength(0);
                                                        tempBuffer.append(input);
                                                        currentDecimalPlace = Utilz.processStingKeepDigitAndPeriodOnly(tempBuffer, decimalPlaces);
                                                        output              = tempBuffer.toString();
                                                        // A decimal count of 0 leaves the last character of
                                                        // output out of the parse, so output "12." with
                                                        // count 0 parses "12"; any other count parses the
                                                        // whole output.
                                                        inAllF              =  (currentDecimalPlace == 0) ? Float.valueOf(output.substring(0, output.length() - 1))
                                                                                                          : Float.valueOf(output);
                                                    } catch (NumberFormatException ex)
                                                    {
                                                         // A parse failure is logged and the edit is undone.
                                                         if (PREFS_LOGD) Log.d("9421","OnNumberChangeListener_RangeableFloat() e=[" + ex.getLocalizedMessage() + "].. (Exception)");
                                                         ignoreChange   = true;
                                                         restoreText(e);
                                                        return;
                                                    }


                                                // Example with max 100 and min 0: a first value of
                                                // 250 is shown as "100" with no decimals, while
                                                // later out-of-range values are undone.
                                                if (inAllF  >  max  || inAllF    <  min)
                                                {
                                                        if (!firstChange)
                                                        {
                                                                   ignoreChange = true;
                                                                   restoreText(e);
                                                                   return;
                                                        }
                                                        firstChange = false;
                                                        inAllF   =  (inAllF > max ?   max : min);
                                                        clamped  = true;
                                                }

                                                firstChange = false;

                                                // The cast truncates toward zero, so the integer
                                                // part is never rounded up: 1234.9 formats as
                                                // "1,234" with the default pattern. Values beyond
                                                // the int range saturate at Integer.MAX_VALUE.
                                                final String ka2s       =  format.format((int)inAllF);


if (PREFS_LOGD) Log.d("9421","OnNumberChangeListener_RangeableFloat() s=[" + e.toString()+ "]"
                                  + ", formated=[" + ka2s+ "]"
                                  + ", output=[" + output+ "]"
                                  + ", currentDecimalPlace=[" + currentDecimalPlace+ "]"
        + ".....");

                                                // When a decimal count n of 0 or more is reported
                                                // and no clamp happened, the last n+1 characters of
                                                // output are appended. For example, output "1234.56"
                                                // with n = 2 gives "1,234" + ".56" = "1,234.56", and
                                                // n = 0 keeps only the last character. A negative
                                                // count or a clamp shows the integer part alone.
                                                final String kas        =  (currentDecimalPlace >= 0 && !clamped) ?
                                                                                   ka2s + output.substring( output.length() - (currentDecimalPlace  + 1), output.length())
                                                                                     :
                                                                                   ka2s;

                                                // Rewriting only when the text differs stops the
                                                // re-entrant calls from looping.
                                                if (input.compareTo(kas)!=0)
                                                {
                                                       ignoreChange = true;
                                                       e.clear();
                                                       e.append(kas);
                                                }

                                                if (changedCallback!=null) changedCallback.run();
    }
        @Override public final void beforeTextChanged(final CharSequence s,final int start, final int count,final int after)
                                {
                                                changeStart  = start;
                                                lengthDelta  = after;
                                            // A count of 0 (a pure insertion) leaves insertedText
                                            // empty, so restoreText then only deletes the new
                                            // span.
                                            insertedText = count > 0 ? s.subSequence(start, start + count).toString() : "";
                                }

        @Override public final void onTextChanged(CharSequence s, int start, int before, int count)
                                {



                                }

}
