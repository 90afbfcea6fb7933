package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.widget.TextView;

/**
 * The view of a text node that is not drawn straight into its container. It shows its text as a
 * TextView does; when the node shrinks its font to fit (adjusts-font-size), it draws the node's
 * text bitmap scaled down instead.
 */
public class MistTextView extends TextView {

    private Layout layout;
    private float adjustsFontSize = 1;
    private boolean fontSizeAdjusted;
    private Bitmap textBitmap;
    private float[] measureSize;
    private int adjustsAlignment;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MistTextView(Context context) {
        super(context);
        setIncludeFontPadding(true);
    }

    /**
     * The node's own layout of the text, kept with the view.
     */
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Layout getTextLayout() {
        return layout;
    }

    public void setScale(float adjustsFontSize, boolean fontSizeAdjusted) {
        this.adjustsFontSize = adjustsFontSize;
        this.fontSizeAdjusted = fontSizeAdjusted;
        invalidate();
    }

    public void setDrawTextBitmap(Bitmap textBitmap) {
        this.textBitmap = textBitmap;
        invalidate();
    }

    public void setMeasureSize(float[] measureSize) {
        this.measureSize = measureSize;
    }

    public void setAdjustsAligment(int adjustsAlignment) {
        this.adjustsAlignment = adjustsAlignment;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adjustsFontSize < 1 && textBitmap != null) {
            int[] padding = {getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
            AdjustsFontSizeDrawable.draw(canvas, textBitmap, new RectF(0, 0, getWidth(), getHeight()), padding,
                    getGravity(), adjustsAlignment, adjustsFontSize, fontSizeAdjusted, bitmapPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
