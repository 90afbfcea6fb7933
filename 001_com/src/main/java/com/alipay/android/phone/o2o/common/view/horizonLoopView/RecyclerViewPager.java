package com.alipay.android.phone.o2o.common.view.horizonLoopView;

public class RecyclerViewPager {

    public static interface OnPageChangedListener {

        Object OnPageChanged(int arg0, int arg1);
    }

}
