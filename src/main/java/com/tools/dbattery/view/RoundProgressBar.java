/*
 * Draws a circular progress gauge: a faint full ring, a white arc for the clamped progress, and
 * the percentage text. setProgress stores the value in a volatile field and posts an invalidate,
 * so it can be called from a worker thread. onDraw reads that field once per frame. The text is
 * drawn with the view's own rotation undone.
 */
package com.tools.dbattery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring with a progress arc of progress × 3.6° from angle 0 and "N%" in the centre. The caller
 * turns the view by −90° so the arc starts at the top; the text is turned back to stay upright.
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

    /**
     * Volatile so a value written by setProgress on another thread is seen by onDraw on the UI
     * thread.
     */
    private volatile int mProgress;
    private Paint mRingPaint;
    private Paint mArcPaint;
    private Paint mTextPaint;
    private RectF mOval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp scaled by density; for example, density 2 gives 12 px strokes and 36 px
        // text.
        mRingPaint.setStrokeWidth(6 * density);
        mRingPaint.setColor(Color.argb(0x4d, 0xff, 0xff, 0xff));
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(6 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * density);
    }

    /**
     * progress 0..100.
     */
    public void setProgress(int progress) {
        // Clamping keeps the sweep within 0..360 degrees: 150 becomes 100 (360°), and −5 becomes 0
        // (no arc).
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so taking a full stroke width off leaves room
        // inside the smaller side. A 200×100 view at density 2 gives 50 − 12 = 38 px.
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // Read once into a local so the arc and the text show the same value even if setProgress
        // runs during the draw.
        int progress = mProgress;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        canvas.drawArc(mOval, 0, progress * 3.6f, false, mArcPaint);

        canvas.save();
        // Rotates by the opposite of the view's rotation around the centre, so the text stays
        // level whatever rotation the caller set.
        canvas.rotate(-getRotation(), cx, cy);
        // Ascent is negative and descent positive, so this shifts the baseline to put the glyphs'
        // vertical middle on cy.
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, baseline, mTextPaint);
        canvas.restore();
    }
}
