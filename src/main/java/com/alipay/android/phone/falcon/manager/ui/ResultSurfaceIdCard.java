package com.alipay.android.phone.falcon.manager.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Transparent overlay surface that draws the four corner marks of the scan frame and dims
 * everything outside it.
 */
public class ResultSurfaceIdCard extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder sh = null;
    Paint mPaintGreen, mPaintBlack;
    public int x1,y1,x2,y2, ScreenWidth, ScreenHeight;
    public boolean b_InPreview = true;
    private String lineColor = "#00AAEE";
    private int bgAlpha = 160;

    private int leftViewWith;
    //The line width of the four corners, 3dp
    private int lineWidth;
    //The length of the corner marks
    private int Line_length;

    private int WidthSpacePara = 40;
    private int HeightSpacePara;

    /**
     * Where the detector last saw the card, {left, top, right, bottom} in the pixels of the card
     * picture; null when it has not.
     */
    public int[] detectedRect;

    /**
     * The card picture that getFaceOfIdCard cuts the portrait from; null until a caller hands one
     * in (none in the tree does yet).
     */
    public Bitmap cardBitmap;

    public ResultSurfaceIdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        sh = this.getHolder();
        sh.addCallback(this);
        sh.setFormat(PixelFormat.UNKNOWN);
        sh.setFormat(PixelFormat.TRANSPARENT);
        // Places this surface above a media surface such as a camera preview.
        setZOrderMediaOverlay(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // ScreenWidth always holds the longer side here.
        if (dm.widthPixels > dm.heightPixels) {
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;
        } else {
            ScreenWidth = dm.heightPixels;
            ScreenHeight = dm.widthPixels;
        }
        b_InPreview = true;
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Paint.Style.FILL);
        mPaintGreen.setAntiAlias(true);
        mPaintBlack = new Paint();
        mPaintBlack.setStyle(Paint.Style.FILL);
        mPaintBlack.setColor(0xA0000000);
        mPaintBlack.setAntiAlias(true);
        mPaintBlack.setAlpha(bgAlpha);

    }

    /**
     * Returns without drawing if the window is hidden, the surface is invalid or no canvas is
     * available. Before setRatio, all coordinates are zero.
     */
    public void DrawResult(int type) {
        if (this.getWindowVisibility() != View.VISIBLE)
            return;
        if ((sh.getSurface() == null) || (!sh.getSurface().isValid())) {
            return;
        }
        Canvas canvas = sh.lockCanvas();
        if (canvas == null) {
            return;
        }
        // erase canvas
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.BLACK);
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        // Each corner is two bars, one along x and one along y, each Line_length long and
        // lineWidth thick.
        canvas.drawRect(x1, y1, x1 + Line_length, y1 + lineWidth, mPaintGreen);
        canvas.drawRect(x1, y1, x1 + lineWidth, y1 + Line_length, mPaintGreen);
        canvas.drawRect(x2, y1, x2 - Line_length, y1 + lineWidth, mPaintGreen);
        canvas.drawRect(x2, y1, x2 - lineWidth, y1 + Line_length, mPaintGreen);
        canvas.drawRect(x1, y2, x1 + Line_length, y2 - lineWidth, mPaintGreen);
        canvas.drawRect(x1, y2, x1 + lineWidth, y2 - Line_length, mPaintGreen);
        canvas.drawRect(x2, y2, x2 - Line_length, y2 - lineWidth, mPaintGreen);
        canvas.drawRect(x2, y2, x2 - lineWidth, y2 - Line_length, mPaintGreen);

        //Draw top, bottom, left and right backgrounds
        mPaintBlack.setAlpha(bgAlpha);
        // Top and bottom strips span the full width. The left and right strips fill between y1 and
        // y2, so only the frame stays clear.
        canvas.drawRect(0, 0, ScreenWidth, y1, mPaintBlack);
        canvas.drawRect(0, y1, x1, y2, mPaintBlack);
        canvas.drawRect(x2, y1, ScreenWidth, y2, mPaintBlack);
        canvas.drawRect(0, y2, ScreenWidth, ScreenHeight, mPaintBlack);
        sh.unlockCanvasAndPost(canvas);

    }

    /**
     * The result page: the taken picture shows in the frame, everything outside it is dimmed and
     * the corner marks are gone. The side does not change the drawing.
     */
    public void DrawResultShowPage(int side) {
        if (this.getWindowVisibility() != View.VISIBLE)
            return;
        if ((sh.getSurface() == null) || (!sh.getSurface().isValid())) {
            return;
        }
        Canvas canvas = sh.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        mPaintBlack.setAlpha(bgAlpha);
        canvas.drawRect(0, 0, ScreenWidth, y1, mPaintBlack);
        canvas.drawRect(0, y1, x1, y2, mPaintBlack);
        canvas.drawRect(x2, y1, ScreenWidth, y2, mPaintBlack);
        canvas.drawRect(0, y2, ScreenWidth, ScreenHeight, mPaintBlack);
        sh.unlockCanvasAndPost(canvas);
    }

    /**
     * The card was taken and waits for its upload: the frame's corner marks go and the whole
     * screen is dimmed, the frame a little less than around it.
     */
    public void showWaitUpload() {
        if (this.getWindowVisibility() != View.VISIBLE || sh.getSurface() == null || !sh.getSurface().isValid()) {
            return;
        }
        Canvas canvas = sh.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        mPaintBlack.setAlpha(bgAlpha);
        canvas.drawRect(0, 0, ScreenWidth, y1, mPaintBlack);
        canvas.drawRect(0, y1, x1, y2, mPaintBlack);
        canvas.drawRect(x2, y1, ScreenWidth, y2, mPaintBlack);
        canvas.drawRect(0, y2, ScreenWidth, ScreenHeight, mPaintBlack);
        mPaintBlack.setAlpha(bgAlpha / 2);
        canvas.drawRect(x1, y1, x2, y2, mPaintBlack);
        sh.unlockCanvasAndPost(canvas);
    }

    /**
     * The portrait area of the card's face side (its right 40%, from 15% of its height down) cut
     * from the card picture, or from the part of it where the card was detected when inDetectedRect
     * is set and a rect is known. Null without a picture.
     */
    public Bitmap getFaceOfIdCard(boolean inDetectedRect) {
        Bitmap card = cardBitmap;
        if (card == null || card.isRecycled()) {
            return null;
        }
        int left = 0, top = 0, right = card.getWidth(), bottom = card.getHeight();
        int[] rect = detectedRect;
        if (inDetectedRect && rect != null && rect.length >= 4) {
            left = Math.max(0, rect[0]);
            top = Math.max(0, rect[1]);
            right = Math.min(card.getWidth(), rect[2]);
            bottom = Math.min(card.getHeight(), rect[3]);
        }
        int width = right - left, height = bottom - top;
        int x = left + (int) (width * 0.6f), y = top + (int) (height * 0.15f);
        if (right - x <= 0 || bottom - y <= 0) {
            return null;
        }
        return Bitmap.createBitmap(card, x, y, right - x, bottom - y);
    }

    /**
     * setAlpha is applied after setColor, so alpha replaces the color's own alpha. The view
     * redraws immediately.
     */
    public void changeBackground(int alpha,int color){
        mPaintBlack.setColor(color);
        mPaintBlack.setAlpha(alpha);
        bgAlpha = alpha;
        DrawResult(2);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        b_InPreview = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setHeightSpacePara(int heightSpacePara) {
        this.HeightSpacePara = heightSpacePara;
    }

    public void setWidthSpacePara(int widthSpacePara) {
        this.WidthSpacePara = widthSpacePara;
    }

    public void setRatio(float ratio ,int leftViewDp ,int fogNumber,int orientationInt) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // In portrait, when the display reports width <= height, the sides are swapped so
        // ScreenWidth is the longer one.
        if(orientationInt==Configuration.ORIENTATION_PORTRAIT&&dm.widthPixels<=dm.heightPixels) {
            ScreenWidth = dm.heightPixels;
            ScreenHeight = dm.widthPixels;
        }else {
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;
        }
        // HeightSpacePara is 45 in both branches. Only the line color differs: blue for 0, white
        // otherwise.
        if (fogNumber == 0) {
            lineColor = "#00AAEE";
            HeightSpacePara = 45;
        } else {
            lineColor = "#ffffff";
            HeightSpacePara = 45;
        }
        mPaintGreen.setColor(Color.parseColor(lineColor));
        float density = getContext().getResources().getDisplayMetrics().density;

        // For aspect below 1.6 the margins come from the screen size: 1024x768 gives 51 and 30.
        // Like the defaults, they are then multiplied by density.
        if (((ScreenWidth * 1.0f) / ScreenHeight) < 1.6) {
            WidthSpacePara = (int) (ScreenWidth / 20f);
            HeightSpacePara = (int) (ScreenHeight / 25f);
        }
        leftViewWith = (int) (leftViewDp * density + 0.5f);

        // The margin counts on both sides. 40 at density 3 gives 240 px.
        int w_space = (int) (WidthSpacePara * 2 * density + 0.5f);    //Width around the capture frame
        int h_space = (int) (HeightSpacePara * 2 * density + 0.5f);   //Height around the capture frame

        float real_width = ScreenWidth - w_space-leftViewWith;
        float real_height = ScreenHeight - h_space;

        int width = 0;
        int height = 0;
        //Fit the scan frame to the available area while keeping the given ratio
        if(orientationInt==Configuration.ORIENTATION_PORTRAIT) {
            if (real_width > (real_height / ratio)) {
                width =  (int)(real_height / ratio);
                height =  (int)(real_height);
            } else {
                width =  (int)(real_width);
                height =  (int)(real_width * ratio);
            }
        }else{
            if (real_height > (real_width / ratio)) {
                width =  (int)(real_width);
                height =  (int)(real_width / ratio);
            } else {
                width =  (int)(real_height * ratio);
                height =  (int)(real_height);
            }
        }

        // Centers the frame in the width left after leftViewWith, so x2 - x1 equals width. For
        // ScreenWidth 1920, no left view and width 1200, x1 is 360 and x2 is 1560.
        x1 = leftViewWith + (int) ((ScreenWidth - width)-leftViewWith)/2;
        x2 = (int) ScreenWidth - ((ScreenWidth - width)-leftViewWith) / 2;
        y1 = (int) ((ScreenHeight - height)) / 2;
        y2 = (int) ScreenHeight - ((ScreenHeight - height)) / 2;

        lineWidth = (int) (3 * density);
        Line_length = (int) (8 * density);
        // Replaces the 8 dp value. Corner length is one sixth of the frame's shorter side:
        // 1200x750 gives 125.
        Line_length = (x2 - x1) / 6;
        int line_length_y = (y2 - y1) / 6;
        Line_length = Line_length >= line_length_y?line_length_y:Line_length;
    }


}
