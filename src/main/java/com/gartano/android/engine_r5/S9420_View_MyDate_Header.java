/*
 * Builds a date-stepping header whose seven buttons accumulate a signed millisecond offset in
 * dataOutput: plus or minus 30 days, 7 days or 1 day, plus a reset button. Each step button
 * changes the offset and then posts a deferred update through lazyUpdate. The reset button instead
 * asks the listener to reset and clears the offset at once. sendUpdate splits the accumulated
 * offset into whole 30-day units, reported as calendar months, and a leftover reported as raw
 * milliseconds, then clears it.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public class S9420_View_MyDate_Header extends S9420_View_MyTime_Header {
    /**
     * Fixed 86,400,000 ms per day; the month step is treated as exactly 30 of these days.
     */
    public static final long DURATION_DAY_MILLIS=24*60*60*1000L;
    public static final long DURATION_7DAY_MILLIS=7*DURATION_DAY_MILLIS;
    public static final long DURATION_30DAY_MILLIS=30*DURATION_DAY_MILLIS;

    public S9420_View_MyDate_Header(Context context) {
        super(context);
    }

    public S9420_View_MyDate_Header(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public S9420_View_MyDate_Header(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAddButton(Context context, LinearLayout panel_Right) {
        // Button positions 0 to 5 must match the branches in onButtonPanelClicked: even positions
        // subtract and odd positions add.
        panel_Right.addView(getButton(context, 0, "-m", 1));
        panel_Right.addView(getButton(context, 1, "+m", 1));
        panel_Right.addView(getButton(context, 2, "-7", 1));
        panel_Right.addView(getButton(context, 3, "+7", 1));
        panel_Right.addView(getButton(context, 4, "-1", 1));
        panel_Right.addView(getButton(context, 5, "+1", 1));

        // Stored in the field so onButtonPanelClicked can tell the reset button apart from the
        // step buttons.
        positionButtonReset = 6;
        panel_Right.addView(getButton(context, positionButtonReset, "0", 1));
    }

    @Override
    protected void onButtonPanelClicked(int position) {
        // Reset returns early, so no deferred update is posted for it.
        if (position==positionButtonReset){
            if (onDateTimeChangedListener != null){
                onDateTimeChangedListener.onRequestReset();
            }
            resetOutput();
            return;
        }

        if (position==0){
            dataOutput -= DURATION_30DAY_MILLIS;
        }else if(position==1){
            dataOutput += DURATION_30DAY_MILLIS;
        }else if(position==2){
            dataOutput -= DURATION_7DAY_MILLIS;
        }else if(position==3){
            dataOutput += DURATION_7DAY_MILLIS;
        }else if(position==4){
            dataOutput -= DURATION_DAY_MILLIS;
        }else if(position==5){
            dataOutput += DURATION_DAY_MILLIS;
        }
        lazyUpdate.postUpdate();
    }

    @Override
    public void sendUpdate() {
        // dataOutput -- time in millis
        if (onDateTimeChangedListener != null){
            // Example: an offset of 37 days gives delta 37/30 = 1 month, and a leftover of 7 days
            // in ms. For -37 days, integer division truncates toward zero, giving -1 month and -7
            // days.
            if (Math.abs(dataOutput) >= DURATION_30DAY_MILLIS) {
                int delta = (int) (dataOutput / DURATION_30DAY_MILLIS);

                onDateTimeChangedListener.onDateAjusted(Calendar.MONTH, delta);
            }
            long modulo = dataOutput % DURATION_30DAY_MILLIS;
            // Skips the duration callback when the offset is an exact multiple of 30 days.
            if (Math.abs(modulo) > 0) {
                onDateTimeChangedListener.onDateAjusted(modulo);
            }

            // Clears only when a listener exists; with no listener the offset keeps accumulating.
            resetOutput();
        }

    }
}
