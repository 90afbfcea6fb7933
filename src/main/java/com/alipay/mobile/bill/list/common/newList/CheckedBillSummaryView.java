/*
 * Compound view showing a formatted bill count next to a confirm button that is enabled only while
 * the count is positive. It starts at a count of 0, so the button begins disabled.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class CheckedBillSummaryView extends APLinearLayout {

    private static final int layoutResId = R.layout.checked_bill_summary_view;

    private AUButton confirmButton;
    private APTextView countTextView;

    public CheckedBillSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutResId, this);

        confirmButton = (AUButton) findViewById(R.id.confirm_button);
        countTextView = (APTextView) findViewById(R.id.count_text_view);

        updateCount(0);
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Negative counts are clamped to 0 before R.string.bill_count is formatted: e.g. -2 shows as 0
     * with the button disabled, while 3 shows 3 with the button enabled.
     */
    public void updateCount(int count) {
        if(count < 0) {
            count = 0;
        }

        String rawText = getContext().getString(R.string.bill_count);
        String text = String.format(rawText, count);
        countTextView.setText(text);

        confirmButton.setEnabled(count > 0);
    }

}
