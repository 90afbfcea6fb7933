package com.alipay.android.phone.o2o.purchase.goodsdetail.utils;

import com.alipay.android.phone.o2o.purchase.orderlist.presenter.OrderWaitCommentPresenter;

/** Small helpers of the goods detail page. */
public class GoodsDetailUtil {

    /** Today's date (yyyy-MM-dd, the device's time zone), for once-a-day checks. */
    public static String getTodayTime() {
        return OrderWaitCommentPresenter.getTodayTime();
    }
}
