package com.alipay.android.phone.discovery.envelope.common;

public class PicChooseType {
    public static String ALBUM;
    public static String CAMERA;
}
