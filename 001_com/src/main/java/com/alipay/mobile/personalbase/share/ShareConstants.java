package com.alipay.mobile.personalbase.share;

public class ShareConstants {
    public static String EXTRA_AP_OBJECT_APPNAME;
    public static String EXTRA_AP_OBJECT_APP_ICON;
    public static String EXTRA_AP_OBJECT_APP_ID;
    public static String EXTRA_AP_OBJECT_DESCRIPTION;
    public static String EXTRA_AP_OBJECT_IDENTIFIER;
    public static String EXTRA_AP_OBJECT_SDK_VERSION;
    public static String EXTRA_AP_OBJECT_THUMB_DATA;
    public static String EXTRA_AP_OBJECT_THUMB_URL;
    public static String EXTRA_AP_OBJECT_TITLE;
    public static String EXTRA_BASEREQ_TRANSACTION;
    public static String EXTRA_COMMAND_TYPE;
    public static String EXTRA_FUND_CODE;
    public static String EXTRA_FUND_DAY_INCREASE;
    public static String EXTRA_FUND_PRICE;
    public static String EXTRA_FUND_SUBTXT1;
    public static String EXTRA_FUND_SUBTXT2;
    public static String EXTRA_FUND_TAG;
    public static String EXTRA_FUND_TIME;
    public static String EXTRA_FUND_TITLE;
    public static String EXTRA_FUND_WEEK_INCREASE;
    public static String EXTRA_IMAGE_OBJECT_IMAGE_DATA;
    public static String EXTRA_IMAGE_OBJECT_IMAGE_PATH;
    public static String EXTRA_IMAGE_OBJECT_IMAGE_URL;
    public static String EXTRA_MESSAGE_APP_PACKAGE_NAME;
    public static String EXTRA_MESSAGE_CHECK_SUM;
    public static String EXTRA_MESSAGE_CONTENT;
    public static String EXTRA_MESSAGE_SDK_VERSION;
    public static String EXTRA_SEND_MESSAGE_SCENE;
    public static String EXTRA_TAOBAO_TAG1;
    public static String EXTRA_TAOBAO_TAG2;
    public static String EXTRA_TEXT_OBJECT_TEXT;
    public static String EXTRA_UI;
    public static String EXTRA_WEB_PAGE_OBJECT_URL;
}
