package com.tools.dbattery.view.cleanview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures all of its rows, so every tile shows inside a scrolling page.
 */
public class MyGridVIew extends GridView {

    public MyGridVIew(Context context) {
        super(context);
    }

    public MyGridVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
