/*
 * Draws a capture-frame overlay: a stroked rectangle, a translucent mask over everything outside
 * it, and optional corner brackets. setMaskOptions stores the options, converts the fixed corner
 * sizes from dp to pixels with the display density and requests a redraw. onDraw draws nothing of
 * its own until options have been set. The rectangle is in this view's own pixel coordinates.
 */
package com.ant.phone.ocr.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class CaptureMaskView extends View {
    /**
     * Null until setMaskOptions is called; while null, onDraw skips all overlay drawing.
     */
    private MaskOptions maskOptions;
    private Paint maskPaint;
    /**
     * Set in setMaskOptions; they stay 0 before that, which also keeps the corner brackets from
     * being drawn.
     */
    private int cornerLength;
    private int cornerWidth;

    public CaptureMaskView(Context context) {
        super(context);
    }

    public CaptureMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CaptureMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class MaskOptions {
        public Rect rect;
        public int maskColor;
        public int strokeColor;
        public int strokeWidth;
        public boolean showCorner;

        /**
         * Defaults are a dark mask with alpha 0xC8 (200 of 255), an opaque stroke 4 px wide and
         * corners on; the rect is kept as the same object that was passed in.
         */
        public MaskOptions(Rect rect) {
            maskColor = 0xC8323232;
            strokeColor = 0xFF108EE9;
            strokeWidth = 4;
            showCorner = true;

            this.rect = rect;
        }

        @Override
        public String toString() {
            return "MaskOptions{" +
                    "rect=" + rect +
                    ", maskColor=" + maskColor +
                    ", strokeColor=" + strokeColor +
                    ", strokeWidth=" + strokeWidth +
                    ", showCorner=" + showCorner +
                    '}';
        }
    }

    public void setMaskOptions(MaskOptions options) {
        maskOptions = options;

        // The int cast truncates: at density 3.0 the length is 20.5 × 3 = 61.5, giving 61 px, and
        // the width 3.5 × 3 = 10.5, giving 10 px.
        cornerLength = (int) (20.5f * getResources().getDisplayMetrics().density);
        cornerWidth = (int) (3.5f * getResources().getDisplayMetrics().density);

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created once and reused; its colour and width are set again on each pass before use.
        if (maskPaint == null) {
            maskPaint = new Paint();
        }

        if (maskOptions != null) {
            Rect rect = maskOptions.rect;

            maskPaint.setColor(maskOptions.strokeColor);
            int strokeWidth = maskOptions.strokeWidth;
            maskPaint.setStrokeWidth(strokeWidth);
            // Vertical edges span the full height, while horizontal edges are shortened by half
            // the stroke at each end; with stroke 4 they run from left + 2 to right − 2.
            canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, maskPaint);
            canvas.drawLine(rect.left + strokeWidth / 2, rect.top, rect.right - strokeWidth / 2, rect.top, maskPaint);
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, maskPaint);
            canvas.drawLine(rect.left + strokeWidth / 2, rect.bottom, rect.right - strokeWidth / 2, rect.bottom, maskPaint);

            Rect maskRect = maskOptions.rect;
            maskPaint.setColor(maskOptions.maskColor);
            // Four strips: left of the rect at full height, above it between its sides, right of
            // it at full height, and below it between its sides. Because they are painted after
            // the border, the outer half of each stroke lies under the translucent mask.
            canvas.drawRect(0f, 0f, maskRect.left, getHeight(), maskPaint);
            canvas.drawRect(maskRect.left, 0f, maskRect.right, maskRect.top, maskPaint);
            canvas.drawRect(maskRect.right, 0f, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(maskRect.left, maskRect.bottom, maskRect.right, getHeight(), maskPaint);

            // Brackets need both showCorner and a positive cornerLength, which holds only once
            // setMaskOptions has run.
            if (maskOptions.showCorner && cornerLength > 0) {
                Rect topLeftRect = maskOptions.rect;
                // Corner colour is fixed and does not follow strokeColor.
                maskPaint.setColor(0xFF108EE9);
                // Each corner is two filled bars inside the rect and flush with its edges, one
                // cornerWidth wide and cornerLength tall and one cornerLength wide and cornerWidth
                // tall; the pairs go top-left, bottom-left, top-right, bottom-right.
                canvas.drawRect(topLeftRect.left, topLeftRect.top, topLeftRect.left + cornerWidth, topLeftRect.top + cornerLength, maskPaint);
                canvas.drawRect(topLeftRect.left, topLeftRect.top, topLeftRect.left + cornerLength, topLeftRect.top + cornerWidth, maskPaint);
                canvas.drawRect(topLeftRect.left, topLeftRect.bottom - cornerLength, topLeftRect.left + cornerWidth, topLeftRect.bottom, maskPaint);
                canvas.drawRect(topLeftRect.left, topLeftRect.bottom - cornerWidth, topLeftRect.left + cornerLength, topLeftRect.bottom, maskPaint);
                canvas.drawRect(topLeftRect.right - cornerWidth, topLeftRect.top, topLeftRect.right, topLeftRect.top + cornerLength, maskPaint);
                canvas.drawRect(topLeftRect.right - cornerLength, topLeftRect.top, topLeftRect.right, topLeftRect.top + cornerWidth, maskPaint);
                canvas.drawRect(topLeftRect.right - cornerWidth, topLeftRect.bottom - cornerLength, topLeftRect.right, topLeftRect.bottom, maskPaint);
                canvas.drawRect(topLeftRect.right - cornerLength, topLeftRect.bottom - cornerWidth, topLeftRect.right, topLeftRect.bottom, maskPaint);
            }
        }

        super.onDraw(canvas);
    }
}
