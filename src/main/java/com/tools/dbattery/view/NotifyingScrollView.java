/*
 * A ScrollView that forwards each scroll offset change, together with the view itself, to one
 * optional listener once the platform's own handling has run.
 */
package com.tools.dbattery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener.
 */
public class NotifyingScrollView extends ScrollView {

    /**
     * Only one listener is held: setting another replaces it, and setting null stops the
     * forwarding.
     */
    private OnScrollChangedListener mOnScrollChangedListener;

    public interface OnScrollChangedListener {
        void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call comes first, so the platform finishes its handling of the change before
        // the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.OnScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
