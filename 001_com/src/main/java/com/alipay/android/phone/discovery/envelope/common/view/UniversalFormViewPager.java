package com.alipay.android.phone.discovery.envelope.common.view;

public class UniversalFormViewPager {
    private com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity.FormPagerAdapter adapter;
    private int currentItem;
    private boolean pagingEnabled;

    public void setAdapter(com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity.FormPagerAdapter formPagerAdapter) {
        this.adapter = formPagerAdapter;
    }

    public void setCurrentItem(int arg0) {
        this.currentItem = arg0;
    }

    public void setPagingEnabled(boolean arg0) {
        this.pagingEnabled = arg0;
    }
}
