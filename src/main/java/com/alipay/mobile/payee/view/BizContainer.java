/*
 * A LinearLayout that passes itself to PayeeQRActivity.adjustFooter each time a child is added or
 * its own visibility is set, so the activity's footer handling sees every such change.
 */
package com.alipay.mobile.payee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.payee.ui.PayeeQRActivity;

public class BizContainer extends LinearLayout {
    public BizContainer(Context context) {
        super(context);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public BizContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Acts only when the view's context is the PayeeQRActivity itself; in any other context,
     * including a wrapper around that activity, the call does nothing.
     */
    void adjustFooter() {
        Context context = getContext();
        if (context instanceof PayeeQRActivity) {
            PayeeQRActivity payeeQRActivity = (PayeeQRActivity)context;
            payeeQRActivity.adjustFooter(this);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every public ViewGroup.addView overload ends up here, so children added from code or by
        // inflation all trigger the footer check. The super call comes first so the activity sees
        // the new child.
        super.addView(child, index, params);
        adjustFooter();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        adjustFooter();
    }
}
