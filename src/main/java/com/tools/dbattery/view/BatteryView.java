/*
 * Draws a battery whose fill shows the charge: horizontally when orientation is 0, vertically
 * otherwise. Attributes from the Battery styleable set the two colors, the orientation and the
 * starting charge. onMeasure caches the view size, and both draw routines size every shape from
 * it. The vertical drawing uses the configured colors, while the horizontal one uses fixed black,
 * red, blue and green. The setters store a new value and call invalidate so the next draw shows
 * it.
 */
package com.tools.dbattery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tools.dbattery.R;

/**
 * 自定义View，绘制一个电池，支持横向和竖向
 */

public class BatteryView extends View {

    /**
     * 电量的颜色
     */
    private int mColor;

    /**
     * 外框颜色
     */
    private int mOutColor;

    /**
     * 电池的的方向 0：水平方向 其他：垂直方向
     */
    private int orientation;

    /**
     * 电池当前电量
     */
    private int mPower = 100;

    /**
     * 画笔
     */
    private Paint paint;
    private Paint mWhitePaint;

    /**
     * 图像宽度
     */
    private int width;

    /**
     * 图像高度
     */
    private int height;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 orientation, 1 fill color, 2 outline color, 3 charge. A
        // missing color defaults to -1, which is opaque white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        //获取电池的颜色
        mColor = typedArray.getColor(1, -1);
        mOutColor = typedArray.getColor(2, -1);
        //获取电池的方向
        orientation = typedArray.getInt(0, 0);
        //获取电池当前电量
        mPower = typedArray.getInt(3, 100);
        //获取宽度和高度
        width = getMeasuredWidth();
        // Measured size is still 0 while the constructor runs, so onMeasure sets the real values
        // before drawing.
        height = getMeasuredHeight();

        //突出部分的画笔
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setColor(mOutColor);

        if (paint == null) {
            paint = new Paint();
        }

        typedArray.recycle();
    }

    /**
     * Leaves both paints null and both colors 0; onDraw and drawVerticalBattery create the paints
     * on demand.
     */
    public BatteryView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        if (orientation == 0) {
            // 水平方向
            drawHorizontalBattery(canvas);
        } else {
            // 垂直方向
            drawVerticalBattery(canvas);
        }
    }


    /**
     * For example, width 200 and height 100 give a border of 10 and an outline from (5,5) to
     * (185,95). At charge 50 the fill spans x 10 to 100, and the head spans x 190 to 200 and y 25
     * to 75.
     */
    private void drawHorizontalBattery(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        float borderWidth = width / 20f;
        paint.setStrokeWidth(borderWidth);

        //绘制电池
        float rectMargins = borderWidth / 2f;
        RectF rect = new RectF(rectMargins, rectMargins, width - borderWidth - rectMargins, height - rectMargins);
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect, paint);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL);

        //绘制电量
        float percentWidth = (width - borderWidth * 2f) * mPower / 100f;
        rect = new RectF(borderWidth, borderWidth, borderWidth + percentWidth, height - borderWidth);
        // Fill color by charge: below 30 red, 30 to 49 blue, 50 and above green.
        if (mPower < 30) {
            paint.setColor(Color.RED);
        }
        if (mPower >= 30 && mPower < 50) {
            paint.setColor(Color.BLUE);
        }
        if (mPower >= 50) {
            paint.setColor(Color.GREEN);
        }
        canvas.drawRect(rect, paint);

        //绘制电池头
        rect = new RectF(width - borderWidth, height * 0.25f, width, height * 0.75f);
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect, paint);

    }

    /**
     * For example, width 100 and height 200 give a border of 10, a cap height of 15, and an
     * outline from (5,20) to (95,195) stroked 5 wide. At charge 60 the offset is 175*40/100=70, so
     * the fill rises from y 190 up to y 95.
     */
    private void drawVerticalBattery(Canvas canvas) {
        //画笔设置
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        //边框宽度
        float borderWidth = height / 20f;
        paint.setStrokeWidth(borderWidth);
        //突出部分的高度
        int protrudingHeight = (int) (5f + borderWidth);
        //绘制电池外框
        float rectMargins = borderWidth / 2f;
        RectF rect = new RectF(rectMargins, protrudingHeight + rectMargins, width - rectMargins, height - rectMargins);

        paint.setColor(mOutColor);
        paint.setStrokeWidth(rectMargins);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawRect(rect, paint);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setColor(mColor);
        paint.setStrokeWidth(0f);

        //绘制电量
        float innerRectPadding = borderWidth;
        // The offset is the empty share above the charge, so the fill grows up from the bottom.
        float percentHeight = ((height - protrudingHeight - innerRectPadding) * ((100 - mPower)) / 100f);
        rect = new RectF(innerRectPadding, percentHeight + (protrudingHeight + innerRectPadding), width - innerRectPadding,
                height - innerRectPadding);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);


        //绘制突出部分
        rect = new RectF(width / 2.8f, 4, (width * 0.66f), protrudingHeight + 4f);

        if (mWhitePaint == null) {
            mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mWhitePaint.setColor(mOutColor);
            mWhitePaint.setStrokeWidth(999f);
        }
        mWhitePaint.setColor(mOutColor);
        canvas.drawRect(rect, mWhitePaint);
    }

    /**
     * A negative charge becomes 100; other values are stored unchanged.
     */
    public void setPower(int power) {
        mPower = power;
        if (mPower < 0) {
            mPower = 100;
        }
        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setOutColor(int outColor){
        mOutColor = outColor;
        invalidate();
    }

    public int getPower() {
        return mPower;
    }

}
