package com.alipay.android.phone.o2o.common.widget;

public class O2OCircleImageView {
    private com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar.AbstractTitleBarView.OnClickListener onClickListener;

    public void setOnClickListener(com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar.AbstractTitleBarView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
