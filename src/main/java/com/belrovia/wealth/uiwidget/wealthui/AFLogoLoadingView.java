/*
 * Draws a circular loading arc that moves through four stages. While dragging, setArcPercentage
 * lengthens the arc to match the pull. startAnimation spins it with an 800 ms animator that
 * repeats without end. setDone or notifyDone then marks it finished. The spin's update listener
 * watches for the animated value wrapping from 1 back to 0. On the first wrap after setDone, it
 * switches to the done stage, stops the spin on the main thread and runs a 200 ms line animation,
 * which draws a stroke in the done colour and then calls the AnimDoneListener. onDraw reads the
 * angles and stage these methods leave in shared fields, and sizes everything from the view width
 * on its first draw.
 */
package com.belrovia.wealth.uiwidget.wealthui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.uiwidget.common.toolbox.library.ILoadingLayout;

/**
 * Implements ILoadingLayout: setPercent, startAnimation and stopAnimation are the interface entry
 * points, while isFooter always answers false and setFooter does nothing.
 */
public class AFLogoLoadingView extends View implements ILoadingLayout {

    /**
     * Called when the done line's animation ends; it is set through setAnimDoneListener or
     * notifyDone.
     */
    public interface AnimDoneListener {
        void onAnimDone();
    }

    private static final String TAG = "AFLogoLoadingView";
    /**
     * Fraction of the view width used to inset the arc's bounds; initBeforeDraw derives the stroke
     * widths and the line offset from it.
     */
    private static final float DP_OFFSET = 0.17f;

    /**
     * Values for currStage. STAGE_LOADING_DONE means done has been requested but the spin is still
     * finishing its turn; onDraw treats only STAGE_DONE specially.
     */
    private static final int STAGE_DRAG = 0;
    private static final int STAGE_LOADING = 1;
    private static final int STAGE_DONE = 2;
    private static final int STAGE_LOADING_DONE = 3;

    private Interpolator rotateInterpolator;

    /**
     * startAngle and sweepAngle are what onDraw passes to drawArc, in degrees, before the canvas's
     * -45° rotation; endAngle only feeds the sweep.
     */
    private float startAngle;
    private float sweepAngle;
    private Paint paintAvail;

    /**
     * Paints the done line; paintAvail paints the arc.
     */
    private Paint paintEmpty;

    /**
     * Drag-stage arc: with no pull it spans 225° to 285°.
     */
    private float originalStartAngle;
    private float originalEndAngle;

    /**
     * Base angles for the first half of each spin turn: startLoadingAnimation sets -15° and 285°,
     * and each later turn uses 0° and 270°.
     */
    private float finalStartAngle;
    private float finalEndAngle;

    private float endAngle;

    private ValueAnimator valueAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    private ValueAnimator lineAnimator;
    private ValueAnimator.AnimatorUpdateListener lineAnimatorUpdateListener;

    private int colorLoading;
    private int colorDone;

    private int cx, cy;

    /**
     * rectOffset, lineOffset and radius are pixel sizes, set once by initBeforeDraw.
     */
    private int rectOffset;

    private int radius;
    private int lineOffset;
    /**
     * How far each end of the arc travels: startSpan1 and endSpan1 apply in the first half of a
     * turn, startSpan2 and endSpan2 in the second half.
     */
    private float startSpan1;
    private float startSpan2;
    private float endSpan1;
    private float endSpan2;

    /**
     * Progress of the done line from 0 to 1; setDone resets it to 0 and lineAnimator drives it up.
     */
    private float lineFactor;

    /**
     * Last animated value seen; a new value smaller than this one means the repeating animator has
     * restarted.
     */
    private float prevVal;

    private AnimDoneListener animDoneListener;

    private int currStage;

    private boolean isInit = false;

    private Handler mHandler;

    /**
     * Stops notifyDone from calling setDone twice; startLoadingAnimation clears it again.
     */
    private boolean isDoneCalled;

    private static class RotateInterpolator implements Interpolator {
        public RotateInterpolator() {
        }

        @Override
        public float getInterpolation(float x) {
            // Only ever called with inputs in [0, 0.5]. There it rises steeply at first and
            // reaches about 0.505 at 0.5, so the doubled value the listener uses runs from 0 to
            // about 1.01. For example, x = 0.25 gives 5 × 0.5 / 7 ≈ 0.357.
            return 5.0f * (float) Math.sqrt(x) / 7.0f;
        }
    }

    public AFLogoLoadingView(Context context) {
        super(context);
        this.rotateInterpolator = new AFLogoLoadingView.RotateInterpolator();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the same settings recur in every constructor.
        this.paintAvail = new Paint(1);
        this.paintEmpty = new Paint(1);
        this.colorLoading = Color.parseColor("#2772ff");
        this.colorDone = Color.parseColor("#ffaa06");
        this.currStage = 0;
        this.isInit = false;
        // This handler uses the main looper so that the spin listener can post its stop-and-switch
        // step instead of running it inside the animator callback.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.isDoneCalled = false;
        this.init();
    }

    public AFLogoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rotateInterpolator = new AFLogoLoadingView.RotateInterpolator();
        this.paintAvail = new Paint(1);
        this.paintEmpty = new Paint(1);
        this.colorLoading = Color.parseColor("#2772ff");
        this.colorDone = Color.parseColor("#ffaa06");
        this.currStage = 0;
        this.isInit = false;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.isDoneCalled = false;
        this.init();
    }

    public AFLogoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rotateInterpolator = new AFLogoLoadingView.RotateInterpolator();
        this.paintAvail = new Paint(1);
        this.paintEmpty = new Paint(1);
        this.colorLoading = Color.parseColor("#2772ff");
        this.colorDone = Color.parseColor("#ffaa06");
        this.currStage = 0;
        this.isInit = false;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.isDoneCalled = false;
        this.init();
    }

    private void init() {
        this.paintAvail.setColor(this.colorLoading);
        this.paintAvail.setStyle(Paint.Style.STROKE);
        this.paintEmpty.setColor(this.colorDone);
        this.paintEmpty.setStyle(Paint.Style.STROKE);
        // -15° is where a full drag, setArcPercentage(1), leaves startAngle, so the spin begins
        // exactly where the drag arc ended.
        this.originalStartAngle = 225.0F;
        this.finalStartAngle = -15.0F;
        this.originalEndAngle = 285.0F;
        this.finalEndAngle = 285.0F;
        this.startAngle = this.originalStartAngle;
        this.endAngle = this.originalEndAngle;
        this.sweepAngle = this.endAngle - this.startAngle;
        // Spin animator: each turn is one linear 800 ms pass from 0 to 1, repeated until
        // stopLoadingAnimation sets the repeat count to 0.
        this.valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.valueAnimator.setInterpolator(new LinearInterpolator());
        this.valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.valueAnimator.setDuration(800L);
        this.valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float)animator.getAnimatedValue();
                // the value wrapped around: a new repeat cycle has begun
                if (value < AFLogoLoadingView.this.prevVal) {
                    // When done has been requested, the switch waits for a turn boundary. There
                    // the arc sits at 0° to 270°, the same arc onDraw pins in the done stage.
                    // Returning here skips the angle update for this frame.
                    if (AFLogoLoadingView.this.currStage == STAGE_LOADING_DONE) {
                        AFLogoLoadingView.this.currStage = STAGE_DONE;
                        LoggerFactory.getTraceLogger().info(TAG, AFLogoLoadingView.this + "stop2");
                        // Stopping is posted rather than done inline, so the animator is not ended
                        // from inside its own update callback.
                        AFLogoLoadingView.this.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AFLogoLoadingView.this.stopLoadingAnimation();
                                AFLogoLoadingView.this.startLineAnimation();
                            }
                        });
                        return;
                    }

                    // Later turns start from 0° and 270°, which equal the 360° and 630° where the
                    // previous turn's second half ended, so the arc continues without a jump.
                    AFLogoLoadingView.this.finalStartAngle = 0.0F;
                    AFLogoLoadingView.this.finalEndAngle = 270.0F;
                    AFLogoLoadingView.this.startSpan1 = 285.0F;
                    AFLogoLoadingView.this.startSpan2 = 75.0F;
                    AFLogoLoadingView.this.endSpan1 = 75.0F;
                    AFLogoLoadingView.this.endSpan2 = 285.0F;
                }

                AFLogoLoadingView.this.prevVal = value;
                float interpolation;
                // First half: each end starts at its base angle and advances by its span times the
                // doubled interpolation. On the first turn at value 0.25 (factor ≈ 0.714),
                // startAngle = -15 + 300 × 0.714 ≈ 199 and endAngle = 285 + 75 × 0.714 ≈ 339. The
                // sweep has shrunk from 300° to about 140°.
                if ((double)value < 0.5D) {
                    interpolation = AFLogoLoadingView.this.rotateInterpolator.getInterpolation(value);
                    AFLogoLoadingView.this.startAngle = AFLogoLoadingView.this.finalStartAngle + AFLogoLoadingView.this.startSpan1 * interpolation * 2.0F;
                    AFLogoLoadingView.this.endAngle = AFLogoLoadingView.this.finalEndAngle + AFLogoLoadingView.this.endSpan1 * interpolation * 2.0F;
                } else {
                    // Second half mirrors the curve toward the end of the turn. At value 1 the
                    // interpolation is 1, giving startAngle 285 + 75 = 360 and endAngle 345 + 285
                    // = 630, a 270° sweep. Both results are truncated to whole degrees.
                    interpolation = 1.0F - AFLogoLoadingView.this.rotateInterpolator.getInterpolation(1.0F - value);
                    AFLogoLoadingView.this.startAngle = (int)((double)285.0F + (double)AFLogoLoadingView.this.startSpan2 * ((double)interpolation - 0.5D) * 2.0D);
                    AFLogoLoadingView.this.endAngle = (int)((double)345.0F + (double)AFLogoLoadingView.this.endSpan2 * ((double)interpolation - 0.5D) * 2.0D);
                }

                AFLogoLoadingView.this.sweepAngle = AFLogoLoadingView.this.endAngle - AFLogoLoadingView.this.startAngle;
                // Keeps a sliver of at least 10° visible when the leading end catches up with the
                // trailing one.
                if (AFLogoLoadingView.this.sweepAngle < 10.0F) {
                    AFLogoLoadingView.this.sweepAngle = 10.0F;
                }

                AFLogoLoadingView.this.postInvalidate();
            }
        };
        // Done-line animator: a single 200 ms pass that drives lineFactor from 0 to 1.
        this.lineAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.lineAnimator.setInterpolator(new LinearInterpolator());
        this.lineAnimator.setDuration(200L);
        this.lineAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                AFLogoLoadingView.this.lineFactor = (Float)animator.getAnimatedValue();
                AFLogoLoadingView.this.postInvalidate();
            }
        };
        this.lineAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This runs on every end of the line animation, so a listener that is still set is
                // called again if the line runs again.
                if (AFLogoLoadingView.this.animDoneListener != null) {
                    AFLogoLoadingView.this.animDoneListener.onAnimDone();
                }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    private void initBeforeDraw() {
        // Sizes are computed on the first draw only, once getWidth is known; later size changes
        // leave them as they are.
        if(!this.isInit) {
            // Example width 100: rectOffset 17, lineOffset (int) 11.9 = 11, stroke widths 10.2 and
            // 11.05, cx 50, radius 50 − 17 = 33.
            this.rectOffset = (int)((float)this.getWidth() * DP_OFFSET);
            this.lineOffset = (int)((double)this.rectOffset * 0.7D);
            this.paintAvail.setStrokeWidth((float)((double)this.rectOffset * 0.6D));
            this.paintEmpty.setStrokeWidth((float)((double)this.rectOffset * 0.65D));
            this.cx = this.getWidth() / 2;
            this.cy = this.getHeight() / 2;
            LoggerFactory.getTraceLogger().info(TAG, this + "cx: " + this.cx + ", cy: " + this.cy);
            this.radius = this.getWidth() / 2 - this.rectOffset;
            this.isInit = true;
        }
    }

    @Override
    public boolean isFooter() {
        return false;
    }

    /**
     * Stores the listener every time but requests done only once per loading run, because only
     * startLoadingAnimation clears isDoneCalled.
     */
    public void notifyDone(AnimDoneListener listener) {
        this.setAnimDoneListener(listener);
        if (!this.isDoneCalled) {
            this.setDone();
            this.isDoneCalled = true;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.initBeforeDraw();
        canvas.save();
        // Rotating by -45° about the centre turns the arc and the done line together.
        canvas.rotate(-45.0F, (float)this.cx, (float)this.cy);
        if (this.currStage == STAGE_DONE) {
            // Pins the arc at 0° to 270°, where the spin stopped. The path runs down from radius +
            // lineOffset above the centre to lineOffset above it, shifted lineOffset to the right,
            // then right by radius × lineFactor. With width 100 it goes from (61, cy − 44) to (61,
            // cy − 11), then to x = 61 + 33 × lineFactor.
            this.startAngle = 0.0F;
            this.sweepAngle = 270.0F;
            Path path = new Path();
            path.moveTo((float)(this.cx + this.lineOffset), (float)(this.cy - this.radius - this.lineOffset));
            path.lineTo((float)(this.cx + this.lineOffset), (float)(this.cy - this.lineOffset));
            path.lineTo((float)this.cx + (float)this.radius * this.lineFactor + (float)this.lineOffset, (float)(this.cy - this.lineOffset));
            canvas.drawPath(path, this.paintEmpty);
        }

        // The arc's bounds are the view inset by rectOffset on each side, so in a square view the
        // arc's radius equals radius.
        canvas.drawArc(new RectF((float)this.rectOffset, (float)this.rectOffset, (float)(this.getWidth() - this.rectOffset), (float)(this.getHeight() - this.rectOffset)), this.startAngle, this.sweepAngle, false, this.paintAvail);
        canvas.restore();
    }

    public void setAnimDoneListener(AnimDoneListener animDoneListener) {
        this.animDoneListener = animDoneListener;
    }

    public void setArcPercentage(float percentage) {
        this.currStage = STAGE_DRAG;
        // Clamps the input to [0, 1]; anything from 0.9999 up snaps to exactly 1, so a full pull
        // reaches the spin's starting angle.
        if ((double)percentage >= 0.9999D) {
            percentage = 1.0F;
        }

        if (percentage < 0.0F) {
            percentage = 0.0F;
        }

        LoggerFactory.getTraceLogger().info(TAG, this + "setArcPercentage: " + percentage + ", currStage: " + this.currStage);
        // startAngle runs linearly from 225° at 0 to -15° at 1 against a fixed 285° end. For
        // example, 0.5 gives 0.5 × 240 − 15 = 105°, a 180° sweep.
        this.startAngle = (1.0F - percentage) * (this.originalStartAngle + 15.0F) - 15.0F;
        this.endAngle = this.originalEndAngle;
        this.sweepAngle = this.endAngle - this.startAngle;
        this.postInvalidate();
    }

    public void setColor(int colorLoading, int colorDone) {
        // colorDone paints the done line and colorLoading paints the arc.
        this.colorDone = colorDone;
        this.paintEmpty.setColor(colorDone);
        this.colorLoading = colorLoading;
        this.paintAvail.setColor(colorLoading);
    }

    public void setDone() {
        LoggerFactory.getTraceLogger().info(TAG, this + "setdone currstage: " + this.currStage);
        // This stops nothing itself: the spin listener sees this stage at the next turn boundary.
        // If the spin is not running, the stage stays here and onDraw keeps drawing only the arc.
        this.currStage = STAGE_LOADING_DONE;
        this.lineFactor = 0.0F;
    }

    @Override
    public void setFooter(boolean footer) {
    }

    @Override
    public void setPercent(float percent) {
        this.setArcPercentage(percent);
    }

    @Override
    public void startAnimation() {
        LoggerFactory.getTraceLogger().info(TAG, this + "startAnimation: " + this.currStage);
        // startLoadingAnimation sets this stage again itself.
        this.currStage = STAGE_LOADING;
        this.startLoadingAnimation();
    }

    public void startLineAnimation() {
        LoggerFactory.getTraceLogger().info(TAG, this + "startLineAnimation");
        // Removing before adding keeps one registration even when this method runs repeatedly.
        this.lineAnimator.removeUpdateListener(this.lineAnimatorUpdateListener);
        this.lineAnimator.addUpdateListener(this.lineAnimatorUpdateListener);
        this.lineAnimator.setRepeatCount(0);
        this.lineAnimator.start();
        this.invalidate();
    }

    /**
     * Resets finalStartAngle/finalEndAngle to -15°/285°, where a full drag leaves the arc, and
     * clears prevVal. The first half-turn span is 300° here, against 285° for later turns.
     */
    public void startLoadingAnimation() {
        this.currStage = STAGE_LOADING;
        this.finalStartAngle = -15.0F;
        this.finalEndAngle = 285.0F;
        this.prevVal = 0.0F;
        this.startAngle = this.finalStartAngle;
        this.endAngle = this.finalEndAngle;
        this.sweepAngle = this.endAngle - this.startAngle;
        this.startSpan1 = 300.0F;
        this.startSpan2 = 75.0F;
        this.endSpan1 = 75.0F;
        this.endSpan2 = 285.0F;
        // Lets notifyDone request done once more during this run.
        this.isDoneCalled = false;
        LoggerFactory.getTraceLogger().info(TAG, this + "startLoadingAnimation");
        // Re-added on each start because stopLoadingAnimation removes it.
        this.valueAnimator.addUpdateListener(this.animatorUpdateListener);
        this.valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.valueAnimator.start();
        this.invalidate();
    }

    @Override
    public void stopAnimation() {
        LoggerFactory.getTraceLogger().info(TAG, this + "stop1");
        // Stops the spin without changing currStage or starting the done line, so the
        // AnimDoneListener is not called on this path.
        this.stopLoadingAnimation();
    }

    public void stopLoadingAnimation() {
        LoggerFactory.getTraceLogger().info(TAG, this + "stopLoadingAnimation");
        // The repeat count of 0 ends the endless repetition. The listener is removed before end(),
        // so that jumping to the final value does not run the angle and stage logic.
        this.valueAnimator.setRepeatCount(0);
        this.valueAnimator.removeUpdateListener(this.animatorUpdateListener);
        this.valueAnimator.end();
        this.valueAnimator.cancel();
    }
}
