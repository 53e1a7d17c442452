/*
 * A vertical LinearLayout whose open state is simply its visibility. Every constructor forces
 * vertical orientation and GONE, overriding any layout attributes for them, and show and hide
 * switch between VISIBLE and GONE.
 */
package com.tools.dbattery.view.cleanview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The file list under a junk-scan row. It starts closed (GONE); show and hide open and close it.
 */
public class ExpandLinearLayout extends LinearLayout {

    public ExpandLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public boolean isOpened() {
        // INVISIBLE also counts as closed.
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
