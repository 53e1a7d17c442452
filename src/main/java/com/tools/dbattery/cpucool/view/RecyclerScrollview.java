/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically more than the system touch slop from where it went down, so such drags scroll this
 * view rather than a child.
 */
package com.tools.dbattery.cpucool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts vertical drags longer than the touch slop.
 */
public class RecyclerScrollview extends ScrollView {

    /**
     * Platform distance in pixels a finger may move before the gesture counts as a drag.
     */
    private int touchSlop;
    private int downY;

    public RecyclerScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the start point does not shift as this view scrolls its
                // content.
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance is checked; returning true takes the rest of the gesture
                // from the child, while smaller moves fall through to ScrollView's own test.
                if (Math.abs((int) ev.getRawY() - downY) > touchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
