/*
 * Image view that draws a rounded-corner card background with an optional overlay. onDraw paints
 * the image, then the shadow or bottom-line drawable chosen through setMaskType, and finally clips
 * the result to a rounded rectangle. The clip uses a white rounded-rectangle bitmap that onLayout
 * builds once the view first has a positive measured size. That bitmap is combined in DST_IN mode
 * inside an offscreen layer; until it exists, drawing happens without the clip.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;

public class CardRoundCornerImageView extends FitTopImageView {

    private AppLogger logger = AppLogger.getLogger(CardRoundCornerImageView.class);

    /**
     * An anti-aliased white paint, so the mask's alpha, including the soft edges at the corners,
     * decides which pixels survive.
     */
    private Paint maskPaint;
    private Xfermode xfermode;
    private Bitmap maskBitmap;
    private float cornerRadius;

    private Drawable shadowMask;
    private Drawable bottomLineMask;

    private MaskType maskType = MaskType.NONE;

    public CardRoundCornerImageView(Context context) {
        this(context, null);
    }

    public CardRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        cornerRadius = getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius);
        shadowMask = getResources().getDrawable(R.drawable.ic_card_item_shadow_mask);
        bottomLineMask = getResources().getDrawable(R.drawable.ic_color_card_mask);
    }

    /**
     * Invalidates only when the type actually changes, which avoids a redraw when a list rebinds
     * the same type.
     */
    public void setMaskType(MaskType maskType) {
        if (this.maskType != maskType) {
            this.maskType = maskType;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int restoreCount = 0;
        // DST_IN must act only on this view's own pixels. Without the offscreen layer it would
        // also erase whatever the parent drew beneath the corners. restoreCount stays 0 and is
        // unused when there is no mask.
        if (maskBitmap != null) {
            restoreCount = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
        }

        super.onDraw(canvas);

        // NONE adds no overlay.
        switch (maskType) {
            case SHADOW:
                shadowMask.draw(canvas);
                break;
            case BOTTOM_LINE:
                bottomLineMask.draw(canvas);
                break;
        }

        if (maskBitmap != null) {
            // The transfer mode is set only for this one draw and then cleared, leaving maskPaint
            // plain for any later round-rectangle drawing.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(restoreCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mask is built only once. If the view is still unmeasured, or bitmap creation throws,
        // maskBitmap stays null: onDraw then skips clipping, and a later layout tries again.
        if (null == maskBitmap) {
            int maskWidth = getMeasuredWidth();
            int maskHeight = getMeasuredHeight();
            if (maskWidth <= 0 || maskHeight <= 0) {
                return;
            }
            try {
                maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
                // Both overlays get the same bounds as the mask, so they cover the whole view.
                shadowMask.setBounds(0, 0, maskWidth, maskHeight);
                bottomLineMask.setBounds(0, 0, maskWidth, maskHeight);
                Canvas maskCanvas = new Canvas(maskBitmap);
                maskCanvas.drawRoundRect(new RectF(0f, 0f, maskWidth, maskHeight), cornerRadius,
                        cornerRadius, maskPaint);
            } catch (Throwable e) {
                logger.error("Create mask exception :" + e.getMessage());
            }
        }
    }

    public enum MaskType {
        NONE,
        SHADOW,
        BOTTOM_LINE
    }
}
