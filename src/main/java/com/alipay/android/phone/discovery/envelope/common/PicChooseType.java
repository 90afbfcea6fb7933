package com.alipay.android.phone.discovery.envelope.common;

/** Where the passcode image's picture came from; the edit page tells the two apart by these. */
public class PicChooseType {
    public static String ALBUM = "album";
    public static String CAMERA = "camera";
}
