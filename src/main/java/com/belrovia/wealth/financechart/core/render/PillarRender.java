/*
 * Draws one bar for a PillarModel inside a content rectangle. By default it is a volume bar from a
 * volValue offset down to the bottom edge; with type "CANDLE_BAR" it is a bar that rises above or
 * hangs below the rectangle's vertical midline, depending on isPositive. Any other type, including
 * empty or null, which is reset to "VOLUME_BAR", draws the volume style. setCanvas, setPaint and
 * setData must come before draw. drawRect stretches very short bars to a minimum height so they
 * stay visible.
 */
package com.belrovia.wealth.financechart.core.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.chart.PillarModel;

public class PillarRender extends RenderObject {
    /**
     * Minimum drawn bar height in pixels; shorter rectangles are stretched to it in drawRect.
     */
    private static final float MIN_HEIGHT = 0.6f;
    private Canvas mCanvas;
    private PillarModel pillarModel;
    private Paint mPaint;
    private float mLeftX;
    private float mUnit;
    private String mPillarType = "VOLUME_BAR";
    private Rect mContentRect;

    public PillarRender(Context context) {
        super(context);
    }

    private void drawCandlePillar() {
        if (pillarModel.solid) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        if (pillarModel.isPositive) {
            // Positive bars run from the volValue offset up to the midline. The top is clamped to
            // one pixel above the bottom edge, and each side is inset by 1dp.
            float top = pillarModel.volValue + mContentRect.top;
            top = (top > mContentRect.bottom - 1) ? mContentRect.bottom - 1 : top;
            drawRect(mLeftX - mUnit + StockGraphicsUtils.dip2px(mContext, 2.0F) / 2,
                    top,
                    mLeftX + mUnit - StockGraphicsUtils.dip2px(mContext, 2.0F) / 2,
                    mContentRect.bottom - mContentRect.height() / 2);
        } else {
            // Negative bars hang downward from the midline by volValue pixels.
            drawRect(mLeftX - mUnit + 1,
                    mContentRect.bottom - mContentRect.height() / 2,
                    mLeftX + mUnit - 1,
                    mContentRect.bottom - mContentRect.height() / 2 + pillarModel.volValue);
        }
    }

    private void drawVolPillar() {
        if (pillarModel.solid) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        float top = pillarModel.volValue + mContentRect.top;
        // Clamp keeps the top inside the rectangle. Example: rect top 100, bottom 200, volValue
        // 150 gives 250, clamped to 199.
        top = (top > mContentRect.bottom - 1) ? mContentRect.bottom - 1 : top;
        drawRect(mLeftX - mUnit + 1,
                top,
                mLeftX + mUnit - 1,
                mContentRect.bottom + StockGraphicsUtils.dip2px(mContext, 1.0F) / 2);
    }

    @Override
    public void draw() {
        // Empty pillars are skipped before the paint colour is touched.
        if (pillarModel == null || pillarModel.isEmpty) {
            return;
        }
        mPaint.setColor(pillarModel.pillarColor);

        if (TextUtils.isEmpty(mPillarType)) {
            mPillarType = "VOLUME_BAR";
        }

        switch (mPillarType) {
            case "VOLUME_BAR":
                drawVolPillar();
                break;
            case "CANDLE_BAR":
                drawCandlePillar();
                break;
            default:
                drawVolPillar();
        }
    }

    /**
     * draw rect
     */
    public void drawRect(float left, float top, float right, float bottom) {
        if (mCanvas == null || mPaint == null) {
            return;
        }

        // When the height is under MIN_HEIGHT, bottom is moved MIN_HEIGHT away from top, downward
        // for a non-negative top. Example: top 199, bottom 199.3 gives bottom 199.6.
        final float delta = Math.abs(bottom - top);
        if (delta < MIN_HEIGHT) {
            if (top >= 0) {
                bottom = top + MIN_HEIGHT;
            } else {
                bottom = top - MIN_HEIGHT;
            }
        }
        mCanvas.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * set canvas
     */
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    public void setData(PillarModel model, Rect contentRect, float leftX, float widthUnit) {
        pillarModel = model;
        mLeftX = leftX;
        mContentRect = contentRect;
        mUnit = widthUnit;
    }

    /**
     * set paint
     */
    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    /**
     * set pillar type
     */
    public void setType(String type) {
        this.mPillarType = type;
    }
}
