package com.alipay.mobile.antui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.lottie.AULottieLayout;

/**
 * What an empty page shows while its content loads: a loading animation with a tip under it,
 * in the middle of the page. The page starts and stops the animation through
 * {@link #getLottieLayout()}.
 */
public class AUEmptyPageLoadingView extends AULinearLayout {
    private final AULottieLayout lottieLayout;
    private final AUTextView tipView;

    public AUEmptyPageLoadingView(Context context) {
        this(context, null);
    }

    public AUEmptyPageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUEmptyPageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        lottieLayout = new AULottieLayout(context);
        addView(lottieLayout, new LinearLayout.LayoutParams(size, size));
        tipView = new AUTextView(context);
        tipView.setTextColor(0xff999999);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public AULottieLayout getLottieLayout() {
        return lottieLayout;
    }

    public AUTextView getTipView() {
        return tipView;
    }
}
