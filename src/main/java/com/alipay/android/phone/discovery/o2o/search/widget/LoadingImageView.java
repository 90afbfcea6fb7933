/*
 * Draws a spinner of evenly spaced arcs around a circle whose lengths pulse in a staggered wave
 * while the whole ring turns. init() builds two infinite linear animators. One turns the canvas
 * angle; the other recomputes each arc's sweep into sweepAngles. Both call postInvalidate so
 * onDraw repaints. onDraw lazily builds the Paint and arc bounds, which resetCache drops after a
 * size or stroke change. The animation runs while the view is attached, and local broadcasts that
 * carry the matching context hash can pause and resume it.
 */
package com.alipay.android.phone.discovery.o2o.search.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

public class LoadingImageView extends ImageView {
    /**
     * mPaint to draw arc
     */
    private Paint paint;
    /**
     * Number of arcs; with 20, angleStep is 18 degrees, so each arc starts 18 degrees after the
     * previous one.
     */
    private int arcCount = 20;
    private float angleStep;
    private RectF arcBounds;
    private float startAngle = 0;

    /* 每段圆弧的扫过角度 */
    private float[] sweepAngles;

    /**
     * Length in ms of one full shrink-and-grow cycle of every arc.
     */
    private int sweepDuration = 8000;
    private ValueAnimator sweepAnimator;
    /**
     * Time in ms for one turn of the ring from 0 to 359 degrees.
     */
    private int rotateDuration = 10000;
    private ValueAnimator rotateAnimator;

    /** arc phase offset, 相邻圆弧duration时间偏差 */
    private float arcPhaseOffset = 50;
    /**
     * mStrokeWidth, 笔宽
     */
    private int strokeWidth;
    /**
     * mStrokeColor, 画笔颜色
     */
    private int strokeColor = 0xFF000000;

    /**
     * Rotate degree
     */
    private float rotation;
    /**
     * Lower bound on any drawn sweep, computed in initRectFs from the view width.
     */
    private float minSweep;

    public LoadingImageView(Context context) {
        super(context);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Drops the cached Paint and bounds so the next onDraw rebuilds them with the current size,
     * stroke width and color; nothing is invalidated here.
     */
    private void resetCache() {
        arcBounds = null;
        paint = null;
    }

    /**
     * Draws arcCount arcs, starting at startAngle and stepping angleStep each time; onDraw applies
     * the rotation to the canvas, not this method.
     */
    protected void drawCircle(final Canvas canvas) {
        float tempStartAngle = startAngle;
        for (int i = 0; i < arcCount; i++) {
            if (sweepAngles[i] < minSweep) { // 如果angle太小会有排列问题
                // The clamp is written back into sweepAngles, so the stored value stays raised
                // until the next sweep update.
                sweepAngles[i] = minSweep;
            }
            canvas.drawArc(arcBounds, tempStartAngle, sweepAngles[i], false, paint);
            tempStartAngle += angleStep;
        }
    }

    /**
     * Stops both infinite animators; a later startAnim() starts them again from their first
     * values.
     */
    public void endAnim() {
        rotateAnimator.end();
        sweepAnimator.end();
    }

    protected void init() {
        // setCirleDuration reruns this method, so the step, the array and both animators are
        // rebuilt from the current fields; it also sets strokeWidth back to 1.4dp.
        angleStep = (360f / arcCount);
        sweepAngles = new float[arcCount];
        strokeWidth = CommonUtils.dp2Px(1.4f);
        // Linear, endless rotation from 0 to 359 over rotateDuration; each frame stores the angle
        // and requests a redraw.
        rotateAnimator = ValueAnimator.ofFloat(0, 359);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue(); // 计算角度
                postInvalidate();
            }
        });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Runs from 1 down to -1 over sweepDuration; the listener turns that value back into
        // elapsed ms within the cycle.
        sweepAnimator = ValueAnimator.ofFloat(1, -1);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float timeOffset = 0; // 基准时间偏差
                float value = (float) animation.getAnimatedValue(); // -1~1

                if (value >= 0) { // 收缩
                    // Maps value to elapsed ms. With 8000 ms, value 1 gives 0, value 0 gives 4000
                    // and value -1 gives 8000, so timeOffset climbs linearly across the cycle.
                    timeOffset = (1 - value) * sweepDuration / 2;
                } else { // 伸展
                    timeOffset = sweepDuration / 2 + (-value) * sweepDuration / 2;
                }

                float msLeft;
                float angle;
                for (int i = 0; i < arcCount; i++) {
                    // Each later arc lags by arcPhaseOffset ms and is wrapped back into
                    // 0..sweepDuration; with timeOffset 0 and i = 2, msLeft is -100 and becomes
                    // 7900.
                    msLeft = timeOffset - arcPhaseOffset * i; // 时间差
                    if (msLeft >= sweepDuration) {
                        msLeft -= sweepDuration;
                    } else if (msLeft < 0) {
                        msLeft += sweepDuration;
                    }
                    // Triangle wave: the factor falls from 1 to 0 over the first half of the cycle
                    // and climbs back to 1 over the second; for msLeft 7900 of 8000 it is -1 +
                    // 1.975 = 0.975.
                    if (msLeft <= sweepDuration / 2) {
                        angle = 1 - 2 * (float) msLeft / sweepDuration;
                    } else {
                        angle = -1 + 2 * (float) msLeft / sweepDuration;
                    }

                    // Clamped to (0, 1]; a zero factor becomes 0.001, so no arc gets a zero sweep.
                    if (angle > 1) {
                        angle = 1;
                    } else if (angle <= 0) {
                        angle = 0.001f;
                    }
                    // The sweep is a fraction of one slot, so adjacent arcs do not overlap: 18 *
                    // 0.975 = 17.55 degrees.
                    sweepAngles[i] = angleStep * angle;
                }
                postInvalidate();
            }
        });
    }

    protected void initPaints() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(strokeColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);

            paint.setStrokeWidth(strokeWidth);
        }
    }

    protected void initRectFs() {
        if (arcBounds == null) {
            // Insets by half the stroke plus one pixel so the round-capped stroke is not clipped
            // at the view edge; a 4 px stroke gives a 3 px inset.
            int inset = strokeWidth / 2 + 1;
            arcBounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
            // 当小于一定角度时，圆弧会有排列问题
            minSweep = (float) (360f * 2 / (Math.PI * CommonUtils.dp2Px(getWidth())));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts the animators and registers the receiver; onDetachedFromWindow undoes
        // both, keeping the registration paired.
        startAnim();
        IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2o.search.pause");
        filter.addAction("com.alipay.android.phone.discovery.o2o.search.resume");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endAnim();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaints();
        initRectFs();
        // Saving and restoring keeps the rotation from carrying over to later drawing on this
        // canvas.
        int saveCount = canvas.save();

        // Fills the whole canvas white before rotating, so each frame covers the previous arcs.
        canvas.drawColor(0xffffffff);
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        drawCircle(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds depend on width and height, so they are rebuilt on the next draw.
        resetCache();
    }

    /**
     * set Cirle Duration
     */
    public void setCirleDuration(int arcCount, float arcPhaseOffset, int sweepDuration, int rotateDuration) {
        // Records whether either animator was running, so the rebuilt ones are started only if the
        // old ones were.
        boolean running = rotateAnimator.isStarted() || sweepAnimator.isStarted();
        // The old animators are ended before init() replaces the references, since nothing reaches
        // them afterwards.
        endAnim();
        this.arcCount = arcCount;
        this.arcPhaseOffset = arcPhaseOffset;
        this.sweepDuration = sweepDuration;
        this.rotateDuration = rotateDuration;
        init();
        if (running) {
            startAnim();
        }
    }

    public void setStrokeWidth(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        // Only the cached Paint and bounds are dropped; the new values appear on the next redraw,
        // which the running animators request every frame.
        resetCache();
    }

    public void startAnim() {
        rotateAnimator.start();
        sweepAnimator.start();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the intent's hash_code extra equals this view's context hash; a
            // missing extra reads as -1. Pause ends the animators and resume starts them again.
            int hashCode = intent.getIntExtra("hash_code", -1);
            if (hashCode == getContext().hashCode()) {
                if ("com.alipay.android.phone.discovery.o2o.search.pause".equals(intent.getAction())) {
                    endAnim();
                } else if ("com.alipay.android.phone.discovery.o2o.search.resume".equals(intent.getAction())) {
                    startAnim();
                }
            }
        }
    };
}
