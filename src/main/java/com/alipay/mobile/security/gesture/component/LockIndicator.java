/*
 * Draws a small grid of cell drawables, 3 by 3 by default, that previews a pattern. setPath turns
 * a digit string into the bitmask selectedMask. onDraw paints the active drawable for each set bit
 * and the normal drawable for the rest, and onMeasure sizes the view to fit the grid. Cell size
 * and spacing come from the normal drawable's intrinsic height when the styled attributes provide
 * one.
 */
package com.alipay.mobile.security.gesture.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.gesturebiz.R;

public class LockIndicator extends View {
    private int columnCount = 3;
    private int rowCount = 3;
    /**
     * Matches the bit count of the int mask; onDraw draws nothing for a grid with more cells than
     * this.
     */
    public static int MAXTOTAL = 32;
    /**
     * Bit k is the cell at row k / columnCount and column k % columnCount.
     */
    private int selectedMask = 0;

    private int cellWidth = 40;
    private int cellHeight = 40;
    private int horizontalSpacing = 5;
    private int verticalSpacing = 5;
    private int strokeWidth = 3;
    private Paint paint = null;

    private Drawable activeDrawable = null;
    private Drawable normalDrawable = null;

    public LockIndicator(Context context)    
    {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockIndicator);
        // Index 0 of the styleable is the active drawable and index 1 is the normal one.
        this.activeDrawable = a.getDrawable(0);
        this.normalDrawable = a.getDrawable(1);
        a.recycle();

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);

        if (normalDrawable != null) {
            // Both sides use the intrinsic height, so cells are square. For a height of 40 this
            // gives a horizontal spacing of 20 and a vertical spacing of 10.
            this.cellWidth = this.normalDrawable.getIntrinsicHeight();
            this.cellHeight = this.normalDrawable.getIntrinsicHeight();
            this.horizontalSpacing = this.cellWidth / 2;
            this.verticalSpacing = this.cellHeight / 4;
            this.normalDrawable.setBounds(0, 0, cellWidth, cellHeight);
            this.activeDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }
    }

    public void clear() {
        // Skips the redraw when nothing is selected.
        if (selectedMask == 0) {
            return;
        }
        selectedMask = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (columnCount * rowCount > MAXTOTAL || normalDrawable == null
                || activeDrawable == null) {
            return;
        }

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                this.paint.setColor(Color.BLACK);

                // Each cell is offset by its size plus one spacing per earlier column or row; with
                // 40 px cells and 20 px spacing, column 2 starts at x = 120.
                int x = i * this.cellWidth + i * this.horizontalSpacing;
                int y = j * this.cellHeight + j * this.verticalSpacing;

                canvas.save();
                canvas.translate(x, y);

                if ((selectedMask & (1 << (j * columnCount) + i)) != 0) {
                    this.activeDrawable.draw(canvas);
                } else {
                    this.normalDrawable.draw(canvas);
                }

                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.normalDrawable != null) {
            // With 40 px cells, 20 px horizontal and 10 px vertical spacing, this gives 3*40+2*20
            // = 160 wide by 3*40+2*10 = 140 high.
            this.setMeasuredDimension(this.columnCount * this.cellWidth + this.horizontalSpacing
                    * (this.columnCount - 1), this.rowCount * this.cellHeight + this.verticalSpacing
                    * (this.rowCount - 1));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPath(String path) {
        int length = path.length();

        selectedMask = 0;

        for (int i = 0; i < length; i++) {
            // Each character is read as a cell index. For "0124" the bits 0, 1, 2 and 4 are set,
            // so the mask is 23, and digit 5 lights row 1, column 2.
            int t = path.charAt(i) - '0';
            selectedMask |= (1 << t);
        }

        if (selectedMask > 0) {
            invalidate();
        }
    }
}
