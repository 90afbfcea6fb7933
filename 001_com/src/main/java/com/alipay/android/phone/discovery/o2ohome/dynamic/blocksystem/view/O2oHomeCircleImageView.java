package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view;

public class O2oHomeCircleImageView {
    private com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar.AbstractTitleBarView.OnClickListener onClickListener;
    private int visibility;

    public void setOnClickListener(com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar.AbstractTitleBarView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }
}
