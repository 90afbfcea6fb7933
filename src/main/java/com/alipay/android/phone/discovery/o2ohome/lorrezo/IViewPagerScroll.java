package com.alipay.android.phone.discovery.o2ohome.lorrezo;

public interface IViewPagerScroll {

    void onPageScrolled(int arg0, float arg1, int arg2);
}
