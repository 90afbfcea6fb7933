package com.alipay.mobile.pet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The learn page's scan frame. Phase 0 shows the empty frame, phase 1 the picture taken from it,
 * phase 2 shrinks the picture into the final rect, above the result view. Each phase's change is
 * told to the listener when it begins and ends.
 */
public class ScanAnimationView extends View {
    public interface AnimationListener {
        void onAnimationBegin(int phase);

        void onAnimationEnd(int phase);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawRect = new Rect();
    private AnimationListener animationListener;
    private ScanResultView scanResultView;
    private Bitmap centerBitmap;
    private ValueAnimator animator;
    private int phase;

    public ScanAnimationView(Context context) {
        this(context, null);
    }

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** The scan frame (the view fills the screen): a centred square two thirds of the screen wide, known before layout. */
    public Rect getRect() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int side = dm.widthPixels * 2 / 3;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Where phase 2 leaves the picture: half the frame's size, centred, at the frame's top. */
    public Rect getFinalRect() {
        Rect rect = getRect();
        int side = rect.width() / 2;
        int left = rect.centerX() - side / 2;
        return new Rect(left, rect.top, left + side, rect.top + side);
    }

    public void setScanResultView(ScanResultView scanResultView) {
        this.scanResultView = scanResultView;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setCenterBitmap(Bitmap bitmap) {
        this.centerBitmap = bitmap;
        invalidate();
    }

    public void setPhase(final int phase) {
        this.phase = phase;
        if (animator != null) {
            // a phase left half-way tells no end: the dropped phase's listeners go first
            animator.removeAllListeners();
            animator.cancel();
        }
        if (phase == 0) {
            centerBitmap = null;
        }
        final Rect from = new Rect(drawRect.isEmpty() ? getRect() : drawRect);
        final Rect to = phase == 2 ? getFinalRect() : getRect();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                drawRect.set((int) (from.left + (to.left - from.left) * f), (int) (from.top + (to.top - from.top) * f),
                        (int) (from.right + (to.right - from.right) * f), (int) (from.bottom + (to.bottom - from.bottom) * f));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationBegin(phase);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (phase == 2 && scanResultView != null) {
                    scanResultView.updateScanRect(to);
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(phase);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = drawRect.isEmpty() ? getRect() : drawRect;
        if (centerBitmap != null && phase != 0) {
            canvas.drawBitmap(centerBitmap, null, rect, null);
        }
        canvas.drawRect(rect, framePaint);
    }
}
