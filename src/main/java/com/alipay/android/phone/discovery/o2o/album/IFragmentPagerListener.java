package com.alipay.android.phone.discovery.o2o.album;

/** A page of the shop album's pager that is told when it becomes the shown page. */
public interface IFragmentPagerListener {

    void onPageSelected();
}
