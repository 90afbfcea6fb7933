package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.blessingcard.model.NavigationTipsConfigModel;

/**
 * The home page's navigation tip (the configured wufuNavigationTips19 text) under the card slots.
 * It folds away for good once the user moves on (drags the pager, taps a slot, flips a card); a
 * page with a helper link shows no tip.
 */
public class AntTipView extends LinearLayout {

    private final TextView tipText;
    private boolean hasHelperUrl;
    private boolean folded;

    public AntTipView(Context context) {
        this(context, null);
    }

    public AntTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tipText = new TextView(context);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasHelperUrl(boolean hasHelperUrl) {
        this.hasHelperUrl = hasHelperUrl;
        if (hasHelperUrl) {
            tipText.setText(null);
        }
    }

    public void setNavigationTipsConfigModel(NavigationTipsConfigModel tips) {
        if (hasHelperUrl || folded || tips == null || TextUtils.isEmpty(tips.tips)) {
            return;
        }
        tipText.setText(tips.tips);
        tipText.setVisibility(VISIBLE);
    }

    /** Hides the tip's text; it stays folded for the page's life. */
    public void foldAntTip() {
        folded = true;
        tipText.setVisibility(GONE);
    }
}
