package com.alipay.mobile.nebulax.common.utils;

import java.util.Collection;

/** Text helpers of NebulaX's logs. */
public class StringUtils {

    /** The items' texts as quinox's StringUtil gives them ("[a, b]"; "null" for null). */
    public static String collection2String(Collection<?> collection) {
        return com.alipay.mobile.quinox.utils.StringUtil.collection2String(collection);
    }
}
