package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.mobilecsa.common.service.rpc.model.TagDetail;

import java.util.List;

/**
 * A comment's (or a shop's) tags in a flow that folds: folded, only the first rows show; a tap
 * (unless disableShowMoreWithClick) or switchMoreStatus unfolds or folds it again. The listener
 * hears when the tags do not fit the folded rows, and each switch.
 */
public class O2OFoldFlowLayout extends O2OFlowLayout {

    /** Told each switch: true when the tags are now all shown. */
    public interface OnMoreClickListener {
        void onMoreClick(boolean isMore);
    }

    /** Told once the folded rows hide some tags, and each switch. */
    public interface onMoreChildListener {
        void hasMoreCallBack();

        void switchMoreStatusCallback(boolean ismore);
    }

    private OnMoreClickListener onMoreClickListener;
    private onMoreChildListener onMoreChildListener;
    private boolean showMoreWithClick = true;
    private boolean unfolded;
    private boolean hasMore;
    private int foldedRows = Integer.MAX_VALUE;

    public O2OFoldFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreWithClick && hasMore) {
                    switchMoreStatus();
                }
            }
        });
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.onMoreClickListener = listener;
    }

    public void setOnMoreClickListener(onMoreChildListener listener) {
        this.onMoreChildListener = listener;
    }

    /** A tap on the tags no longer unfolds them (the page unfolds them itself). */
    public void disableShowMoreWithClick() {
        showMoreWithClick = false;
    }

    /** Shows the tags ("text(count)" with showNum and a count), folded to defaultLines rows. */
    public void setData(List<TagDetail> tags, boolean showNum, int defaultLines) {
        removeAllViews();
        foldedRows = defaultLines > 0 ? defaultLines : Integer.MAX_VALUE;
        unfolded = false;
        hasMore = false;
        if (tags == null) {
            return;
        }
        for (TagDetail tag : tags) {
            if (tag == null) {
                continue;
            }
            TextView view = new TextView(getContext());
            String text = tag.content == null ? "" : tag.content;
            if (showNum && tag.count > 0) {
                text = text + "(" + tag.count + ")";
            }
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            view.setTextColor(0xFF666666);
            int h = dp(8);
            int v = dp(3);
            view.setPadding(h, v, h, v);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(2));
            shape.setColor(0xFFF5F5F5);
            view.setBackgroundDrawable(shape);
            addView(view);
        }
    }

    /** Unfolds folded tags, or folds them back. */
    public void switchMoreStatus() {
        unfolded = !unfolded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        requestLayout();
        if (onMoreClickListener != null) {
            onMoreClickListener.onMoreClick(unfolded);
        }
        if (onMoreChildListener != null) {
            onMoreChildListener.switchMoreStatusCallback(unfolded);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (unfolded) {
            return;
        }
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && params != null && params.rowNum >= foldedRows) {
                child.setVisibility(GONE);
                hidden = true;
            }
        }
        if (hidden) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!hasMore) {
                hasMore = true;
                if (onMoreChildListener != null) {
                    onMoreChildListener.hasMoreCallBack();
                }
            }
        }
    }
}
