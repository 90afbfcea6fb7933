package com.alipay.android.phone.o2o.o2ocommon.util;

public class O2OPageIds {
    public static String page_c1301_collect;
}
