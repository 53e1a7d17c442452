/*
 * Turns touches into a rotation of one drawable about the view's centre. mAngle and mVelocity hold
 * the shared state: the touch path writes both while the finger moves, a TimeAnimator's frame
 * callback advances them after release, and onDraw reads mAngle. A new touch cancels any running
 * fling first, so the two writers never run together. Each change of speed goes to the listener as
 * text, with "0.0" when the spinner stops.
 */
package com.tools.dbattery.view;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A fidget spinner: the drawable turns with the finger, keeps the release speed and slows down
 * until it stops. The speed goes to the listener as revolutions per minute divided by 100, a
 * decimal string with a dot ("1.25" is 125 rpm), and "0.0" when it stops.
 */
public class FidgetSpinnerView extends View {

    /**
     * Share of the speed left after one second of spinning.
     */
    private static final double FRICTION = 0.7;
    /**
     * Degrees per second. Below this the spin counts as stopped, both at release and during the
     * fling, so the decay does not crawl on forever.
     */
    private static final float STOP_SPEED = 10f;

    private Drawable mDrawable;
    /**
     * Degrees, clockwise on screen. The fling keeps it between -360 and 360; finger moves add to
     * it without wrapping, which rotate() accepts.
     */
    private float mAngle;
    /**
     * Degrees per second, signed.
     */
    private float mVelocity;
    private float mLastTouchAngle;
    private long mLastMoveTime;
    private TimeAnimator mAnimator;
    private OnSpeedChange mOnSpeedChange;

    public interface OnSpeedChange {
        void onTextChange(String speed);
    }

    public FidgetSpinnerView(Context context) {
        super(context);
    }

    public void setRotateDrawableResource(int resId) {
        mDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setOnSpeedListener(OnSpeedChange onSpeedChange) {
        this.mOnSpeedChange = onSpeedChange;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // atan2 gives the finger's angle from the centre in -180..180 degrees. With screen y
        // pointing down, a clockwise drag increases it.
        float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f));
        long now = event.getEventTime();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Grabbing the spinner stops it dead, so the next fling starts only from the new
                // drag's speed.
                stopFling();
                mVelocity = 0;
                mLastTouchAngle = touchAngle;
                mLastMoveTime = now;
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = touchAngle - mLastTouchAngle;
                // The shorter way round, so crossing ±180° is not a full turn back.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                // At least 1 ms, so two events with the same timestamp do not divide by zero.
                long elapsed = Math.max(1, now - mLastMoveTime);
                // Smooths the speed: 40% of the new sample and 60% of the old value. For example,
                // 10° in 20 ms is a 500°/s sample, which from rest gives 200°/s.
                mVelocity = 0.6f * mVelocity + 0.4f * (delta * 1000f / elapsed);
                mAngle += delta;
                mLastTouchAngle = touchAngle;
                mLastMoveTime = now;
                reportSpeed();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A finger that rested before lifting releases no speed.
                if (now - mLastMoveTime > 100) {
                    mVelocity = 0;
                }
                startFling();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps its speed without the 100 ms rest check, so the
                // spinner still coasts.
                startFling();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startFling() {
        // A release slower than STOP_SPEED, e.g. 8°/s, starts no animator and reports "0.0" at
        // once.
        if (Math.abs(mVelocity) < STOP_SPEED) {
            mVelocity = 0;
            notifySpeed("0.0");
            return;
        }
        // Created on the first fling and reused; start() restarts it after a cancel.
        if (mAnimator == null) {
            mAnimator = new TimeAnimator();
            mAnimator.setTimeListener(new TimeAnimator.TimeListener() {
                @Override
                public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                    float seconds = deltaTime / 1000f;
                    // The modulo only bounds the angle's size, and its sign follows the spin
                    // direction.
                    mAngle = (mAngle + mVelocity * seconds) % 360;
                    // Scaling by FRICTION to the power of the frame time makes the decay
                    // independent of frame rate; a 16 ms frame multiplies the speed by about
                    // 0.9943. From 1000°/s it takes about 12.9 s to fall below 10°/s.
                    mVelocity *= (float) Math.pow(FRICTION, seconds);
                    if (Math.abs(mVelocity) < STOP_SPEED) {
                        mVelocity = 0;
                        stopFling();
                        notifySpeed("0.0");
                    } else {
                        reportSpeed();
                    }
                    invalidate();
                }
            });
        }
        mAnimator.start();
    }

    private void stopFling() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void reportSpeed() {
        // Degrees per second divided by 6 is revolutions per minute (÷360 ×60). For example,
        // 750°/s is 125 rpm, reported as "1.25".
        float rpm = Math.abs(mVelocity) / 6f;
        notifySpeed(String.format(Locale.US, "%.2f", rpm / 100f));
    }

    private void notifySpeed(String speed) {
        if (mOnSpeedChange != null) {
            mOnSpeedChange.onTextChange(speed);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator so a detached view stops updating the listener.
        stopFling();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout or before a drawable is set.
        if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Drawables with no intrinsic size report -1; clamping to 1 keeps the scale positive and
        // finite.
        int intrinsicWidth = Math.max(1, mDrawable.getIntrinsicWidth());
        int intrinsicHeight = Math.max(1, mDrawable.getIntrinsicHeight());
        // The smaller ratio fits the whole drawable inside the view and keeps its aspect ratio.
        float scale = Math.min((float) getWidth() / intrinsicWidth, (float) getHeight() / intrinsicHeight);
        int halfWidth = (int) (intrinsicWidth * scale / 2);
        int halfHeight = (int) (intrinsicHeight * scale / 2);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        mDrawable.setBounds(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        canvas.save();
        // save and restore confine the rotation to this drawable, so anything drawn afterwards is
        // not turned.
        canvas.rotate(mAngle, cx, cy);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
