/*
 * Draws an animated success mark: a ring traced clockwise around the view, then a two-stroke check
 * mark inside it, then a short shrink-and-return bounce of the whole view. onLayout turns the
 * padded view size into the check's three corner points, the lengths of its two strokes and an
 * inset ring rectangle. check() chains three ValueAnimators in one AnimatorSet, and their update
 * listeners rebuild the partial ring or check path from the animated fraction and request a
 * redraw. Both path builders reuse one PathMeasure and one two-element posTan buffer. An optional
 * OnEndListener is called when the bounce finishes.
 */
package com.tools.dbattery.cpucool.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tools.dbattery.R;

public class CheckView extends View {
    private static final String TAG = CheckView.class.getSimpleName();

    /**
     * Defaults used when no XML attributes are given; init copies them into the paint once, after
     * readAttributes may have overwritten them.
     */
    private float strokeWidth = 8;
    private int strokeColor = 0xff1aab00;
    /**
     * Stays false until check() runs, so the view draws nothing before the animation starts.
     */
    private boolean showCheck = false;

    private Path checkPath;
    private Path circlePath;
    private ValueAnimator checkAnimator;
    private ValueAnimator circleAnimator;
    private ValueAnimator scaleAnimator;
    private Paint paint;
    private RectF bounds;
    private RectF circleBounds;
    private PathMeasure pathMeasure;
    private float[] posTan;
    private Interpolator interpolator;
    private Animator.AnimatorListener animatorListener;
    private PointF startPoint;
    private PointF midPoint;
    private PointF endPoint;
    /**
     * Lengths of the check's two strokes, start to corner and corner to tip, used to split the
     * animation fraction between them.
     */
    private float firstLength;
    private float secondLength;
    /**
     * Right end of the ring's horizontal middle, where angle 0 of an Android arc lies, so the
     * traced ring starts at three o'clock.
     */
    private PointF circleStart;
    private OnEndListener endListener;

    public CheckView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only when the layout bounds change; the path builders read these
        // values on every animation frame.
        if (changed) {
            bounds.left = getPaddingLeft();
            bounds.top = getPaddingTop();
            bounds.right = getMeasuredWidth() - getPaddingRight();
            bounds.bottom = getMeasuredHeight() - getPaddingBottom();

            // Check corners are fractions of the padded box. For a 100 by 100 box with no padding:
            // start (25, 50), corner (42.6, 66), tip (75, 30), giving stroke lengths of about 23.8
            // and 48.4.
            startPoint.x = bounds.left + bounds.width() / 4f;
            startPoint.y = bounds.top + bounds.height() / 2f;
            midPoint.x = bounds.left + bounds.width() * 0.426f;
            midPoint.y = bounds.top + bounds.height() * 0.66f;
            endPoint.x = bounds.left + bounds.width() * 0.75f;
            endPoint.y = bounds.top + bounds.height() * 0.3f;

            firstLength = distance(startPoint.x, startPoint.y, midPoint.x, midPoint.y);
            secondLength = distance(midPoint.x, midPoint.y, endPoint.x, endPoint.y);

            // Insetting by half the stroke width keeps the whole ring stroke inside the padded
            // box, since a stroke is centred on its path.
            circleBounds.left = bounds.left + strokeWidth / 2;
            circleBounds.top = bounds.top + strokeWidth / 2;
            circleBounds.right = bounds.right - strokeWidth / 2;
            circleBounds.bottom = bounds.bottom - strokeWidth / 2;

            circleStart.x = circleBounds.right;
            circleStart.y = (circleBounds.top + circleBounds.bottom) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths stay empty until their first animator update, so only the parts traced so far
        // are drawn.
        if (showCheck) {
            canvas.drawPath(checkPath, paint);
            canvas.drawPath(circlePath, paint);
        }
    }

    public void setEndListener(OnEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Shows the check and plays ring, check and scale bounce in turn. The end listener fires when
     * the bounce ends.
     */
    public void check() {
        // Playing the animators in sequence means the check starts only after the ring completes
        // and the bounce only after the check; the whole run takes 400 + 400 + 300 = 1100 ms.
        showCheck = true;
        circleAnimator.addUpdateListener(circleUpdateListener);
        checkAnimator.addUpdateListener(checkUpdateListener);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        circleAnimator.setInterpolator(interpolator);
        checkAnimator.setInterpolator(interpolator);
        scaleAnimator.setInterpolator(interpolator);
        circleAnimator.setDuration(400);
        checkAnimator.setDuration(400);
        scaleAnimator.setDuration(300);
        // The listener sits on the scale animator only, so the end callback waits for the bounce
        // rather than firing when the set starts.
        scaleAnimator.addListener(animatorListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(circleAnimator, checkAnimator, scaleAnimator);
        animatorSet.start();
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Attributes must be read before createPaint below, because the paint takes strokeWidth
        // and strokeColor at creation.
        readAttributes(context, attrs);
        checkPath = new Path();
        circlePath = new Path();
        bounds = new RectF();
        circleBounds = new RectF();
        pathMeasure = new PathMeasure();
        posTan = new float[2];
        startPoint = new PointF();
        midPoint = new PointF();
        endPoint = new PointF();
        circleStart = new PointF();
        checkAnimator = ValueAnimator.ofFloat(0f, 1f);
        circleAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Keyframes 1, 0.8, 1 shrink the view to 80% and back within one run.
        scaleAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        interpolator = createInterpolator();
        paint = createPaint(strokeColor, strokeWidth);
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // With no AttributeSet, as from the single-argument constructor, the field defaults stay.
        if (attrs != null) {
            // Load attributes
            final TypedArray array = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.CheckView, 0, 0);

            try {
                // Indices 0 and 1 are the first two entries of the CheckView styleable array, read
                // as stroke width and stroke colour with the same defaults as the fields.
                strokeWidth = array.getDimension(0, 8);
                strokeColor = array.getColor(1, 0xff1aab00);
            } finally {
                // Recycling in finally returns the TypedArray even if reading throws.
                array.recycle();
            }
        }
    }

    private Paint createPaint(@ColorInt int color, float strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Round joins and caps give the check a rounded corner and rounded ends.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    private Interpolator createInterpolator() {
        return new LinearInterpolator();
    }

    private void buildCheckPath() {
        checkPath.reset();
        checkPath.moveTo(startPoint.x, startPoint.y);
        checkPath.lineTo(midPoint.x, midPoint.y);
        checkPath.lineTo(endPoint.x, endPoint.y);
    }

    /**
     * Maps one fraction of the whole check onto its two strokes by length. In the 100 by 100
     * example, part is 23.8 / 72.2, about 0.33. A fraction of 0.2 falls in the first stroke and
     * stops 0.2 / 0.33 * 23.8, about 14.4 px, along it; 0.5 falls in the second and stops (0.5 -
     * 0.33) * 72.2, about 12.3 px, past the corner.
     */
    private void setCheckPathPercentage(@FloatRange(from = 0, to = 1) float percentage) {
        buildCheckPath();
        float totalLength = firstLength + secondLength;
        float part = firstLength / totalLength;
        // Past the corner, the first stroke is drawn whole and the second is cut at a point
        // measured on a path holding only that second stroke.
        if (percentage > part) {
            checkPath.reset();
            checkPath.moveTo(midPoint.x, midPoint.y);
            checkPath.lineTo(endPoint.x, endPoint.y);
            pathMeasure.setPath(checkPath, false);
            pathMeasure.getPosTan((percentage - part) * totalLength, posTan, null);
            checkPath.reset();
            checkPath.moveTo(startPoint.x, startPoint.y);
            checkPath.lineTo(midPoint.x, midPoint.y);
            checkPath.lineTo(posTan[0], posTan[1]);
        } else if (percentage < part) {
            float firstPartPercentage = (percentage / part) * firstLength;
            pathMeasure.setPath(checkPath, false);
            pathMeasure.getPosTan(firstPartPercentage, posTan, null);
            checkPath.reset();
            checkPath.moveTo(startPoint.x, startPoint.y);
            checkPath.lineTo(posTan[0], posTan[1]);
        } else if (percentage == part) {
            checkPath.lineTo(midPoint.x, midPoint.y);
        }
    }

    /**
     * Rebuilds the ring as a clockwise arc from angle 0 sweeping 359 degrees times the fraction,
     * so at 0.5 it reaches about nine o'clock and at 1 it stops one degree short of closing.
     */
    private void setCirclePathPercentage(@FloatRange(from = 0, to = 1) float percentage) {
        circlePath.reset();
        circlePath.moveTo(circleStart.x, circleStart.y);
        circlePath.addArc(circleBounds, 0, 360);
        pathMeasure.setPath(circlePath, false);
        float length = pathMeasure.getLength() * percentage;
        pathMeasure.getPosTan(length, posTan, null);
        circlePath.reset();
        circlePath.moveTo(circleStart.x, circleStart.y);
        circlePath.arcTo(circleBounds, 0, 359 * percentage);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance between two points; the abs calls do not change the squares.
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    private final ValueAnimator.AnimatorUpdateListener checkUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percentage = animation.getAnimatedFraction();
            setCheckPathPercentage(percentage);
            invalidate();
        }
    };

    private final ValueAnimator.AnimatorUpdateListener circleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percentage = animation.getAnimatedFraction();
            setCirclePathPercentage(percentage);
            invalidate();
        }
    };

    private final ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value follows the 1, 0.8, 1 keyframes; scaling both axes by the same factor
            // about the view's pivot keeps the bounce uniform.
            float scale = (float) animation.getAnimatedValue();
            setScaleX(scale);
            setScaleY(scale);
            invalidate();
        }
    };

    /**
     * Callback for the end of the whole check animation, fired once the scale bounce ends.
     */
    public interface OnEndListener {
        void onEnd();
    }

}
