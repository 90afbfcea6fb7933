/*
 * Overlay for detection results: it can draw the source bitmap fitted into the screen area, a
 * cost-time string, and up to MAX_LABELNUM results, either as a label list or as labelled boxes.
 * setScreenSize must be called first, because every position is derived from the screen fields,
 * which default to 0. drawResult stores the inputs and requests a redraw, and onDraw reads them
 * back.
 */
package com.ant.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ant.phone.CommonUtil;
import com.ant.phone.xmedia.params.XMediaDetectResult;
import com.ant.phone.xmedia.params.XMediaResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResultView extends View {
    /**
     * Caps how many results each frame looks at; skipped low-confidence boxes still count toward
     * it.
     */
    private static int MAX_LABELNUM = 5;
    /**
     * Set from drawResult's drawBitmap argument; when false, onDraw draws nothing at all.
     */
    private AtomicBoolean needDraw = new AtomicBoolean(true);
    private AtomicBoolean needDrawBitmap = new AtomicBoolean(true);
    private List<XMediaResult> results;
    private String costTime;
    //绘制标签的画笔
    private static Paint mTextPaint;
    //绘制边框方块的画笔
    private static Paint mRectPaint;
    private int screenWidth;
    private int screenHeight;

    private Bitmap bitmap = null;

    //初始化画笔
    static {
        // The paints are static and shared by all instances; the block runs once while they are
        // still null, so both are always created here.
        if (mRectPaint == null) {
            mRectPaint = new Paint();
            mRectPaint.setStyle(Paint.Style.STROKE);
            mRectPaint.setColor(Color.parseColor("#99CCFF"));
            mRectPaint.setStrokeWidth(6);
        }
        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setStrokeWidth(2);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // Text size is 90 raw pixels, not scaled by density.
            mTextPaint.setTextSize(90);
        }
    }


    public ResultView(Context context) {
        super(context);
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawDetectResults(Canvas canvas) {
        if (!needDraw.get() || results == null) {
            return;
        }
        int showWidth = screenWidth;
        int showHeight = screenHeight;

        if (needDrawBitmap.get() && bitmap != null) {
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            // Aspect fit: for a 1000×500 image (ratio 2.0) on a 1080×1920 screen (ratio 0.5625),
            // the width is fitted, giving 1080×540 with yOffset (1920 − 540) / 2 = 690 and xOffset
            // 0.
            float imgRatio = imgWidth * 1.0f / imgHeight;
            float screenRatio = screenWidth * 1.0f / screenHeight;

            if (imgRatio >= screenRatio) {// width
                showWidth = screenWidth;
                showHeight = (int) (showWidth * 1.0 / imgRatio);
            } else {// height
                showHeight = screenHeight;
                showWidth = (int) (showHeight * imgRatio);
            }

            int xOffset = Math.abs(showWidth - screenWidth) / 2;
            int yOffset = Math.abs(showHeight - screenHeight) / 2;

            Rect src = new Rect(0, 0, imgWidth, imgHeight);
            RectF dst = new RectF(xOffset, yOffset, showWidth + xOffset, showHeight + yOffset);

            canvas.drawBitmap(bitmap, src, dst, mTextPaint);
        }

        canvas.drawText(costTime, screenWidth / 8, screenHeight / 20, mTextPaint);

        // results without a bounding box height are drawn as a plain label list
        if (results.size() > 0) {
            // The layout mode is chosen from the first result alone: a box height of 0 means the
            // list form. Every element is cast to XMediaDetectResult.
            if (((XMediaDetectResult) results.get(0)).mBoundingBox.mHeight == 0) {
                // j always equals i; each line sits 100 px below the previous one, starting at an
                // eighth of the screen height.
                for (int i = 0, j = 0; i < results.size() && i < MAX_LABELNUM; i++, j++) {
                    XMediaDetectResult detectResult = (XMediaDetectResult) results.get(i);

                    // Rounds confidence to three decimals: 0.87654 becomes 876.54, then 877, then
                    // 0.877.
                    String text = detectResult.mLabel + ":" + Math.round(detectResult.mConfidence * 1000f) / 1000f + "\n";
                    canvas.drawText(text, screenWidth / 8, screenHeight / 8 + j * 100, mTextPaint);
                }
            } else {
                for (int i = 0; i < results.size() && i < MAX_LABELNUM; i++) {
                    XMediaDetectResult detectResult = (XMediaDetectResult) results.get(i);

                    // Boxes under 0.7 confidence are skipped but still use up one of the
                    // MAX_LABELNUM slots.
                    if (detectResult.mConfidence < .7) {
                        continue;
                    }

                    String text = detectResult.mLabel + ":" + Math.round(detectResult.mConfidence * 1000f) / 1000f + "\n";
                    // The label scales the box's mLeft and mTop by the full screen size and sits
                    // 10 px above it, while the rectangle comes from CommonUtil.getOriginRect
                    // using the fitted showWidth and showHeight.
                    canvas.drawText(text, detectResult.mBoundingBox.mLeft * screenWidth, detectResult.mBoundingBox.mTop * screenHeight - 10, mTextPaint);
                    canvas.drawRect(CommonUtil.getOriginRect(detectResult.mBoundingBox, showWidth, showHeight), mRectPaint);
                }
            }
        }
    }

    /**
     * Stores the references as given. drawBitmap sets needDraw, not needDrawBitmap, and a redraw
     * is requested only when drawBitmap is true and results is non-null.
     */
    public void drawResult(List<XMediaResult> results, String costTime, Bitmap bitmap, boolean drawBitmap) {
        this.results = results;
        needDraw.set(drawBitmap);
        this.costTime = costTime;
        this.bitmap = bitmap;

        if (drawBitmap && results != null) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDetectResults(canvas);
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate; the new size takes effect on the next draw.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
