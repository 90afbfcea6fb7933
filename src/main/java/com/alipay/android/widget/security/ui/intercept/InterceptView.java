/*
 * Container view that inflates the intercept layout into itself and exposes its flow tip, title
 * bar and items container as public fields. InterceptActivity writes to these fields directly.
 * Every constructor calls initView, so the fields are filled whichever constructor the framework
 * or code uses.
 */
package com.alipay.android.widget.security.ui.intercept;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.securitybiz.R;

public class InterceptView extends APRelativeLayout {

    public APFlowTipView flowTip;

    public APTitleBar titleBar;

    public APLinearLayout itemsContainer;

    public InterceptView(Context context) {
        super(context);
        initView();
    }

    public InterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InterceptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // view, which is why the lookups below search this view.
        LayoutInflater.from(getContext()).inflate(R.layout.intercept, this, true);
        flowTip = (APFlowTipView) this.findViewById(R.id.flowtip);
        titleBar = (APTitleBar) this.findViewById(R.id.titlebar);
        itemsContainer = (APLinearLayout) this.findViewById(R.id.items_container);
    }
}
