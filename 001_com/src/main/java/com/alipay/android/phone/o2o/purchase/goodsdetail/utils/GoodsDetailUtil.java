package com.alipay.android.phone.o2o.purchase.goodsdetail.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Small helpers of the goods detail page. */
public class GoodsDetailUtil {

    /** Today's date (yyyy-MM-dd, the device's time zone), for once-a-day checks. */
    public static String getTodayTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
