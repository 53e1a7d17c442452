/*
 * Draws a water level as two overlapping translucent white wave fills, the back one half a period
 * behind the front one. Both waves are drawn by WaveProgress.drawWave with the same Path, height,
 * level and amplitude; only the paint and the shift differ. The level setter clamps its input, and
 * every setter invalidates, so each change is drawn on the next frame. Nothing moves by itself: a
 * caller must keep feeding new level and shift ratios.
 */
package com.tools.dbattery.view.cleanview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tools.dbattery.view.WaveProgress;

/**
 * Two phase-shifted sine waves, translucent white, filling the view from the bottom up to the
 * water level. WaveHelper moves the level and the shift.
 */
public class WaveView extends View {

    /**
     * Fraction of the height that is under water, kept within 0 to 1 by setWaterLevelRatio.
     */
    private float mWaterLevelRatio = 0f;
    /**
     * Not clamped; passed to drawWave as it is for the front wave, and plus 0.5 for the back wave.
     */
    private float mWaveShiftRatio = 0f;
    private boolean mShowWave = true;

    private Paint mBehindPaint;
    private Paint mFrontPaint;
    /**
     * One Path object is handed to both drawWave calls in every frame, so onDraw allocates no
     * path.
     */
    private Path mPath = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBehindPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x40 (64 of 255) for the back wave and 0x66 (102) for the front one, so the front
        // wave is the more opaque and the overlap is brighter still.
        mBehindPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // Out-of-range input is pinned to the range: 1.3 becomes 1 (full) and -0.2 becomes 0
        // (empty).
        mWaterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A zero size means the view has no layout yet, so there is nothing to fill; a hidden wave
        // skips drawing but keeps its ratios.
        if (!mShowWave || width == 0 || height == 0) {
            return;
        }
        // Crest height is 5% of the view height: 10 px on a 200 px view.
        float amplitude = height * 0.05f;
        // Canvas y grows downward, so the level is measured from the top: height 200 and ratio
        // 0.25 give y = 150.
        float level = height * (1f - mWaterLevelRatio);
        // The back wave runs half a period behind the front one.
        WaveProgress.drawWave(canvas, mPath, mBehindPaint, 0, width, height, level, amplitude, mWaveShiftRatio + 0.5f);
        // Drawn second, so the front wave covers the back one wherever they overlap.
        WaveProgress.drawWave(canvas, mPath, mFrontPaint, 0, width, height, level, amplitude, mWaveShiftRatio);
    }
}
