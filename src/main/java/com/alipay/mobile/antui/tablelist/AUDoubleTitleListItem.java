package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * A list row with a second, smaller line under its title.
 */
public class AUDoubleTitleListItem extends AUSingleTitleListItem {

    private AUTextView leftSubTextView;

    public AUDoubleTitleListItem(Context context) {
        super(context);
        init(context);
    }

    public AUDoubleTitleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUDoubleTitleListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setMinimumHeight(dp(64));
        leftSubTextView = new AUTextView(context);
        leftSubTextView.setTextColor(0xFF999999);
        leftSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftSubTextView.setSingleLine(true);
        leftSubTextView.setEllipsize(TextUtils.TruncateAt.END);
        leftSubTextView.setVisibility(GONE);
        titleContainer.addView(leftSubTextView);
    }

    public AUTextView getLeftSubTextView() {
        return leftSubTextView;
    }

    public void setLeftSubText(String text) {
        leftSubTextView.setText(text);
        leftSubTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public ImageView getRightImage() {
        return getRightImageView();
    }

    /** Same as {@link #setItemPositionStyle(int)}. */
    public void setRightType(int type) {
        setItemPositionStyle(type);
    }
}
