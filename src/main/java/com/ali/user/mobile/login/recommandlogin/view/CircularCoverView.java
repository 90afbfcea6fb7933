/*
 * Draws coverColor only in each corner region lying outside a quarter circle whose radius is half
 * the view width, so it masks whatever lies under it into a rounded shape. onDraw opens an
 * offscreen layer, draws a bitmap of four filled quarter-circle sectors into it, then draws corner
 * squares of coverColor over it with SRC_OUT. That keeps the squares only where no sector lies,
 * and restoreToCount merges the result onto the canvas.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCoverView extends View {
    /**
     * These starting values are replaced by width / 2 at the start of every onDraw, so they never
     * reach the drawing.
     */
    private int topLeftRadius = 150;
    private int bottomLeftRadius = 150;

    private int topRightRadius = 150;
    private int bottomRightRadius = 150;

    /**
     * White unless changed; no setter is shown.
     */
    private int coverColor = Color.WHITE;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 200 gives radius 100, so each sector's bounding square is 200 by 200, and
        // in a 200 by 200 view the four sectors make one full disc.
        topLeftRadius = getWidth() / 2;
        bottomLeftRadius = getWidth() / 2;

        topRightRadius = getWidth() / 2;
        bottomRightRadius = getWidth() / 2;

        Paint paint = new Paint();
        //关闭位图过滤
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);

        // The offscreen layer confines SRC_OUT to the sectors drawn into this layer, keeping it
        // off the content already on the canvas.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //创建一个用来画弧形的Bitmap
        Bitmap drawArcBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The sector color never shows: SRC_OUT keeps only the source, so only the sectors'
        // coverage matters.
        Canvas arcCanvas = new Canvas(drawArcBitmap);
        Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(0xFFFFCC44);

        //画四个圆弧
        //左上角
        arcCanvas.drawArc(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), 180, 90, true,
            arcPaint);

        //左下角
        arcCanvas.drawArc(
            new RectF(0, getHeight() - bottomLeftRadius * 2, bottomLeftRadius * 2, getHeight()),
            90, 90, true, arcPaint);

        //右上
        arcCanvas.drawArc(new RectF(getWidth() - topRightRadius * 2, 0, getWidth(), topRightRadius * 2), 270, 90, true,
            arcPaint);

        //右下
        arcCanvas.drawArc(new RectF(getWidth() - bottomRightRadius * 2, getHeight()
                - bottomRightRadius * 2, getWidth(), getHeight()), 0, 90, true, arcPaint);

        // The sector bitmap becomes the destination that SRC_OUT tests against.
        canvas.drawBitmap(drawArcBitmap, 0, 0, paint);

        //使用擦除模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        //创建一个用来擦除四个圆角的Bitmap
        Bitmap eraserBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Each square has the radius as its side. Example with radius 100: pixel (0,0) lies
        // outside the top-left sector and stays coverColor; pixel (90,90) lies inside it and is
        // cleared.
        Canvas bitmapCanvas = new Canvas(eraserBitmap);

        Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setColor(coverColor);

        //左上角
        bitmapCanvas.drawRect(new RectF(0, 0, topLeftRadius, topLeftRadius), eraserPaint);
        //左下角
        bitmapCanvas.drawRect(new RectF(0, getHeight() - bottomLeftRadius, bottomLeftRadius,
            getHeight()), eraserPaint);
        //右上
        bitmapCanvas.drawRect(new RectF(getWidth() - topRightRadius, 0, getWidth(), topRightRadius), eraserPaint);
        //右下
        bitmapCanvas.drawRect(new RectF(getWidth() - bottomRightRadius, getHeight()
                - bottomRightRadius, getWidth(), getHeight()), eraserPaint);
        // Pixels outside the squares get transparent source, so SRC_OUT clears the sectors
        // everywhere, leaving only the corner cover.
        canvas.drawBitmap(eraserBitmap, 0, 0, paint);

        //绘制完成后，一定要清除Xfermode
        paint.setXfermode(null);
        //把之前预留的图层提交并合并到主图像中
        canvas.restoreToCount(layerId);
    }
}
