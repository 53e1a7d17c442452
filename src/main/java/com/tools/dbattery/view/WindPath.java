/*
 * Draws three dashed S-shaped streamlines whose dashes flow along the paths. A repeating
 * one-second linear animator, made on the first attach, restarted on each attach and cancelled on
 * detach, writes mPhase from 0 to 1 and invalidates. Each onDraw builds a dash effect offset by
 * mPhase, then draws the three curves at quarter heights with alternating bends and fading alpha.
 */
package com.tools.dbattery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Decoration beside the wind figures: three curved streamlines whose dashes flow to the right
 * while the view is attached.
 */
public class WindPath extends View {

    private Paint mPaint;
    private Path mPath = new Path();
    private float mPhase;
    private float mDashLength;
    private ValueAnimator mAnimator;

    public WindPath(Context context) {
        super(context);
        init();
    }

    public WindPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mDashLength = 12 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhase = (Float) animation.getAnimatedValue();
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
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // An unlaid-out view has no size, and there is nothing to draw on it.
        if (width == 0 || height == 0) {
            return;
        }
        // A negative phase moves the dashes forward along the path.
        mPaint.setPathEffect(new DashPathEffect(new float[]{mDashLength, mDashLength}, -mPhase * 2 * mDashLength));
        for (int i = 0; i < 3; i++) {
            // Lines sit at 1/4, 2/4 and 3/4 of the height.
            float y = height * (i + 1) / 4f;
            // The bend is an eighth of the height, and its sign alternates, so the middle line
            // curves opposite to the outer two.
            float bend = height / 8f * (i % 2 == 0 ? 1 : -1);
            mPath.reset();
            mPath.moveTo(0, y);
            // Control points at one and two thirds of the width pull in opposite directions,
            // giving an S from edge to edge.
            mPath.cubicTo(width / 3f, y - bend, width * 2 / 3f, y + bend, width, y);
            // Alpha falls to 255, 195 and 135; setAlpha leaves the white colour's RGB as it is.
            mPaint.setAlpha(255 - i * 60);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
