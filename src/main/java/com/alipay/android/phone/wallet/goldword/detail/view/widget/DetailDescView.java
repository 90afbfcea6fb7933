/*
 * Description panel inflated from a layout into this relative layout. It exposes its text view and
 * lets callers set the text, the text color and the background of an inner root container. The
 * color setters take color strings and ignore null or empty values, leaving the current color as
 * it was.
 */
package com.alipay.android.phone.wallet.goldword.detail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;

public class DetailDescView extends AURelativeLayout {
    private static final int layoutId = R.layout.detail_desc_layout;
    private AUTextView descView;
    private AURelativeLayout rootContainer;

    public DetailDescView(Context context) {
        super(context);
        initViews(context);
    }

    public DetailDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailDescView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        this.rootContainer = (AURelativeLayout) findViewById(R.id.rl_root_container);
        this.descView = (AUTextView) findViewById(R.id.tv_detail_desc);
    }

    public AUTextView getDescView() {
        return this.descView;
    }

    /**
     * Sends the background to the inner container rather than to this outer view, so a drawable
     * set here colors the box that wraps the text.
     */
    @Override
    public void setBackground(Drawable drawable) {
        this.rootContainer.setBackground(drawable);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for a string it cannot parse; for example, "#FF0000" gives opaque
     * red.
     */
    public void setBackgroundColor(String backgroundColor) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            this.rootContainer.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    public void setDescColor(String descColor) {
        if (!TextUtils.isEmpty(descColor)) {
            this.descView.setTextColor(Color.parseColor(descColor));
        }
    }

    public void setDetailDesc(CharSequence text) {
        this.descView.setText(text);
    }
}
