/*
 * ImageView that clips its image to a diamond whose corners sit at the midpoints of the view
 * edges, with an optional filled background and outline. onLayout calls createMask, which draws
 * the diamond once into an offscreen bitmap. onDraw draws the background and image into a saved
 * layer, then blends the mask over them with DST_IN so only the diamond area stays. The outline is
 * drawn after the layer is restored, so the mask does not clip it.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.DensityUtil;

public class DiamondImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * bgColor fills the diamond behind the image, and borderColor strokes its outline. Both go
     * through the shared mStrokePaint, whose style and color are set before each use.
     */
    private int bgColor;
    private int borderColor;
    /**
     * Stays null until the first layout with a positive measured size; while it is null, onDraw
     * skips clipping. It is built only while null, so it keeps the size of that first layout.
     */
    private Bitmap mRectMask;
    /**
     * Paint flag 1 is anti-aliasing. This opaque paint fills the mask shape and later draws the
     * mask with the transfer mode.
     */
    private Paint mPaint = new Paint(1);
    private Paint mStrokePaint;
    private Path mStrokePath = new Path();
    private boolean showBorder = true;
    private Xfermode mXfermode;

    public DiamondImageView(Context context) {
        this(context, null);
    }

    public DiamondImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiamondImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint.setColor(-1);
        this.mStrokePaint = new Paint(1);
        this.mStrokePaint.setColor(-1);
        this.borderColor = Color.parseColor("#EECC90");
        this.bgColor = Color.parseColor("#E9193F");
        this.mStrokePaint.setColor(this.borderColor);
        this.mStrokePaint.setStyle(Paint.Style.STROKE);
        // One dip converted to pixels for the current density.
        this.mStrokePaint.setStrokeWidth((float) DensityUtil.dip2px(getContext(), 1.0f));
        // DST_IN keeps the pixels already drawn only where the mask has alpha, that is, inside the
        // diamond.
        this.mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void createMask() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createMask()", new Class[0], Void.TYPE).isSupported && this.mRectMask == null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width > 0 && height > 0) {
                this.mRectMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.mRectMask);
                Path path = new Path();
                // Corners use integer halves. For width 200 and height 101 they are (0,50),
                // (100,0), (200,50) and (100,101).
                path.moveTo(0.0f, (float) (height / 2));
                path.lineTo((float) (width / 2), 0.0f);
                path.lineTo((float) width, (float) (height / 2));
                path.lineTo((float) (width / 2), (float) height);
                path.lineTo(0.0f, (float) (height / 2));
                canvas.drawPath(path, this.mPaint);
            }
        }
    }

    public void setShowBorder(boolean showBorder) {
        // No redraw is requested here, so the change shows on the next draw.
        this.showBorder = showBorder;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onLayout(changed, left, top, right, bottom);
            // Called after super so the measured size is known. A zero size leaves the mask null,
            // so a later layout can build it.
            createMask();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int saveCount = 0;
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            if (this.mRectMask != null) {
                // The separate layer confines DST_IN to what this view draws from here on, leaving
                // content behind the view untouched. saveCount is used only when a mask exists.
                saveCount = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null, 31);
            }
            int width = getWidth();
            int height = getHeight();
            // The background fill is drawn first so the image lands on top of it and the mask
            // clips both together.
            if (this.showBorder) {
                this.mStrokePath.reset();
                this.mStrokePaint.setColor(this.bgColor);
                this.mStrokePaint.setStyle(Paint.Style.FILL);
                this.mStrokePath.moveTo(0.0f, (float) (height / 2));
                this.mStrokePath.lineTo((float) (width / 2), 0.0f);
                this.mStrokePath.lineTo((float) width, (float) (height / 2));
                this.mStrokePath.lineTo((float) (width / 2), (float) height);
                this.mStrokePath.lineTo(0.0f, (float) (height / 2));
                canvas.drawPath(this.mStrokePath, this.mStrokePaint);
            }
            super.onDraw(canvas);
            if (this.mRectMask != null) {
                // The transfer mode is cleared right after the mask is drawn, so mPaint is plain
                // again for its next use.
                this.mPaint.setXfermode(this.mXfermode);
                canvas.drawBitmap(this.mRectMask, 0.0f, 0.0f, this.mPaint);
                this.mPaint.setXfermode(null);
                // Restoring composites the clipped layer back onto the view's canvas.
                canvas.restoreToCount(saveCount);
            }
            // Drawn after the layer is restored, so the outline sits on the diamond edge without
            // being masked.
            if (this.showBorder) {
                this.mStrokePath.reset();
                this.mStrokePaint.setStyle(Paint.Style.STROKE);
                this.mStrokePaint.setColor(this.borderColor);
                this.mStrokePath.moveTo(0.0f, (float) (height / 2));
                this.mStrokePath.lineTo((float) (width / 2), 0.0f);
                this.mStrokePath.lineTo((float) width, (float) (height / 2));
                this.mStrokePath.lineTo((float) (width / 2), (float) height);
                this.mStrokePath.lineTo(0.0f, (float) (height / 2));
                canvas.drawPath(this.mStrokePath, this.mStrokePaint);
            }
        }
    }
}
