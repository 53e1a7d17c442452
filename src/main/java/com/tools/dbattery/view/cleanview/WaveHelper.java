/*
 * Owns two animators for one WaveView. The shift animator starts in the constructor and feeds
 * setWaveShiftRatio every frame. startAnimation builds a new decelerating level animator from the
 * start to the end ratio over mDuration. The start, end and duration setters must run before
 * startAnimation, because it reads them when it builds the animator. Detaching the view cancels
 * both animators, and reattaching restarts neither.
 */
package com.tools.dbattery.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Drives a WaveView: the waves keep moving (one period a second) from construction until the view
 * leaves the window, and startAnimation moves the water level from the start to the end ratio.
 */
public class WaveHelper {

    /**
     * True while no level animation is running. Callers clear it before a rise they queue.
     */
    public boolean mIsAnimaFinish = true;

    private WaveView mWaveView;
    private ValueAnimator mShiftAnimator;
    private ValueAnimator mLevelAnimator;
    private float mStartWaterLevelRatio;
    private float mEndWaterLevelRatio;
    /**
     * Default length of a level animation, one second, until setDuration changes it.
     */
    private long mDuration = 1000;
    private WaveAnimaListener mWaveAnimaListener;

    public interface WaveAnimaListener {
        void startAnima();

        void endAnima();
    }

    public WaveHelper(WaveView waveView) {
        this.mWaveView = waveView;
        // Start and end both take the view's current level, so startAnimation without any setter
        // leaves the level where it is.
        mStartWaterLevelRatio = waveView.getWaterLevelRatio();
        mEndWaterLevelRatio = waveView.getWaterLevelRatio();
        mShiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShiftAnimator.setDuration(1000);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
        mShiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        mShiftAnimator.start();
        waveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mShiftAnimator.cancel();
                if (mLevelAnimator != null) {
                    // Listeners are removed before cancel, because cancel also fires
                    // onAnimationEnd, which would set mIsAnimaFinish and call endAnima.
                    mLevelAnimator.removeAllListeners();
                    mLevelAnimator.cancel();
                }
            }
        });
    }

    public void setAnimaStatus(boolean isAnimaFinish) {
        this.mIsAnimaFinish = isAnimaFinish;
    }

    public float getEndWaterLevelRatio() {
        return mEndWaterLevelRatio;
    }

    public void setStartWaterLevelRatio(float startWaterLevelRatio) {
        this.mStartWaterLevelRatio = startWaterLevelRatio;
    }

    public void setEndWaterLevelRatio(float endWaterLevelRatio) {
        this.mEndWaterLevelRatio = endWaterLevelRatio;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setWaveAnimaListener(WaveAnimaListener listener) {
        this.mWaveAnimaListener = listener;
    }

    /**
     * A level animation still running is dropped without its end callback; the new one starts
     * from the start ratio.
     */
    public void startAnimation() {
        if (mLevelAnimator != null) {
            mLevelAnimator.removeAllListeners();
            // The old animator stops wherever it is, and the new one starts from the start ratio,
            // so the level can jump.
            mLevelAnimator.cancel();
        }
        // The ratios are read now; changing them later affects only the next call.
        mLevelAnimator = ValueAnimator.ofFloat(mStartWaterLevelRatio, mEndWaterLevelRatio);
        mLevelAnimator.setDuration(mDuration);
        // Decelerating, so the level moves fast at first and slows near the end ratio.
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());
        mLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaterLevelRatio((Float) animation.getAnimatedValue());
            }
        });
        mLevelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.startAnima();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is set before endAnima, so the listener already sees the animation as
                // finished and can start another.
                mIsAnimaFinish = true;
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.endAnima();
                }
            }
        });
        mLevelAnimator.start();
    }
}
