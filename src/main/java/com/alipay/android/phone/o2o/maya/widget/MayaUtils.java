package com.alipay.android.phone.o2o.maya.widget;

/**
 * Small helpers of the layer's views.
 */
class MayaUtils {

    /** A short id of an object for logs: its identity hash in hex. */
    static String shortHashCode(Object object) {
        return object == null ? "null" : Integer.toHexString(System.identityHashCode(object));
    }
}
