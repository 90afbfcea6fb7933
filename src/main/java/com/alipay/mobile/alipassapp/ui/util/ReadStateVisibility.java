package com.alipay.mobile.alipassapp.ui.util;

/**
 * Reads the server's optional flags: a missing "read" flag counts as read (no "new" mark), a
 * flag given as false or missing counts as false.
 */
public class ReadStateVisibility {

    public static boolean isRead(Boolean read) {
        return read == null || read.booleanValue();
    }

    public static boolean isTrue(boolean flag) {
        return flag;
    }
}
