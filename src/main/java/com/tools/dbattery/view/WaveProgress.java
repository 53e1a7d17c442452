/*
 * Draws a percentage gauge as a circle filled with water. setValue stores the clamped value and
 * invalidates. A repeating two-second linear animator, made on the first attach and started on
 * every attach, cycles mShift from 0 to 1 and is cancelled on detach. onDraw paints a faint disc,
 * clips to the circle, draws two waves half a period apart, outlines the ring, then draws the text
 * at a size that follows the radius. drawWave is static and uses only the canvas, path and paint
 * it is given.
 */
package com.tools.dbattery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round gauge: a circle filled from the bottom up to the value with two moving, phase-shifted
 * waves, and "N%" in the middle. The waves move while the view is attached.
 */
public class WaveProgress extends View {

    /**
     * setValue uses invalidate rather than postInvalidate, so it belongs on the UI thread.
     */
    private int mValue;
    /**
     * Wave phase in periods, from 0 up to 1, written by the animator.
     */
    private float mShift;
    private ValueAnimator mAnimator;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mBehindPaint;
    private Paint mFrontPaint;
    private Paint mTextPaint;
    private Path mClipPath = new Path();
    private Path mWavePath = new Path();

    public WaveProgress(Context context) {
        super(context);
        init();
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.argb(0x26, 0xff, 0xff, 0xff));
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(Color.WHITE);
        mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBehindPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFrontPaint.setColor(Color.argb(0x88, 0xff, 0xff, 0xff));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setShadowLayer(2 * density, 0, 0, Color.argb(0x99, 0, 0, 0));
    }

    /**
     * percent 0..100; other values are clamped.
     */
    public void setValue(int percent) {
        mValue = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is built once and reused, so reattaching restarts it rather than adding a
        // second one.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(2000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame invalidates, so the view redraws continuously while attached.
                    mShift = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Cancelling stops the updates, so a detached view no longer invalidates itself.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The waves fill the whole bounding square, so this clip keeps them inside the circle.
        canvas.clipPath(mClipPath);
        // At 0% no wave is drawn, so no crest shows at the very bottom of an empty gauge.
        if (mValue > 0) {
            // The level rises from the circle's bottom: radius 100, cy 100 and 25% give 200 − 50 =
            // 150.
            float level = cy + radius - 2 * radius * mValue / 100f;
            float amplitude = radius * 0.06f;
            // A phase half a period ahead puts this wave's crests over the front wave's troughs.
            drawWave(canvas, mWavePath, mBehindPaint, cx - radius, 2 * radius, cy + radius, level, amplitude, mShift + 0.5f);
            drawWave(canvas, mWavePath, mFrontPaint, cx - radius, 2 * radius, cy + radius, level, amplitude, mShift);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mRingPaint);

        mTextPaint.setTextSize(radius * 0.5f);
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mValue + "%", cx, baseline, mTextPaint);
    }

    /**
     * Fills one sine wave, one period across width, from its level down to bottom; shift is the
     * phase in periods. WaveView draws its waves with it too.
     */
    public static void drawWave(Canvas canvas, Path path, Paint paint, float left, float width, float bottom,
                                float level, float amplitude, float shift) {
        path.reset();
        // The path starts at the bottom left and ends at the bottom right, so closing it fills the
        // area under the wave.
        path.moveTo(left, bottom);
        // The loop samples every 4 px and may stop short of the right edge when width is not a
        // multiple of 4. The next line adds the exact end point.
        for (float x = 0; x <= width; x += 4) {
            path.lineTo(left + x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / width + shift)));
        }
        path.lineTo(left + width, level + amplitude * (float) Math.sin(2 * Math.PI * (1 + shift)));
        path.lineTo(left + width, bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}
