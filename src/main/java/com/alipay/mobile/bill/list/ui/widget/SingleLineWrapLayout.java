package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;

import java.util.List;

/**
 * A bill row's tags in one line, left to right: the tags that do not fit are left out and an
 * ellipsis (the last child) shows that there are more.
 */
public class SingleLineWrapLayout extends ViewGroup {
    private static final int SPACING_DP = 4;

    private final int spacing;

    public SingleLineWrapLayout(Context context) {
        this(context, null);
    }

    public SingleLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the tags given, each in a tag view, followed by the (hidden) ellipsis. */
    public void setTags(List<String> tags) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (tags != null) {
            for (String tag : tags) {
                TextView tagView = (TextView) inflater.inflate(R.layout.list_item_tag, this, false);
                tagView.setText(tag);
                addView(tagView);
            }
        }
        addView(inflater.inflate(R.layout.list_item_tag_ellipse, this, false));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            available = Integer.MAX_VALUE;
        }
        int count = getChildCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        View ellipsis = count > 0 ? getChildAt(count - 1) : null;
        int used = 0;
        boolean cut = false;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth() + (used > 0 ? spacing : 0);
            int reserve = i < count - 2 ? spacing + ellipsis.getMeasuredWidth() : 0;
            if (cut || used + width + reserve > available) {
                cut = true;
                child.setVisibility(View.GONE);
            } else {
                used += width;
            }
        }
        if (ellipsis != null) {
            ellipsis.setVisibility(cut ? View.VISIBLE : View.GONE);
            if (cut) {
                used += spacing + ellipsis.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + spacing;
        }
    }
}
