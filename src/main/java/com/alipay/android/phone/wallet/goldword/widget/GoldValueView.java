/*
 * The value counterpart of the amount row: a value text with prefix and suffix labels, swapped
 * against a looping loading animation cached per color. Its prefix and suffix wording comes from
 * initCashierViews or initGoldViews, and whichever of the two ran last decides it. setTextColor
 * changes only the labels; the value is expected to arrive already colored, as GoldWord does with
 * spans.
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

public class GoldValueView extends AULinearLayout {

    private final static int layoutRes = R.layout.gold_value_layout;
    private AUTextView valueText;
    private AUTextView prefixText;
    private AUTextView suffixText;
    /**
     * One animation per color, built on first use in showLoading and reused on later calls.
     */
    private Map<Integer, JSONObject> animationCache = new HashMap<>();
    private Context context;

    private AULinearLayout loadingLayout;
    private LottieAnimationView loadingView;

    public GoldValueView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public GoldValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public GoldValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Runs in every constructor; the inflated layout must provide these ids with the cast types.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        valueText = (AUTextView) findViewById(R.id.tv_gold_value);
        prefixText = (AUTextView) findViewById(R.id.tv_value_prefix);
        suffixText = (AUTextView) findViewById(R.id.tv_value_sufix);
        loadingLayout = (AULinearLayout) findViewById(R.id.ll_loading_layout);
        loadingView = (LottieAnimationView) findViewById(R.id.lav_loading_view);
    }

    /**
     * Cashier wording uses the money suffix, whereas initGoldViews uses the value suffix.
     */
    public void initCashierViews() {
        prefixText.setText(getContext().getString(R.string.value_text_prefix_cashier));
        suffixText.setText(getContext().getString(R.string.money_text_sufix));
    }

    public void initGoldViews() {
        prefixText.setText(getContext().getString(R.string.value_text_prefix));
        suffixText.setText(getContext().getString(R.string.value_text_sufix));
    }

    public void setText(CharSequence text) {
        valueText.setText(text);
        valueText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The value text keeps its own color here; GoldWord colors it through ForegroundColorSpans in
     * the text it passes to setText.
     */
    public void setTextColor(int color) {
        prefixText.setTextColor(color);
        suffixText.setTextColor(color);
    }

    /**
     * Hides the value and shows the animation; a later setText reverses this, so the loading state
     * lasts until new text arrives.
     */
    public void showLoading(int color) {
        loadingLayout.setVisibility(View.VISIBLE);
        valueText.setVisibility(View.GONE);
        if (!animationCache.containsKey(color)) {
            animationCache.put(color, AULottieFileUtils.getLoadingAnimation(context, color));
        }
        loadingView.setAnimation(animationCache.get(color));
        loadingView.loop(true);
        loadingView.playAnimation();
    }
}
