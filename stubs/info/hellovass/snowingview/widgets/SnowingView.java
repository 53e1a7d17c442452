package info.hellovass.snowingview.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the SnowingView widget library: white flakes that drift down the view. startFall()
 * starts the fall, stopFall() stops it and clears the view; either may be called any number of
 * times.
 */
public class SnowingView extends View {

    private static final int FLAKE_COUNT = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[FLAKE_COUNT];
    private final float[] y = new float[FLAKE_COUNT];
    private final float[] radius = new float[FLAKE_COUNT];
    /** Fall speed in px per second. */
    private final float[] speed = new float[FLAKE_COUNT];
    /** Sideways drift in px per second. */
    private final float[] drift = new float[FLAKE_COUNT];
    private boolean snowing;
    private boolean placed;
    private long lastFrame;

    public SnowingView(Context context) {
        this(context, null);
    }

    public SnowingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts the snowfall.
     */
    public void startFall() {
        if (snowing) {
            return;
        }
        snowing = true;
        placed = false;
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Stops the snowfall and clears the view.
     */
    public void stopFall() {
        snowing = false;
        placed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!snowing || width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (!placed) {
            for (int i = 0; i < FLAKE_COUNT; i++) {
                place(i, width, density);
                y[i] = random.nextFloat() * height;
            }
            placed = true;
        }
        long now = SystemClock.uptimeMillis();
        float seconds = Math.min(now - lastFrame, 100) / 1000f;
        lastFrame = now;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            y[i] += speed[i] * seconds;
            x[i] += drift[i] * seconds;
            if (y[i] - radius[i] > height || x[i] < -radius[i] || x[i] > width + radius[i]) {
                place(i, width, density);
                y[i] = -radius[i];
            }
            canvas.drawCircle(x[i], y[i], radius[i], paint);
        }
        postInvalidateOnAnimation();
    }

    private void place(int i, int width, float density) {
        x[i] = random.nextFloat() * width;
        radius[i] = (1.5f + random.nextFloat() * 2.5f) * density;
        speed[i] = (40 + random.nextFloat() * 80) * density;
        drift[i] = (random.nextFloat() - 0.5f) * 30 * density;
    }
}
