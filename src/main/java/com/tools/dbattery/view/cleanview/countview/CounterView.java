/*
 * Counts a number up or down on screen by posting a Runnable on the view's own message queue, once
 * per interval, until the value reaches or passes the end value. start() resets the value and
 * cancels any pending step, and finish() pins the text to the end value and calls the listener.
 * Set the listener before the values when auto-start is on, because each value setter may start,
 * and even finish, a count at once. Detaching the view cancels the pending step, so a count cut
 * short that way never reports.
 */
package com.tools.dbattery.view.cleanview.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView that counts from a start value to an end value: every time interval it adds the
 * increment and shows the value with two decimals, then shows the end value and reports once.
 */
public class CounterView extends TextView {

    /**
     * When true, each of the four value setters calls start(), so setting all four restarts the
     * count four times and only the last restart stays.
     */
    private boolean mAutoStart = false;
    private float mStartValue;
    private float mEndValue;
    private float mIncrement = 1f;
    /**
     * Delay between steps in milliseconds, also used before the first step.
     */
    private long mTimeInterval = 50;
    private float mCurrentValue;
    private OnTextFinishChange mOnTextFinishChange;
    /**
     * Always two decimals: 3.456 shows as "3.46" and 7 as "7.00".
     */
    private DecimalFormat mFormat = new DecimalFormat("0.00");

    public interface OnTextFinishChange {
        void finishChange();
    }

    /**
     * Adds first and tests after, so a value past the end is never shown: start 0, end 1, step 0.3
     * shows 0.00, 0.30, 0.60, 0.90, then 1.2 passes 1 and finish() shows 1.00.
     */
    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentValue += mIncrement;
            // The sign of the increment picks the direction: a positive step ends at or above the
            // end value, a negative one at or below it.
            if (mIncrement > 0 ? mCurrentValue >= mEndValue : mCurrentValue <= mEndValue) {
                finish();
            } else {
                setText(mFormat.format(mCurrentValue));
                // Reposts itself, so there is one pending step at a time as long as start()
                // cleared the queue first.
                postDelayed(this, mTimeInterval);
            }
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoStart(boolean autoStart) {
        this.mAutoStart = autoStart;
    }

    public void setStartValue(float startValue) {
        this.mStartValue = startValue;
        autoStart();
    }

    public void setEndValue(float endValue) {
        this.mEndValue = endValue;
        autoStart();
    }

    public void setIncrement(float increment) {
        this.mIncrement = increment;
        autoStart();
    }

    public void setTimeInterval(long timeInterval) {
        this.mTimeInterval = timeInterval;
        autoStart();
    }

    public void setOnTextFinishChange(OnTextFinishChange onTextFinishChange) {
        this.mOnTextFinishChange = onTextFinishChange;
    }

    /**
     * Shows the start value and counts. An increment of 0, or one that leads away from the end
     * value, finishes at once.
     */
    public void start() {
        // Without this, a restart while a count runs would leave two step chains posting together.
        removeCallbacks(mCountRunnable);
        mCurrentValue = mStartValue;
        setText(mFormat.format(mCurrentValue));
        // Start 10, end 0, step -2 gives true and counts down; start 0, end 10, step -1 gives
        // false and finishes at once.
        boolean towardsEnd = mIncrement > 0 ? mEndValue > mStartValue : mIncrement < 0 && mEndValue < mStartValue;
        if (towardsEnd) {
            postDelayed(mCountRunnable, mTimeInterval);
        } else {
            finish();
        }
    }

    private void autoStart() {
        if (mAutoStart) {
            start();
        }
    }

    /**
     * Reports on every finish, including one reached straight from start(), so each start() gives
     * at most one callback.
     */
    private void finish() {
        mCurrentValue = mEndValue;
        setText(mFormat.format(mEndValue));
        if (mOnTextFinishChange != null) {
            mOnTextFinishChange.finishChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posting once the view leaves the window; reattaching does not resume it.
        removeCallbacks(mCountRunnable);
    }
}
