/*
 * Draws one candlestick, with wick lines and a body rectangle, for a CandleModel whose open,
 * close, high and low are y offsets added to mContentTop. setCanvas, setPaint and setData must be
 * called before draw. draw returns early without a model, and drawLine and drawRect do nothing
 * without a canvas or paint. The body is inset by 1 pixel on each side of the slot mLeftX ± mUnit.
 */
package com.belrovia.wealth.financechart.core.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.chart.CandleModel;
import com.belrovia.wealth.financechart.model.chart.PillarModel;

public class CandleRender extends RenderObject {
    private Canvas mCanvas;
    private Paint mPaint;
    private CandleModel mCandleModel;
    /**
     * 1dp converted to pixels: the smallest open/close gap drawn as a real body, and the minimum
     * body height for flat candles.
     */
    private float mHeightMin = StockGraphicsUtils.dip2px(mContext, 1.0F);
    private float mContentTop;
    private float mLeftX;
    private float mUnit;

    public CandleRender(Context context) {
        super(context);
    }

    @Override
    public void draw() {
        if (mCandleModel == null) {
            return;
        }

        // A solid candle is filled; a hollow one is drawn as an outline in the same colour.
        mPaint.setColor(mCandleModel.pillarColor);
        if (mCandleModel.solid) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }

        // Canvas y grows downward, so this branch is close drawn lower than open by more than
        // mHeightMin: wick from high to open, body from open to close, wick from close to low. The
        // next branch is the mirror image with open below close.
        if (mCandleModel.openPoint + mHeightMin < mCandleModel.closePoint) {
            this.drawLine(
                    mLeftX,
                    mCandleModel.highPoint + mContentTop,
                    mLeftX,
                    mCandleModel.openPoint + mContentTop);
            this.drawRect(
                    mLeftX - mUnit + 1,
                    mCandleModel.openPoint + mContentTop,
                    mLeftX + mUnit - 1,
                    mCandleModel.closePoint + mContentTop);
            this.drawLine(
                    mLeftX,
                    mCandleModel.closePoint + mContentTop,
                    mLeftX,
                    mCandleModel.lowPoint + mContentTop);
        } else if (mCandleModel.openPoint > mCandleModel.closePoint + mHeightMin) {
            this.drawLine(
                    mLeftX,
                    mCandleModel.highPoint + mContentTop,
                    mLeftX,
                    mCandleModel.closePoint + mContentTop);
            this.drawRect(
                    mLeftX - mUnit + 1,
                    mCandleModel.closePoint + mContentTop,
                    mLeftX + mUnit - 1,
                    mCandleModel.openPoint + mContentTop);
            this.drawLine(
                    mLeftX,
                    mCandleModel.openPoint + mContentTop,
                    mLeftX,
                    mCandleModel.lowPoint + mContentTop);
        } else if (mCandleModel.highPoint == mCandleModel.closePoint && mCandleModel.lowPoint == mCandleModel.closePoint) {
            this.drawRect(
                    mLeftX - mUnit + 1,
                    mCandleModel.closePoint + mContentTop,
                    mLeftX + mUnit - 1,
                    mCandleModel.openPoint + mContentTop + mHeightMin);
        } else {
            this.drawLine(
                    mLeftX,
                    mCandleModel.highPoint + mContentTop,
                    mLeftX,
                    mCandleModel.closePoint + mContentTop);
            if (mCandleModel.closePoint > mCandleModel.openPoint) {
                this.drawRect(
                        mLeftX - mUnit + 1,
                        mCandleModel.openPoint + mContentTop,
                        mLeftX + mUnit - 1,
                        mCandleModel.closePoint + mContentTop + mHeightMin);
            } else {
                this.drawRect(
                        mLeftX - mUnit + 1,
                        mCandleModel.closePoint + mContentTop,
                        mLeftX + mUnit - 1,
                        mCandleModel.openPoint + mContentTop + mHeightMin);
            }
            this.drawLine(
                    mLeftX,
                    mCandleModel.openPoint + mContentTop,
                    mLeftX,
                    mCandleModel.lowPoint + mContentTop);
        }
    }

    /**
     * draw line
     */
    public void drawLine(float start_x, float start_y, float stop_x, float stop_y) {
        if (mCanvas == null || mPaint == null) {
            return;
        }
        mCanvas.drawLine(start_x, start_y, stop_x, stop_y, mPaint);
    }

    /**
     * draw rect
     */
    public void drawRect(float left, float top, float right, float bottom) {
        if (mCanvas == null || mPaint == null) {
            return;
        }
        mCanvas.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * set canvas
     */
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    /**
     * set data
     */
    public void setData(PillarModel model, float contentTop, float leftX, float unit) {
        // The model must be a CandleModel, or the cast throws ClassCastException.
        mCandleModel = (CandleModel) model;
        mLeftX = leftX;
        mContentTop = contentTop;
        mUnit = unit;
    }

    /**
     * set paint
     */
    public void setPaint(Paint paint) {
        mPaint = paint;
    }

}
