package com.alipay.mobile.antui.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.iconfont.AUIconView;

/** An input row with an image button at its end (a contacts book, a scanner ...), hidden until shown. */
public class AUImageInputBox extends AUInputBox {
    private AUIconView lastImgBtn;

    public AUImageInputBox(Context context) {
        super(context);
        init(context);
    }

    public AUImageInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUImageInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        lastImgBtn = new AUIconView(context);
        lastImgBtn.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(32), dp(32));
        lp.leftMargin = dp(6);
        addView(lastImgBtn, lp);
    }

    public AUIconView getLastImgBtn() {
        return lastImgBtn;
    }

    public void setLastImgBtnVisible(boolean visible) {
        lastImgBtn.setVisibility(visible ? VISIBLE : GONE);
    }
}
