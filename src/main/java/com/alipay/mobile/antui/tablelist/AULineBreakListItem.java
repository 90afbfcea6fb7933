package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * A list item whose right text breaks onto more lines instead of being cut: a left label, the
 * right text, and the arrow; its position style sets its background (as setType).
 */
public class AULineBreakListItem extends AUSingleTitleListItem {

    public AULineBreakListItem(Context context) {
        super(context);
        init();
    }

    public AULineBreakListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AULineBreakListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        AUTextView right = getRightTextView();
        right.setSingleLine(false);
        right.setMaxLines(Integer.MAX_VALUE);
        right.setEllipsize(null);
        right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public AUTextView getLeftText() {
        return getLeftTextView();
    }

    public AUTextView getRightText() {
        return getRightTextView();
    }

    /** The left label and the right text. */
    public void setText(String left, String right) {
        setLeftText(left);
        setRightText(right);
    }

    public void setItemPositionStyle(int style) {
        // the row's own drawing (setType calls back here, so it can't be what this calls)
        super.setItemPositionStyle(style);
    }
}
