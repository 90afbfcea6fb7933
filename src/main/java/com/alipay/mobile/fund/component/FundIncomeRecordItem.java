/*
 * Row of an income chart holding a bar container with a date label and a value label. After
 * setMinTextWidth gives a positive width and setValue supplies the value with its range, each
 * measure pass sizes the value label so larger values get wider labels. The width runs from
 * minTextWidth up to all the room the date leaves. onFinishInflate looks up the three children, so
 * the row must be inflated from a layout containing those ids before any setter or measure runs.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

public class FundIncomeRecordItem extends FrameLayout {
    private float maxValue;
    private float minValue;
    private int minTextWidth = 0;
    private RelativeLayout barContainer;
    private TextView dateView;
    private TextView valueView;
    private float value;

    public FundIncomeRecordItem(Context context) {
        super(context);
    }

    public FundIncomeRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundIncomeRecordItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measured width less the container's horizontal padding, so it is only meaningful after a
     * measure pass.
     */
    private int getContentWidth() {
        return getMeasuredWidth() - (this.barContainer.getPaddingLeft() + this.barContainer.getPaddingRight());
    }

    public int getTextViewsWidth() {
        return this.dateView.getMeasuredWidth() + this.valueView.getMeasuredWidth();
    }

    @Override
    protected void onFinishInflate() {
        this.barContainer = (RelativeLayout) findViewById(R.id.bar_container);
        this.dateView = (TextView) findViewById(R.id.date_view);
        this.valueView = (TextView) findViewById(R.id.value_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.minTextWidth > 0) {
            int contentWidth = getContentWidth();
            int dateTextWidth = this.dateView.getMeasuredWidth();
            int width = 0;
            // Scale the value label width between minTextWidth and the remaining space by value
            if (this.maxValue > this.minValue) {
                // Worked example: width 500, padding 10+10, date 80, minTextWidth 100, range 0 to
                // 10, value 5 gives room 400 and spare 300. The label is then 100 + 300*5/10 =
                // 250, and a value at the maximum gets the full 400.
                width = contentWidth - dateTextWidth;
                contentWidth = width - this.minTextWidth;
                float printWidth = this.maxValue - this.minValue;
                dateTextWidth = this.minTextWidth + ((int) ((contentWidth * (this.value - this.minValue)) / printWidth));
                width = dateTextWidth;
            } else {
                // When maxValue does not exceed minValue, for example when all values are equal,
                // no division is done and the label takes all the room left after the date.
                width = contentWidth - dateTextWidth;
            }
            ViewGroup.LayoutParams params = this.valueView.getLayoutParams();
            // Measures again only when the width changed, so the children pick up the new layout
            // params; an unchanged width costs no second pass.
            if (params.width != width) {
                params.width = width;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setBarColor(int color) {
        this.barContainer.setBackgroundColor(color);
    }

    public void setBarWidth(int width) {
        this.barContainer.layout(this.barContainer.getLeft(), this.barContainer.getTop(), this.barContainer.getLeft() + width, this.barContainer.getBottom());
    }

    public void setDateAndValueText(String date, String value) {
        this.dateView.setText(date);
        this.valueView.setText(value);
    }

    public void setMinTextWidth(int minTextWidth) {
        this.minTextWidth = minTextWidth;
    }

    /**
     * Stores the value and its range and asks for a new layout, so onMeasure resizes the label
     * with them.
     */
    public void setValue(float value, float minValue, float maxValue) {
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        requestLayout();
    }
}
