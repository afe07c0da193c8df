/*
 * Shows a bar of buttons that nudge a time offset by ±1 second, minute or hour, or reset it, above
 * a thin divider line. A click reaches ButtonClickListener, which reads the button's Integer tag
 * and passes it to onButtonPanelClicked; that method adds to or subtracts from dataOutput and asks
 * LazyUpdate to deliver later. LazyUpdate waits 350 ms after the last click, then calls
 * sendUpdate, which hands the summed offset to the listener and sets it back to zero.
 * setBackground recolours each button and the divider from the given drawable.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;

public class S9420_View_MyTime_Header extends LinearLayout {
    /**
     * One hour in milliseconds (60 × 60 × 1000), added or subtracted by the ±h buttons.
     */
    protected static final long DURATION_HOUR_MILLIS = 3600000;
    protected S9420_View_MyDate_WithInterface.OnDateTimeChanged onDateTimeChangedListener;
    /**
     * Millisecond offset summed since the last delivery; it can be negative, and it is delivered
     * even when clicks cancel out to 0 (for example -s then +s).
     */
    protected long dataOutput;
    /**
     * 1.1 times the default TextView text size; getButton makes each button twice this tall.
     */
    private final float buttonTextSize;
    private final ButtonClickListener clickListener;
    protected final LazyUpdate lazyUpdate;
    /**
     * Set by onAddButton; onButtonPanelClicked checks it before any other position, so an override
     * that does not set it leaves 0 and makes the button at position 0 act as reset.
     */
    protected int positionButtonReset;

    public S9420_View_MyTime_Header(Context context) {
        this(context, null, 0);
    }

    public S9420_View_MyTime_Header(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public S9420_View_MyTime_Header(Context context
            , @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonTextSize = 1.1f * (new TextView(context)).getTextSize();

        // Must be created before onAddButton runs below, because getButton attaches this listener
        // to every button it builds.
        this.clickListener = new ButtonClickListener();
        lazyUpdate = new LazyUpdate(this);

        this.setOrientation(LinearLayout.VERTICAL);
        this.dataOutput = 0;
        LinearLayout buttonPanel = new LinearLayout(context);
        {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                    , LayoutParams.WRAP_CONTENT);
            buttonPanel.setLayoutParams(layoutParams);
            buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
            // setBackground finds the button row by this id, and the divider by the id set further
            // down.
            buttonPanel.setId(R.id.header_mykey_frame_panel);
        }
        // Runs from the constructor, so an override in a subclass executes before that subclass's
        // own fields are initialised.
        onAddButton(context, buttonPanel);
        this.addView(buttonPanel);
        {
            View divider = new View(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                    , 2); // 2 pixel
            layoutParams.gravity = Gravity.CENTER;
            divider.setLayoutParams(layoutParams);
            divider.setId(R.id.header_mykey_frame_padding);
            divider.setBackgroundColor(0x88888888);
            this.addView(divider);
        }
    }

    @NonNull
    protected TextView getButton(Context context
            , final int position, final String label, final int weight) {
        TextView button = ViewImage_WorkAround.newInstanceDefault(context);
        {
            // Width 0 with a weight makes the buttons share the row's width in proportion to their
            // weights; with all weights 1 the seven buttons are equal.
            LayoutParams layoutParams = new LayoutParams(0
                    , (int) (2f * buttonTextSize));
            layoutParams.weight = weight;
            button.setLayoutParams(layoutParams);
            button.setText(label);
            // ButtonClickListener reads this tag back as the position.
            button.setTag(position);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(clickListener);
            UtilzTkb.setTextView_TextSizeExact(button, buttonTextSize);
        }
        return button;
    }

    /**
     * allocate buttons and add it on an addingPanel
     * @param context automatic
     * @param addingPanel add button UI component into this panel
     */
    protected void onAddButton(Context context, @NonNull LinearLayout addingPanel){
        addingPanel.addView(getButton(context, 0, "-s", 1));
        addingPanel.addView(getButton(context, 1, "+s", 1));
        addingPanel.addView(getButton(context, 2, "-m", 1));
        addingPanel.addView(getButton(context, 3, "+m", 1));
        addingPanel.addView(getButton(context, 4, "-h", 1));
        addingPanel.addView(getButton(context, 5, "+h", 1));
        positionButtonReset = 6;
        addingPanel.addView(getButton(context, positionButtonReset, "0", 1));
    }

    /**
     * Reset notifies onRequestReset, clears the pending offset and schedules nothing; the other
     * positions change the offset and restart the delay. For example +m, +m, -s inside 350 ms
     * delivers 60000 + 60000 − 1000 = 119000 once. An unknown position changes nothing but still
     * schedules a delivery.
     */
    protected void onButtonPanelClicked(int position){
        if(position == positionButtonReset){
            if(onDateTimeChangedListener != null) {
                onDateTimeChangedListener.onRequestReset();
            }
            // This does not remove a message LazyUpdate has already queued, so that message still
            // fires and sends 0 if a listener is set.
            resetOutput();
            return;
        }
        if(position == 0){
            dataOutput -= 1000;
        }else if(position == 1){
            dataOutput += 1000;
        }else if(position == 2){
            dataOutput -= 60000;
        }else if(position == 3){
            dataOutput += 60000;
        }else if(position == 4){
            dataOutput -= DURATION_HOUR_MILLIS;
        }else if(position == 5){
            dataOutput += DURATION_HOUR_MILLIS;
        }
        lazyUpdate.postUpdate();

    }

    protected void resetOutput(){
        dataOutput = 0;
    }

    /**
     * Without a listener the offset is neither sent nor cleared, so clicks keep adding to it.
     */
    public void sendUpdate(){
        if(onDateTimeChangedListener !=null){
            onDateTimeChangedListener.onDateAjusted(dataOutput);
            resetOutput();
        }
    }

    private final class ButtonClickListener implements OnClickListener{
        @Override
        public final void onClick(@NonNull View view) {
            Object tag = view.getTag();
            // button not set tag
            if(tag instanceof Integer) {
                onButtonPanelClicked((Integer) tag);
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Only the first suggested colour is used, for button text and for the divider.
        int color = FontRenderProperty.getListColors_Suggested(background)[0];
        ViewGroup panel = findViewById(R.id.header_mykey_frame_panel);
        if(panel != null){
            int count = panel.getChildCount();
            for(int i=0;i<count;i++){
                View view = panel.getChildAt(i);
                if(view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(color);
                    // Each button gets its own new drawable from the background's constant state
                    // instead of sharing the one instance.
                    textView.setBackground(background.mutate()
                            .getConstantState().newDrawable());
                }
            }
        }
        View padding = findViewById(R.id.header_mykey_frame_padding);
        if(padding != null){
            padding.setBackgroundColor(color);
        }
        super.setBackground(background);
    }

    public void setOnDateTimeChangedListener(
            S9420_View_MyDate_WithInterface.OnDateTimeChanged onDateTimeChangedListener) {
        this.onDateTimeChangedListener = onDateTimeChangedListener;
    }

    /**
     * Debounces updates on the Looper of the thread that creates it, which is the thread building
     * the view.
     */
    protected static class LazyUpdate extends Handler{
        final long delayMillis = 350;
        final int messageWhat = 10;
        /**
         * A soft reference, so a queued message does not by itself keep the header reachable;
         * handleMessage does nothing once it is cleared.
         */
        SoftReference<S9420_View_MyTime_Header> headerRef;

        public LazyUpdate(S9420_View_MyTime_Header showOnPanelTeminal){
            headerRef = new SoftReference<>(showOnPanelTeminal);
        }

        @Override
        public void handleMessage(Message msg) {
            S9420_View_MyTime_Header header = headerRef.get();
            if(header == null){
                return;
            }
            header.sendUpdate();
        }

        public void postUpdate(){
            // Removing the pending message first restarts the 350 ms window, so every click delays
            // delivery until the clicks stop.
            removeMessages(messageWhat);
            sendMessageDelayed(obtainMessage(messageWhat), delayMillis);
        }
    }
}
