/*
 * Plots temperatures from weather data. setWeatherHourData keeps up to 24 hourly values and clears
 * mLow. setWeatherDayData keeps every day with its maximum and minimum, and a non-null mLow is
 * what makes onDraw choose the daily layout. Both setters request a layout, so onMeasure
 * recomputes the width from the point count. onDraw scales the values into a vertical band with
 * yOf, draws smooth curves with drawCurve, then dots, temperatures in the unit read from
 * WeatherPrefs, and time labels along the bottom.
 */
package com.tools.dbattery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tools.dbattery.bean.WeatherDataBean;

import app.util.WeatherPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Temperature chart of the weather screen: an hourly curve (temperature above each point, the
 * hour below) or a daily pair of curves (maximum and minimum, weekday below). Each point takes a
 * fixed step, so the view grows wide enough for a horizontal scroll parent.
 */
public class TempGraphView extends View {

    /**
     * Hourly data beyond this many entries is dropped; daily data is not capped.
     */
    private static final int MAX_HOURS = 24;

    /**
     * Per point: the maximum (hourly: the only) temperature, the minimum (daily only; null for
     * the hourly chart) and the time in seconds.
     */
    private double[] mHigh;
    private double[] mLow;
    private long[] mTimes;

    private float mDensity;
    private Paint mHighPaint;
    private Paint mLowPaint;
    private Paint mDotPaint;
    private Paint mTextPaint;
    private Paint mLabelPaint;
    private Path mPath = new Path();

    public TempGraphView(Context context) {
        super(context);
        init();
    }

    public TempGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        mHighPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighPaint.setStyle(Paint.Style.STROKE);
        mHighPaint.setStrokeWidth(2 * mDensity);
        mHighPaint.setColor(Color.WHITE);
        mLowPaint = new Paint(mHighPaint);
        mLowPaint.setColor(Color.parseColor("#B3E5FC"));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.WHITE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
        mLabelPaint = new Paint(mTextPaint);
        mLabelPaint.setColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
    }

    public void setWeatherHourData(List<WeatherDataBean.HourlyBean.DataBean> data) {
        // A null list gives empty arrays, so onDraw returns at once and onMeasure asks only for
        // the padding width.
        int count = data == null ? 0 : Math.min(MAX_HOURS, data.size());
        mHigh = new double[count];
        mLow = null;
        mTimes = new long[count];
        for (int i = 0; i < count; i++) {
            mHigh[i] = data.get(i).getTemperature();
            mTimes[i] = data.get(i).getTime();
        }
        requestLayout();
        invalidate();
    }

    public void setWeatherDayData(List<WeatherDataBean.DailyBean.DataBean> data) {
        int count = data == null ? 0 : data.size();
        mHigh = new double[count];
        mLow = new double[count];
        mTimes = new long[count];
        for (int i = 0; i < count; i++) {
            mHigh[i] = data.get(i).getTemperatureMax();
            mLow[i] = data.get(i).getTemperatureMin();
            mTimes[i] = data.get(i).getTime();
        }
        requestLayout();
        invalidate();
    }

    private int pointCount() {
        return mTimes == null ? 0 : mTimes.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 56 dp per point; for example, 24 hourly points at density 2 need 2688 px plus
        // padding.
        int desired = (int) (pointCount() * 56 * mDensity) + getPaddingLeft() + getPaddingRight();
        // resolveSize honours an exact or at-most width from the parent and uses the desired width
        // when unconstrained; the height asked for is 160 dp.
        setMeasuredDimension(resolveSize(Math.max(desired, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize((int) (160 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pointCount();
        if (count == 0) {
            return;
        }
        boolean daily = mLow != null;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, mHigh[i]);
            // In the daily chart the minimum comes from the low values, so both curves share one
            // scale.
            min = Math.min(min, daily ? mLow[i] : mHigh[i]);
        }
        float textHeight = mTextPaint.getTextSize();
        // The step comes from the actual width, so if the parent forces a narrower width the
        // points move closer together.
        float step = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        // Room for a temperature above the top curve, one below the bottom curve (daily), and the
        // label line at the bottom.
        float top = getPaddingTop() + textHeight * 2;
        // The daily chart needs more room below, because its low temperatures sit 1.5 text heights
        // under the low curve, above the time labels.
        float bottom = getHeight() - getPaddingBottom() - textHeight * (daily ? 3.5f : 2f);
        if (bottom <= top) {
            return;
        }
        // "EEE" gives a short weekday and "HH" a 24-hour hour, both in the default locale.
        SimpleDateFormat labelFormat = new SimpleDateFormat(daily ? "EEE" : "HH", Locale.getDefault());
        boolean celsius = WeatherPrefs.getTemMode(getContext());

        float[] highY = new float[count];
        float[] lowY = new float[count];
        for (int i = 0; i < count; i++) {
            highY[i] = yOf(mHigh[i], max, min, top, bottom);
            if (daily) {
                lowY[i] = yOf(mLow[i], max, min, top, bottom);
            }
        }
        drawCurve(canvas, highY, step, mHighPaint);
        if (daily) {
            drawCurve(canvas, lowY, step, mLowPaint);
        }
        for (int i = 0; i < count; i++) {
            // Each point sits in the middle of its slot: with step 112 and no padding, point 2 is
            // at x = 280.
            float x = getPaddingLeft() + step * (i + 0.5f);
            canvas.drawCircle(x, highY[i], 3 * mDensity, mDotPaint);
            // Temperatures sit 0.7 text heights above their dot; in the daily chart, low values
            // sit below their dot.
            canvas.drawText(formatTemp(mHigh[i], celsius), x, highY[i] - textHeight * 0.7f, mTextPaint);
            if (daily) {
                canvas.drawCircle(x, lowY[i], 3 * mDensity, mDotPaint);
                canvas.drawText(formatTemp(mLow[i], celsius), x, lowY[i] + textHeight * 1.5f, mTextPaint);
            }
            // Times are in seconds and Date takes milliseconds, so they are multiplied by 1000.
            canvas.drawText(labelFormat.format(new Date(mTimes[i] * 1000)), x,
                    getHeight() - getPaddingBottom() - textHeight * 0.5f, mLabelPaint);
        }
    }

    private float yOf(double temp, double max, double min, float top, float bottom) {
        // When every value is equal, max − min is zero; this avoids dividing by it by putting
        // every point on the middle line.
        if (max == min) {
            return (top + bottom) / 2;
        }
        // A linear map with max at the top and min at the bottom: max 30, min 10, top 40, bottom
        // 240 and temp 25 give 40 + 5/20 × 200 = 90.
        return (float) (top + (max - temp) / (max - min) * (bottom - top));
    }

    private void drawCurve(Canvas canvas, float[] ys, float step, Paint paint) {
        // The path is shared between the high and low curves, so it is cleared first.
        mPath.reset();
        for (int i = 0; i < ys.length; i++) {
            float x = getPaddingLeft() + step * (i + 0.5f);
            if (i == 0) {
                mPath.moveTo(x, ys[i]);
            } else {
                float previousX = x - step;
                // Both control points lie at the horizontal midpoint, each at its own endpoint's
                // height. This makes the curve flat at every point, so it never rises above or
                // dips below the two values it joins.
                mPath.cubicTo(previousX + step / 2, ys[i - 1], x - step / 2, ys[i], x, ys[i]);
            }
        }
        canvas.drawPath(mPath, paint);
    }

    /**
     * Whole degrees in the unit the weather screen uses (Celsius unless switched off).
     */
    private String formatTemp(double celsius, boolean inCelsius) {
        // The cast truncates toward zero: 21.7 gives 21° or (71.06) 71°F, and −0.5 gives 0°.
        return (int) (inCelsius ? celsius : celsius * 9 / 5 + 32) + "°";
    }
}
