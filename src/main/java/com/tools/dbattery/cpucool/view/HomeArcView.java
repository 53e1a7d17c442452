/*
 * Draws a gauge: an arc that grows clockwise from the top in 3.6 degree steps, plus an optional
 * dot travelling on the same circle, both advancing toward the value given to setValue. setValue
 * builds the geometry and paints from a dimension resource and registers two one-shot pre-draw
 * listeners. At the next draw pass each listener starts a background thread: SweepRunner grows
 * sweepAngle and DotRunner advances dotIndex. Each thread calls postInvalidate after every step,
 * and onDraw redraws from these shared fields. One step is 3.6 degrees, so 100 steps make a full
 * turn.
 */
package com.tools.dbattery.cpucool.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.tools.dbattery.R;
import com.tools.dbattery.common.MainApplication;

import app.util.DisplayUtil;

/**
 * ゲージアニメーション
 */
public class HomeArcView extends View {

    /**
     * When true, onDraw also draws the moving dot; set through setGoneSamllCir.
     */
    boolean goneSmallCircle;
    private Paint arcPaint;
    private Paint markerPaint;
    private RectF arcBounds;
    private int value;
    /**
     * Static, so every instance shares it, and each setValue animator starts from whatever value
     * any instance last left here.
     */
    private static float startAngle = 0;
    private float radius;
    private int[] gradientColors = new int[]{Color.parseColor("#42e7e0"), Color.parseColor("#91ffa1"), Color.parseColor("#5ef0c9")};
    private float unit;
    private int arcColor = Color.parseColor("#AAFDAD");
    private Paint basePaint = new Paint();
    private float sweepAngle = 0;
    private float fixedSweep = 0;
    /**
     * Current dot step; the dot sits dotIndex * 3.6 degrees clockwise from the top.
     */
    private int dotIndex = 2;
    int maxValue = 555;

    public HomeArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetPaint() {
        basePaint.reset();
        basePaint.setAntiAlias(true);
    }

    /**
     * Geometry and paints are built only here, so onDraw relies on this having run first.
     */
    public void setValue(int value) {
        this.value = value;
        // The arc and the dot start over for the new value.
        sweepAngle = 0;
        dotIndex = 2;
        // Everything is sized in units of this dimension. With unit 10 px: radius 2.5, an arc box
        // from (5, 5) to (175, 175), which is a circle centred at (90, 90) with radius 85, and an
        // arc stroke of 2 px.
        unit = getResources().getDimension(R.dimen.margin_10);
        radius = unit * 0.25f;
        arcBounds = new RectF();
        arcBounds.set(radius * 2, radius * 2, unit * 17.5f, unit * 17.5f);

        ValueAnimator animator = ValueAnimator.ofFloat(startAngle, 360);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Ease-out cubic, fast at first and slow at the end; v = 0.5 gives 1 - 0.125 =
                // 0.875.
                return 1 - (1.0f - v) * (1.0f - v) * (1.0f - v);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(0.2f * unit);

        arcPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint.setStyle(Paint.Style.STROKE);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#F58019"));
        markerPaint.setStrokeWidth(6);

        markerPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setStyle(Paint.Style.STROKE);


        // Returning false skips the pending draw frame; each listener removes itself, so each
        // setValue call starts at most one thread of each kind.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        new SweepRunner();
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        new DotRunner();
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    /**
     * 基準アニメーション
     */
    class SweepRunner implements Runnable {
        private Thread thread;
        private int step = 0;
        /**
         * Counts sweep steps taken; the loop ends once this reaches value - 2.
         */
        int ticks;

        public SweepRunner() {
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            // Step 0 waits 400 ms once, then step 1 adds 3.6 degrees every 15 ms. For value 50 it
            // takes 48 steps, about 720 ms, and ends at 172.8 degrees. The exit test runs after
            // each pass, so for value 2 or less the loop stops after the first wait with no
            // growth.
            while (true) {
                switch (step) {
                    case 0:
                        try {
                            Thread.sleep(400);
                            step = 1;
                        } catch (InterruptedException e) {
                        }
                        break;
                    case 1:
                        try {
                            Thread.sleep(15);
                            sweepAngle += 3.6f;
                            ticks++;
                            postInvalidate();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (ticks >= value - 2) {
                    break;
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetPaint();
        // The dot is drawn first, before any canvas rotation.
        if (goneSmallCircle) {
            drawDot(canvas);
        }
        // Order matters: drawProgressArc rotates the canvas without restoring it, so the sweep arc
        // has to be drawn before it.
        drawSweepArc(canvas);
        drawProgressArc(canvas);
    }

    /**
     * Draw base arc.
     */
    private void drawSweepArc(Canvas canvas) {
        canvas.rotate(0, getWidth() / 2, getHeight() / 2);
        // Starts at -90 degrees, the top, and sweeps clockwise by sweepAngle.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);

    }

    public void setGoneSamllCir(boolean isGoneSamllCir) {
        this.goneSmallCircle = isGoneSamllCir;
    }

    /**
     * Draw progress arc.
     */
    private void drawProgressArc(Canvas canvas) {
        // Rotates by value + 2 steps of 3.6 degrees, for example 187.2 degrees for value 50, then
        // draws an arc of fixedSweep from the rotated top.
        canvas.rotate((float) ((value + 2) * 3.6), getWidth() / 2, getHeight() / 2);
        canvas.drawArc(arcBounds, -90, fixedSweep, false, arcPaint);
    }

    private void drawDot(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.parseColor("#02C753"));

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        resetPaint();
        // The centre lies on a circle of radius 8.5 units around (9, 9) units, the arc's own
        // circle. The angle dotIndex * 3.6 degrees is measured clockwise from the top, so dotIndex
        // 25 puts the dot at three o'clock.
        canvas.drawCircle(
                (float) (9 * unit + 8.5f * unit * Math.sin(dotIndex * 3.6 * Math.PI / 180)),
                (float) (9 * unit - 8.5f * unit * Math.cos(dotIndex * 3.6 * Math.PI / 180)),
                DisplayUtil.dpToPx(MainApplication.instance, 5), paint);
    }

    /**
     * スポット移動のアニメーション
     */
    class DotRunner implements Runnable {
        private Thread thread;
        private int step = 0;

        public DotRunner() {
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            // Same timing as SweepRunner: after 400 ms the dot moves one 3.6 degree step every 15
            // ms until dotIndex reaches value. Starting from 2, value 50 takes 48 steps and leaves
            // the dot at 180 degrees, straight below the centre.
            while (true) {
                switch (step) {
                    case 0:
                        try {
                            Thread.sleep(400);
                            step = 1;
                        } catch (InterruptedException e) {
                        }
                        break;
                    case 1:
                        try {
                            Thread.sleep(15);
                            dotIndex++;
                            postInvalidate();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (dotIndex >= value) {
                    break;
                }
            }
        }
    }

}
