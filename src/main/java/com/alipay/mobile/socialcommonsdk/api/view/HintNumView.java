package com.alipay.mobile.socialcommonsdk.api.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APTextView;

/**
 * The count beside the edit bar's mention button: how many people are mentioned; empty when
 * none are.
 */
public class HintNumView extends APTextView {

    public HintNumView(Context context) {
        super(context);
    }

    public HintNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHintNum(int num) {
        setText(num > 0 ? String.valueOf(num) : "");
    }
}
