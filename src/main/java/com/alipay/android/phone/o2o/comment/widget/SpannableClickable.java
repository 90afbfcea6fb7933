/*
 * Lets subclasses supply one onClick(View) that satisfies both ClickableSpan and
 * View.OnClickListener, which declare the same method.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Clickable span drawn in a fixed color without underline or shadow.
 */
public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int color;
    /**
     * Field initializers run before the constructor body, so this id is already set when the
     * no-argument constructor reads it.
     */
    private int defaultColorId = R.color.core_text;

    public SpannableClickable() {
     this.color = AlipayApplication.getInstance().getApplicationContext().getResources().getColor(defaultColorId);
    }

    public SpannableClickable(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and underline; the next lines override both.
        super.updateDrawState(ds);
        ds.setColor(this.color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer(); //remove shadow
    }
}
