package com.alipay.android.phone.discovery.envelope.common;

public class EnvelopeConstants {
    public static String KEY_TEMPLATE_ID = "templateId";
    public static String KEY_TEMPLATE_NAME = "templateName";
}
