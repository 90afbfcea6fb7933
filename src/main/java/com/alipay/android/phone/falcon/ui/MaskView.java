/*
 * Draws a semi-transparent overlay on a SurfaceView that darkens everything outside a rounded scan
 * frame and rims the frame with a coloured border. setRatio derives the frame corners x1, y1, x2,
 * y2 and the border width from the display size, density, a requested aspect ratio and a left
 * margin; DrawResult only reads those fields, so drawing before setRatio uses a zero-sized frame
 * at the origin. changeBackground and changeLineColor update a paint and redraw at once, and
 * drawing happens only while the window is visible and the surface is valid.
 */
package com.alipay.android.phone.falcon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MaskView extends SurfaceView implements SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder = null;
    public boolean b_InPreview = true;
    public int x1;
    public int x2;
    public int y1;
    public int y2;
    private String lineColor = "#00AAEE";
    private int bgAlpha = 153;
    private int WidthSpacePara = 40;
    private int HeightSpacePara;
    private int lineWidth;
    private int leftViewWith; //左边距

    /**
     * After construction these hold the longer display side as width and the shorter as height;
     * setRatio recomputes them.
     */
    public int ScreenWidth;
    public int ScreenHeight;
    Paint mPaintGreen;

    Paint mPaintBlack;
    private int Line_length;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.UNKNOWN);
        // A transparent surface placed over the media layer lets cleared pixels show the view
        // beneath.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        //透明背景 用于覆盖界面
        this.setZOrderMediaOverlay(true);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            ScreenWidth = outMetrics.widthPixels;
            ScreenHeight = outMetrics.heightPixels;
        } else {
            ScreenWidth = outMetrics.heightPixels;
            ScreenHeight = outMetrics.widthPixels;
        }

        b_InPreview = true;
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Paint.Style.FILL);
        mPaintGreen.setAntiAlias(true);

        mPaintBlack = new Paint();
        mPaintBlack.setStyle(Paint.Style.FILL);
        // setAlpha keeps the colour's RGB, so the mask starts as black at alpha 153 out of 255.
        mPaintBlack.setColor(Color.TRANSPARENT);
        mPaintBlack.setAntiAlias(true);
        mPaintBlack.setAlpha(bgAlpha);
    }

    /**
     * Clears the surface, clips out the rounded frame (corner radius 30), fills the rest with the
     * mask colour, then fills a rounded rect lineWidth larger on each side; the clip leaves only a
     * ring of that width visible, which forms the border.
     */
    public void DrawResult(int result_state) {
        boolean b_inPreview = getWindowVisibility() == View.VISIBLE;
        if ((b_inPreview) && (surfaceHolder.getSurface() != null) && (surfaceHolder.getSurface().isValid())) {
            Canvas canvas = null;
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                Path path = new Path();
                path.addRoundRect(new RectF(x1, y1, x2, y2), 30, 30, Path.Direction.CCW);
                canvas.save();
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawColor(mPaintBlack.getColor());

                mPaintGreen.setStrokeWidth(lineWidth);
                canvas.drawRoundRect(new RectF(x1 - lineWidth, y1 - lineWidth, x2 + lineWidth, y2 + lineWidth), 30, 30, mPaintGreen);

                // Drops the clip before the canvas is posted.
                canvas.restore();
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void changeBackground(int alpha, int colorId) {
        mPaintBlack.setColor(colorId);
        // Applied after setColor, so this alpha replaces whatever alpha colorId carried.
        mPaintBlack.setAlpha(alpha);
        DrawResult(2);
    }

    public void changeLineColor(int colorId) {
        mPaintGreen.setColor(colorId);
        DrawResult(2);
    }

    public void setHeightSpacePara(int heightPara) {
        this.HeightSpacePara = heightPara;
    }

    /**
     * With screenDirection 1 on a portrait display the sides are swapped so width is the longer
     * one; otherwise the metrics are used as reported. A lineColor of 0 selects blue, anything
     * else white.
     */
    public void setRatio(float widthToHeightRatio, int leftViewWith, int lineColor, int screenDirection) {
        DisplayMetrics size = getResources().getDisplayMetrics();
        if (screenDirection == 1 && size.widthPixels <= size.heightPixels) {
            ScreenWidth = size.heightPixels;
            ScreenHeight = size.widthPixels;
        }
        else {
            ScreenWidth = size.widthPixels;
            ScreenHeight = size.heightPixels;
        }

        if (lineColor == 0) {
            this.lineColor = "#108ee9";
        } else {
            this.lineColor = "#ffffff";
        }
        mPaintGreen.setColor(Color.parseColor(this.lineColor));

        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Narrower screens get margins from their size, e.g. 1024x768 (ratio 1.33) gives 51 and
        // 30; a 1920x1080 screen keeps the width margin of 40 and whatever height margin was set.
        // Both are then scaled by density.
        if (1.0f * ScreenWidth / ScreenHeight < 1.6) {
            WidthSpacePara = (int) (ScreenWidth / 20.0f);
            HeightSpacePara = (int) (ScreenHeight / 25.0f);
        }

        this.leftViewWith = (int) (leftViewWith * density + 0.5f);
        int widthSpixel = (int) (WidthSpacePara * 2 * density + 0.5f);
        int heightSpixel = (int) (HeightSpacePara * 2 * density + 0.5f);

        float contentWidth = ScreenWidth - widthSpixel - this.leftViewWith;
        float contentHeight = ScreenHeight - heightSpixel;
        int width;
        int height;
        // In this branch the ratio acts as height over width: the frame fills contentHeight unless
        // that is too wide, then it fills contentWidth instead.
        if (screenDirection == 1) {
            float fitWidth = contentHeight / widthToHeightRatio;
            if (!(contentWidth > fitWidth)) {
                contentHeight = contentWidth * widthToHeightRatio;
                fitWidth = contentWidth;
            }
            width = (int) fitWidth;
            height = (int) contentHeight;
        } else {
            // Example at density 3, no left margin, 1920x1080, margins 40 and 0, ratio 1.5:
            // content is 1680x1080, fitHeight 1120 does not fit, so the frame is 1620x1080.
            float fitHeight = contentWidth / widthToHeightRatio;
            if (contentHeight > fitHeight) {
                contentHeight = fitHeight;
            } else {
                contentWidth = contentHeight * widthToHeightRatio;
            }
            width = (int) contentWidth;
            height = (int) contentHeight;
        }
        // Centres the frame in the space right of the left margin; the example above gives x1 150,
        // x2 1770, y1 0, y2 1080.
        x1 = this.leftViewWith + (ScreenWidth - width - this.leftViewWith) / 2;
        x2 = ScreenWidth - (ScreenWidth - width - this.leftViewWith) / 2;
        y1 = (ScreenHeight - height) / 2;
        y2 = ScreenHeight - (ScreenHeight - height) / 2;

        lineWidth = (int) (3f * density);
        Line_length = (int) (8f * density);

        // Ends as one sixth of the shorter frame side, e.g. min(270, 180) = 180 for a 1620x1080
        // frame.
        Line_length = (x2 - x1) / 6;
        int temp = (y2 - y1) / 6;
        Line_length = Math.min(Line_length, temp);
    }

    public void setWidthSpacePara(int widthPara) {
        this.WidthSpacePara = widthPara;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        b_InPreview = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
