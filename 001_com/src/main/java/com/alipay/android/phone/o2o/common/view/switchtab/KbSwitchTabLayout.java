package com.alipay.android.phone.o2o.common.view.switchtab;

public interface KbSwitchTabLayout {

    Object getContext();

    Object getTabAt(int arg0);

    void setCustomTabView(Object arg0);

    void setOnPageChangeListener(Object arg0);

    void setOnTabClickListener(com.alipay.android.phone.o2o.common.view.switchtab.KbSwitchTabLayout.OnTabClickListener onTabClickListener);

    void setViewPager(android.support.v4.view.ViewPager viewPager);

    public static class OnTabClickListener {

    }


    public static class TabProvider {

    }

}
