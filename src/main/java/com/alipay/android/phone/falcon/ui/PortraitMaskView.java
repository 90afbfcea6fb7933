/*
 * Draws a portrait scan overlay on a SurfaceView: the top 70 percent of the display's long side is
 * the preview region, a rounded frame centred in it spans the short side less margins, and the
 * area outside the frame is dimmed. DrawResult also paints a white band below the preview region.
 * ScreenWidth and ScreenHeight hold the preview region, while screenWidth and screenHeight hold
 * the full display. setRatio must run before drawing, because DrawResult only reads the corner
 * fields it computes.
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

public class PortraitMaskView extends SurfaceView implements SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder = null;
    public boolean b_InPreview = true;
    public int x1;
    public int x2;
    public int y1;
    public int y2;
    private String lineColor = "#108ee9";
    private int bgAlpha = 77;
    private int WidthSpacePara = 40;
    private int HeightSpacePara;
    private int lineWidth;
    private int leftViewWith; //左边距

    /**
     * After setRatio, ScreenHeight is 70 percent of the long side while screenHeight is the whole
     * long side; the constructor fills both pairs in landscape order until then.
     */
    public int ScreenWidth;
    public int ScreenHeight;
    public int screenHeight;
    public int screenWidth;
    Paint mPaintGreen;

    Paint mPaintBlack;
    private int Line_length;
    public PortraitMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.UNKNOWN);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        //透明背景 用于覆盖界面
        this.setZOrderMediaOverlay(true);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        if(outMetrics.widthPixels > outMetrics.heightPixels) {
            ScreenWidth = outMetrics.widthPixels;
            ScreenHeight = outMetrics.heightPixels;
        }else {
            ScreenWidth = outMetrics.heightPixels;
            ScreenHeight = outMetrics.widthPixels;
        }

        screenHeight = ScreenHeight;
        screenWidth = ScreenWidth;

        b_InPreview = true;
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Paint.Style.FILL);
        mPaintGreen.setAntiAlias(true);

        mPaintBlack = new Paint();
        mPaintBlack.setStyle(Paint.Style.FILL);
        mPaintBlack.setColor(Color.TRANSPARENT);
        mPaintBlack.setAntiAlias(true);
        // The mask starts as black at alpha 77 out of 255.
        mPaintBlack.setAlpha(bgAlpha);
    }


    /**
     * Same clipping as the landscape mask: the area outside the rounded frame is dimmed and only a
     * ring of width lineWidth of the enlarged rect shows as the border.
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

                Paint p_whilte = new Paint();
                p_whilte.setColor(Color.WHITE);
                // Covers the rest of the display below the preview region: with a 2400 px long
                // side ScreenHeight is 1680, and 1680*5/3 = 2800 reaches past the bottom edge. It
                // lies outside the frame, so the active clip does not hide it.
                canvas.drawRect(0, ScreenHeight, ScreenWidth, ScreenHeight*5/3, p_whilte);

                canvas.restore();
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void changeBackground(int alpha, int colorId) {
        mPaintBlack.setColor(colorId);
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
     * The ratio acts as height over width: the frame height is the content width times the ratio.
     * lineColor 0 selects blue, anything else white.
     */
    public void setRatio(float widthToHeightRatio, int leftViewWith, int lineColor) {
        DisplayMetrics size = getResources().getDisplayMetrics();
        //取屏幕高度的70%作为预览区域高度
        if (size.heightPixels > size.widthPixels) {
            ScreenWidth = size.widthPixels;
            screenWidth = size.widthPixels;
            screenHeight = size.heightPixels;
            // Only the upper 70 percent becomes the preview region, e.g. 2400 px tall gives 1680.
            ScreenHeight = size.heightPixels*7/10;
        }
        else {
            ScreenWidth = size.heightPixels;
            screenWidth = size.heightPixels;
            screenHeight = size.widthPixels;
            ScreenHeight = size.widthPixels*7/10;
        }
        StringBuilder sb =new StringBuilder();
        sb.append(size.widthPixels).append("|").append(size.heightPixels);

        if(lineColor == 0){
            this.lineColor = "#108ee9";
        }else {
            this.lineColor = "#ffffff";
        }
        mPaintGreen.setColor(Color.parseColor(this.lineColor));

        float density = this.getContext().getResources().getDisplayMetrics().density;
        // The width margin set here is replaced by the fixed 20 just below, so the horizontal
        // margin is always 20 times density.
        if(1.0f*ScreenWidth/ScreenHeight < 1.6){
            WidthSpacePara = (int) (ScreenWidth / 20.0f);
            HeightSpacePara = (int) (ScreenHeight / 25.0f);
        }

        this.leftViewWith = (int)(leftViewWith * density + 0.5f);
        this.WidthSpacePara = 20;
        int widthSpixel = (int) (WidthSpacePara * 2 * density + 0.5f);

        // Example at density 3, no left margin, 1080x2400, ratio 0.63: the margin is 120 px, so
        // the content width is 960 and the frame height is 604.
        float contentWidth = ScreenWidth - widthSpixel - this.leftViewWith;
        int width = (int) contentWidth;
        int height = (int) (contentWidth * widthToHeightRatio);
        // Continuing the example: x1 60, x2 1020, y1 538, y2 1142. A frame taller than the region
        // gives a negative y1 and reaches past it.
        x1 = this.leftViewWith + (ScreenWidth - width - this.leftViewWith) / 2;
        x2 = ScreenWidth - (ScreenWidth - width - this.leftViewWith) / 2;
        y1 = (ScreenHeight - height) /2;
        y2 = ScreenHeight - (ScreenHeight - height) / 2;

        lineWidth = (int) (3f * density);
        Line_length = (int) (8f * density);

        // Ends as one sixth of the shorter frame side, e.g. min(160, 100) = 100 for a 960x604
        // frame.
        Line_length = (x2 - x1) / 6;
        int temp = (y2 - y1) / 6;
        Line_length = Math.min(Line_length, temp);
        StringBuilder sbx =new StringBuilder();
        sbx.append("height:").append(ScreenHeight).append("wighth:").append(ScreenWidth);
    }

    public void setWidthSpacePara(int widthPara) {
        this.WidthSpacePara = widthPara;
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        b_InPreview = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
