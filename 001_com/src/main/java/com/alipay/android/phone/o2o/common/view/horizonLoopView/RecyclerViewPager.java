package com.alipay.android.phone.o2o.common.view.horizonLoopView;

public class RecyclerViewPager {

    public static class OnPageChangedListener {

    }

}
