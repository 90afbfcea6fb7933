/*
 * Draws a halo bitmap that spins continuously, with an optional icon drawn unrotated in its
 * middle. setRect must be called before the first draw, because onDraw reads dstRect and dstRect2
 * and only setRect creates them. Each onDraw advances the angle by two degrees and then schedules
 * the next frame, so the view keeps redrawing itself for as long as the system keeps drawing it.
 */
package com.alipay.mobile.pet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.pet.R;

/**
 * Rotating halo with an optional prop icon drawn in its center.
 */
public class BlinkView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fraction of the halo's width and height trimmed from each side to get the icon's rectangle.
     */
    private static final float INNER_RATIO = 0.2f;
    /**
     * The halo is drawn 25% wider than the rectangle given to setRect, with its height following
     * the bitmap's aspect ratio.
     */
    private static final float EXPAND_RATIO = 1.25f;
    /**
     * Frame delay in milliseconds, used only on devices older than Jelly Bean.
     */
    private static final int ANIMATION_INTERVAL = 10;

    private Paint paint;
    private Bitmap haloBitmap;
    private Bitmap propIcon;

    private float degree;
    private Rect dstRect;
    private Rect dstRect2;

    public BlinkView(Context context) {
        super(context);
        init();
    }

    public BlinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the same check opens most methods of these classes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Decoded once per view and reused on every frame.
        haloBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.halo860);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //开启硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void postInvalidateCompat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "postInvalidateCompat()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // postInvalidateOnAnimation exists from Jelly Bean on and ties the redraw to the next
        // display frame; older devices fall back to a fixed 10 ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidateDelayed(ANIMATION_INTERVAL);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // Adds 2 degrees per frame and wraps at 360, so 358 becomes 0 on the next frame.
        degree = (degree + 2) % 360f;

        // save and restore limit the rotation to the halo, so the icon drawn afterwards stays
        // upright.
        canvas.save();

        canvas.rotate(degree, dstRect.centerX(), dstRect.centerY());
        canvas.drawBitmap(haloBitmap, null, dstRect, paint);
        canvas.restore();

        // A null icon leaves only the spinning halo.
        if (propIcon != null) {
            canvas.drawBitmap(propIcon, null, dstRect2, paint);
        }

        // Scheduling another redraw from inside onDraw is what keeps the animation running.
        postInvalidateCompat();
    }

    public void setPropIcon(Bitmap propIcon) {
        if (PatchProxy.proxy(new Object[]{propIcon}, this, changeQuickRedirect, false, "setPropIcon(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        this.propIcon = propIcon;
        invalidate();
    }

    public void setRect(Rect rect) {
        if (PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, "setRect(android.graphics.Rect)", new Class[]{Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a square bitmap and rect (100,100,300,300): destWidth = 250, destHeight = 250, and
        // the offset is 100 + 100 - 125 = 75, giving dstRect (75,75,325,325), centered on the
        // input rect.
        float bitmapScale = haloBitmap.getWidth() * 1.0f / haloBitmap.getHeight();
        int destWidth = (int)(rect.width() * EXPAND_RATIO);
        int destHeight = (int)(destWidth / bitmapScale);
        dstRect = new Rect(0, 0, destWidth, destHeight);
        dstRect.offset(rect.left + rect.width() / 2 - destWidth / 2, rect.top + rect.height() / 2 - destHeight / 2);

        // Continuing that example, each margin is 50, so dstRect2 is (125,125,275,275), the middle
        // 60% of the halo on each axis.
        int innerMarginX = (int)(dstRect.width() * INNER_RATIO);
        int innerMarginY = (int)(dstRect.height() * INNER_RATIO);
        dstRect2 = new Rect(dstRect.left + innerMarginX, dstRect.top + innerMarginY,
                dstRect.right - innerMarginX, dstRect.bottom - innerMarginY);
    }
}
