package com.alipay.android.phone.discovery.envelope.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UniversalFormViewPager extends ViewPager {
    private com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity.FormPagerAdapter adapter;
    private int currentItem;
    private boolean pagingEnabled;

    public UniversalFormViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity.FormPagerAdapter formPagerAdapter) {
        this.adapter = formPagerAdapter;
        super.setAdapter(formPagerAdapter);
    }

    public void setCurrentItem(int arg0) {
        this.currentItem = arg0;
        super.setCurrentItem(arg0);
    }

    public void setPagingEnabled(boolean arg0) {
        this.pagingEnabled = arg0;
    }

    /** Swiping between the forms only while paging is enabled. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
