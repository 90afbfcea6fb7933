package com.alipay.android.phone.discovery.o2o.album;

public interface IFragmentPagerListener {

    void onPageSelected();
}
