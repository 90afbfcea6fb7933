package com.lorrezo.android.component.photo.view.photoselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A cell of the picker grid: as high as it is wide, whatever height the grid offers.
 */
public class SquareGrid extends FrameLayout {

    public SquareGrid(Context context) {
        super(context);
    }

    public SquareGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
