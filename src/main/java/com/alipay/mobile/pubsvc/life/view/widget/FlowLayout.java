package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * Lays its children out left to right, starting a new line when a child does not fit the width:
 * the life cards' service tags. Its attributes (the module's FlowLayout styleable): the spaces
 * between children of a line (horizontal_spacing) and between lines (vertical_spacing), in
 * pixels, and the most lines shown (max_lines, 0 for no limit); children past the last line are
 * not shown.
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLines;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FlowLayout);
            horizontalSpacing = a.getDimensionPixelSize(ResourceIds.Styleable.FlowLayout_horizontal_spacing, 0);
            verticalSpacing = a.getDimensionPixelSize(ResourceIds.Styleable.FlowLayout_vertical_spacing, 0);
            maxLines = a.getInt(ResourceIds.Styleable.FlowLayout_max_lines, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0) {
                lines = 1;
            } else if (bounded && lineWidth + horizontalSpacing + w > available) {
                if (maxLines > 0 && lines >= maxLines) {
                    break;
                }
                height += lineHeight + verticalSpacing;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth == 0 ? 0 : horizontalSpacing) + w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0) {
                lines = 1;
            } else if (x + w > right && x > getPaddingLeft()) {
                if (maxLines > 0 && lines >= maxLines) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
