package com.alipay.android.phone.discovery.envelope.common.view;

public class ScreenActionSheet {
    public static String KEY_SHEET_MODELS;
}
