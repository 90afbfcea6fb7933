package com.alipay.android.phone.o2o.o2ocommon.block;

public class BlockSystemUtils {
    public static String TEMPLATE_PARAMS;
    public static String TEMPLATE_VERSION;
}
