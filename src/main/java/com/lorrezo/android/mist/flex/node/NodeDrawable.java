/*
 * A Drawable that paints a node's background color or drawable, optional clipping, and a border
 * with rounded corners. Callers must give it float bounds through mount or setBounds(RectF) before
 * drawing. draw then saves and clips the canvas if clipping or a border is set, paints the
 * background, lets subclasses paint in onDraw, restores the canvas, and draws the border on top
 * last. When the clip must also cover later drawing, setClipChild(true) stops draw from restoring,
 * and a paired RestoreClipDrawable restores the canvas afterwards.
 */
package com.lorrezo.android.mist.flex.node;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;

/**
 * 带圆角、边框和背景的Drawable
 */
public class NodeDrawable extends Drawable{
    protected Rect roundBounds;
    protected BorderManager mBorderManager;

    protected boolean clip = false;
    /**
     * Holds the save count from onPrepareCanvas; it stays null until a clipped draw runs and is
     * reset to null by setClip.
     */
    private Integer canvasSaveIndex = null;
    private boolean clipChild = false;


    /**
     * 背景相关
     */
    protected RectF boundsF;
    protected Paint mPaint;
    protected Integer backgroundColor;
    protected Drawable backgroundDrawable;

     public NodeDrawable(){
        this.mPaint = new Paint();
        mPaint.setFlags(mPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Stroke width 0 gives a hairline, so the 1-wide backgrounds that drawBackground draws as
        // lines still appear.
        mPaint.setStrokeWidth(0);
     }

    /**
     * The manager is created on first use, so a drawable with no border info keeps it null and
     * skips the border's save, clip and draw steps.
     */
    private BorderManager getBorderManager() {
        if(mBorderManager == null) {
            mBorderManager = createBorderManger();
        }

        return mBorderManager;
    }

    protected float alignPixel(double pos) {
        return (float)Math.round(pos);
    }

    public void clearBorder() {
        if(mBorderManager != null) {
            mBorderManager.clearBorder();
        }
    }

    public BorderManager createBorderManger() {
        return new BorderManager();
    }

    @Override
    public void draw(Canvas canvas) {
        onPrepareCanvas(canvas);
        drawBackground(canvas);
        onDraw(canvas);
        onRestoreCanvas(canvas);

        // restore之后再设置border，否则border可能会被clip掉
        if(mBorderManager != null) {
            mBorderManager.applyDraw(canvas, boundsF);
        }
    }

    /**
     * A background exactly 1 wide or tall is drawn as a line through its center, snapped to the
     * device pixel grid. For example, a center x of 10.5 at density 3 gives round(31.5) = 32
     * pixels, so the line sits at x = 32 / 3.
     */
    public void drawBackground(Canvas canvas) {
        Rect bounds = getBounds();
        if(backgroundColor != null) {
            // 1px处理
            if(Float.compare(boundsF.width(), 1f) == 0) {
                // 处理1px对齐
                float centerX = Math.round(((bounds.left + bounds.right) / 2f) * MistContext.density) / MistContext.density;
                canvas.drawLine(centerX, boundsF.top, centerX, boundsF.bottom, mPaint);
            }else if (Float.compare(boundsF.height(), 1f) == 0) {
                // 处理1px对齐
                float centerY = Math.round((bounds.top + bounds.bottom) / 2f * MistContext.density) / MistContext.density;
                canvas.drawLine(boundsF.left, centerY, boundsF.right, centerY, mPaint);
            }else {
                canvas.drawRect(boundsF, mPaint);
            }
        }

        if(backgroundDrawable != null) {
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
        }
    }

    public Integer getCanvasSaveIndex() {
        return canvasSaveIndex;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public Rect getRoundBounds() {
        roundBounds = new Rect(Math.round(boundsF.left), Math.round(boundsF.top), Math.round(boundsF.right), Math.round(boundsF.bottom));
        return roundBounds;
    }

    /**
     * The shader is cleared so the color fill is not replaced by one left on the paint. A null
     * color keeps the previous paint color but skips the fill.
     */
    public void mount(Integer backgroundColor, RectF bounds, Drawable backgroundDrawable) {
        this.mPaint.setShader(null);
        this.setBounds(bounds);
        this.setBackgroundColor(backgroundColor);
        this.setBackgroundDrawable(backgroundDrawable);

        invalidateSelf();
    }

    public void onDraw(Canvas canvas){
    }

    /**
     * Clips to the rounded float bounds, then passes the integer bounds to the border manager's
     * applyClip.
     */
    protected void onPrepareCanvas(Canvas canvas) {
        if(clip || mBorderManager != null) {
            canvasSaveIndex = canvas.save();
            canvas.clipRect(this.getRoundBounds());

            // clip
            if(mBorderManager != null) {
                mBorderManager.applyClip(canvas, getBounds());
            }
        }
    }

    /**
     * With clipChild set, the saved state stays on the canvas, so anything drawn after this
     * drawable stays clipped until RestoreClipDrawable runs.
     */
    protected void onRestoreCanvas(Canvas canvas) {
        // restore
        if(!clipChild && canvasSaveIndex != null){
            canvas.restoreToCount(canvasSaveIndex);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
        if(this.backgroundColor != null) {
            mPaint.setColor(this.backgroundColor);
        }
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * If every width is 0 or less, the border is still set when any color has a nonzero bit (e.g.
     * colors {0,0,0xFF000000,0}), and nothing is set when all colors are 0. A non-null radius
     * array creates the manager even when no border is set.
     */
    public void setBorderInfo(int borderWidth[], int borderColor[], BorderStyle borderStyle, float[] roundedRadius) {
        // 判断是否有宽度
        boolean hasWidth = false;
        for(int width : borderWidth) {
            if(width > 0) {
                hasWidth = true;
                break;
            }
        }

        // 没有border-width, 有border-color时特殊处理
        if(!hasWidth) {
            int colorAlpha = 0;
            for(int color : borderColor) {
                colorAlpha |= color;
            }

            if(colorAlpha != 0) {
                getBorderManager().setBorder(borderWidth, borderColor, borderStyle);
            }
        }else {
            // 宽度>=1px
            getBorderManager().setBorder(borderWidth, borderColor, borderStyle);
        }

        // 圆角
        if(roundedRadius != null) {
            getBorderManager().setRoundedRadius(roundedRadius);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }

    public void setBounds(RectF bounds) {
        this.boundsF = bounds;
        this.setBounds((int)alignPixel(bounds.left), (int)alignPixel(bounds.top), (int)alignPixel(bounds.right), (int)alignPixel(bounds.bottom));
    }

    /**
     * The stored save count is dropped so an old value cannot be restored later.
     */
    public void setClip(boolean clip) {
        this.clip = clip;
        this.canvasSaveIndex = null;
    }

    public void setClipChild(boolean clipChild) {
        this.clipChild = clipChild;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Drawn after a clipped drawable's children, it restores the canvas to the count that drawable
     * saved and paints nothing itself.
     */
    public static class RestoreClipDrawable extends Drawable {
        NodeDrawable source;

        @Override
        public void draw(Canvas canvas) {
            if(source != null && source.getCanvasSaveIndex() != null) {
                canvas.restoreToCount(source.getCanvasSaveIndex());
            }
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setAlpha(int i) {
        }

        /**
         * Marks the source so its own draw leaves the save in place for this drawable to restore.
         */
        public void setClipSource(NodeDrawable source) {
            this.source = source;
            this.source.setClipChild(true);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }
    }
}
