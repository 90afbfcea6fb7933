/*
 * A LinearLayout that inflates the retry layout into itself and keeps its retry button and error
 * text view. Callers get the button to attach their own handling and set the message text.
 */
package com.alipay.mobile.safebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.securitybiz.R;

public class RetryLayout extends LinearLayout {
    private TextView errorText;
    private Button retryButton;

    public RetryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RetryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Called by every constructor. The lookups must follow inflate, because the child views exist
     * only after it.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.safebox_retry_layout, this);
        retryButton = (Button) findViewById(R.id.safebox_main_retry);
        errorText = (TextView) findViewById(R.id.error_text);
    }

    /**
     * 获取重试按钮
     */
    public Button getRetryBtn() {
        // The view sets no click handling itself; callers attach it to this button.
        return retryButton;
    }

    /**
     * 设置提示文本
     */
    public void setErrortext(String text) {
        // Replaces the text of the error view found in initViews.
        errorText.setText(text);
    }
}
