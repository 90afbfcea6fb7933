/*
 * A compound row that shows an amount text between prefix and suffix labels, or swaps the amount
 * for a looping Lottie loading animation. setText and showLoading toggle the same two children in
 * opposite directions, so whichever ran last decides what is visible. Each loading animation is
 * built once per color and reused from a map kept for the life of the view.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.AULottieFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoldAmountView extends AULinearLayout {

    private final static int layoutRes = R.layout.gold_amount_layout;
    private AUTextView amountText;
    private AUTextView prefixText;
    private AUTextView suffixText;
    /**
     * Keyed by ARGB color; showLoading fills it on first use, and nothing clears it.
     */
    private Map<Integer, JSONObject> animationCache = new HashMap<>();
    /**
     * Kept for AULottieFileUtils, which needs a Context to build the animation.
     */
    private Context context;

    private AULinearLayout loadingLayout;
    private LottieAnimationView loadingView;

    public GoldAmountView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public GoldAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public GoldAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public GoldAmountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews(context);
    }

    /**
     * Every constructor calls this right after super, so the child fields are set before any
     * public method can run; the layout must contain all five ids with these view types or the
     * casts fail.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        amountText = (AUTextView) findViewById(R.id.tv_gold_amount);
        prefixText = (AUTextView) findViewById(R.id.tv_amount_prefix);
        suffixText = (AUTextView) findViewById(R.id.tv_amount_sufix);
        loadingLayout = (AULinearLayout) findViewById(R.id.ll_loading_layout);
        loadingView = (LottieAnimationView) findViewById(R.id.lav_loading_view);
    }

    public void setText(CharSequence text) {
        amountText.setText(text);
        amountText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Colors all three labels alike; the loading animation gets its color separately through
     * showLoading.
     */
    public void setTextColor(int color) {
        amountText.setTextColor(color);
        prefixText.setTextColor(color);
        suffixText.setTextColor(color);
    }

    public void showLoading(int color) {
        loadingLayout.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.GONE);
        if (!animationCache.containsKey(color)) {
            animationCache.put(color, AULottieFileUtils.getLoadingAnimation(context, color));
        }
        loadingView.setAnimation(animationCache.get(color));
        loadingView.loop(true);
        loadingView.playAnimation();
    }
}
