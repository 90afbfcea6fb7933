/*
 * A view that cross-fades between two drawables, an entry image and an up arrow, both stretched to
 * its measured size. setExpanded picks the target drawable and, only when it differs from the last
 * target, starts an ObjectAnimator on the "drawableAlpha" property. The animator drives
 * setDrawableAlpha, which stores the value and invalidates. onDraw then paints the entry image at
 * that alpha and the arrow at its complement.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alipay.mobile.alipassapp.R;

public class ExpandEntryView extends View {

    private Drawable entryDrawable;
    private Drawable arrowDrawable;

    /**
     * Holds the last requested target. It starts as null, so the first setExpanded call always
     * animates, whichever state it asks for.
     */
    private Drawable currentDrawable;
    /**
     * Ranges from 0 to 255. At 0 only the arrow is drawn, and at 255 only the entry image, so a
     * fresh view shows the arrow.
     */
    private int alpha = 0;
    private ObjectAnimator alphaAnimator;

    public ExpandEntryView(Context context) {
        this(context, null);
    }

    public ExpandEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_up);
        this.entryDrawable = context.getResources().getDrawable(R.drawable.ic_card_detail_entry_img);
    }

    /**
     * Expanding always fades from 0 to 255 and collapsing from 255 to 0, starting from the end
     * values rather than the current alpha. With anim false the duration is 0, so the alpha lands
     * on the end value at once.
     */
    public final void setExpanded(boolean expanded, boolean anim) {
        boolean needChangeDrawable;

        if (expanded) {
            if (this.currentDrawable != this.entryDrawable) {
                this.currentDrawable = this.entryDrawable;
                needChangeDrawable = true;
            } else {
                needChangeDrawable = false;
            }
        } else {
            if (this.currentDrawable != this.arrowDrawable) {
                this.currentDrawable = this.arrowDrawable;
                needChangeDrawable = true;
            } else {
                needChangeDrawable = false;
            }
        }
        if (needChangeDrawable) {
            if (this.alphaAnimator != null) {
                // Stops the earlier fade so that two animators never write drawableAlpha at the
                // same time.
                this.alphaAnimator.cancel();
            }
            ObjectAnimator oa;
            if (expanded) {
                // The property name is resolved by reflection to setDrawableAlpha, so renaming
                // that setter stops the fade.
                oa = ObjectAnimator.ofInt(this, "drawableAlpha", 0, 255);
            } else {
                oa = ObjectAnimator.ofInt(this, "drawableAlpha", 255, 0);
            }
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.setDuration(anim ? 300 : 0);
            this.alphaAnimator = oa;
            oa.start();
        }
    }

    public float getDrawableAlpha() {
        return alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The two alphas always sum to 255; for example alpha 100 draws the entry at 100 and the
        // arrow at 155.
        this.entryDrawable.setAlpha(this.alpha);
        this.arrowDrawable.setAlpha(255 - this.alpha);
        if (this.alpha != 0) {
            this.entryDrawable.draw(canvas);
        }
        if (this.alpha != 255) {
            this.arrowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds are only set for a positive size.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            this.arrowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            this.entryDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setDrawableAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }
}
