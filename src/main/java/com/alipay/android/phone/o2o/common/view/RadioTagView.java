package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small arrow beside a filter menu's label: it points down in the normal colour and, while
 * the view (or its parent, when it duplicates the parent's state) is selected, points up in the
 * selected colour. The new style draws an open chevron, the old one a filled triangle.
 * setCustomize fixes the arrow to a state of its own (a customised filter) while isShow is true.
 */
public class RadioTagView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int normalColor = 0xFF333333;
    private int selectedColor = 0xFF108EE9;
    private boolean newStyle;
    private boolean customize;
    private boolean customizeSelected;

    public RadioTagView(Context context) {
        super(context);
    }

    public RadioTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
        invalidate();
    }

    public void setCustomize(boolean isShow, boolean selected) {
        this.customize = isShow;
        this.customizeSelected = selected;
    }

    /** Whether the arrow points up now (its label's menu is open). */
    public boolean isArrowUpward() {
        return customize ? customizeSelected : isSelected();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean up = isArrowUpward();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f + size / 4f;
        float bottom = top + size / 2f;
        path.reset();
        if (up) {
            path.moveTo(left, bottom);
            path.lineTo(left + size / 2f, top);
            path.lineTo(left + size, bottom);
        } else {
            path.moveTo(left, top);
            path.lineTo(left + size / 2f, bottom);
            path.lineTo(left + size, top);
        }
        paint.setColor(up ? selectedColor : normalColor);
        if (newStyle) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, size / 8f));
        } else {
            path.close();
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawPath(path, paint);
    }
}
