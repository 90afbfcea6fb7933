package com.alipay.mobile.personalbase.share;

/**
 * The keys of the share SDK's message bundles: what a calling app puts in the share intent and
 * what the share pages read back.
 */
public class ShareConstants {
    public static final String EXTRA_AP_OBJECT_APPNAME = "_alipay_ap_object_appname";
    public static final String EXTRA_AP_OBJECT_APP_ICON = "_alipay_ap_object_app_icon";
    public static final String EXTRA_AP_OBJECT_APP_ID = "_alipay_ap_object_app_id";
    public static final String EXTRA_AP_OBJECT_DESCRIPTION = "_alipay_ap_object_description";
    public static final String EXTRA_AP_OBJECT_IDENTIFIER = "_alipay_ap_object_identifier";
    public static final String EXTRA_AP_OBJECT_SDK_VERSION = "_alipay_ap_object_sdk_version";
    public static final String EXTRA_AP_OBJECT_THUMB_DATA = "_alipay_ap_object_thumb_data";
    public static final String EXTRA_AP_OBJECT_THUMB_URL = "_alipay_ap_object_thumb_url";
    public static final String EXTRA_AP_OBJECT_TITLE = "_alipay_ap_object_title";
    public static final String EXTRA_BASEREQ_TRANSACTION = "_alipay_basereq_transaction";
    public static final String EXTRA_COMMAND_TYPE = "_alipay_command_type";
    public static final String EXTRA_FUND_CODE = "_alipay_fund_code";
    public static final String EXTRA_FUND_DAY_INCREASE = "_alipay_fund_day_increase";
    public static final String EXTRA_FUND_PRICE = "_alipay_fund_price";
    public static final String EXTRA_FUND_SUBTXT1 = "_alipay_fund_subtxt1";
    public static final String EXTRA_FUND_SUBTXT2 = "_alipay_fund_subtxt2";
    public static final String EXTRA_FUND_TAG = "_alipay_fund_tag";
    public static final String EXTRA_FUND_TIME = "_alipay_fund_time";
    public static final String EXTRA_FUND_TITLE = "_alipay_fund_title";
    public static final String EXTRA_FUND_WEEK_INCREASE = "_alipay_fund_week_increase";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_DATA = "_alipay_image_object_image_data";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_PATH = "_alipay_image_object_image_path";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_URL = "_alipay_image_object_image_url";
    public static final String EXTRA_MESSAGE_APP_PACKAGE_NAME = "_alipay_message_app_package_name";
    public static final String EXTRA_MESSAGE_CHECK_SUM = "_alipay_message_check_sum";
    public static final String EXTRA_MESSAGE_CONTENT = "_alipay_message_content";
    public static final String EXTRA_MESSAGE_SDK_VERSION = "_alipay_message_sdk_version";
    public static final String EXTRA_SEND_MESSAGE_SCENE = "_alipay_send_message_scene";
    public static final String EXTRA_TAOBAO_TAG1 = "_alipay_taobao_tag1";
    public static final String EXTRA_TAOBAO_TAG2 = "_alipay_taobao_tag2";
    public static final String EXTRA_TEXT_OBJECT_TEXT = "_alipay_text_object_text";
    public static final String EXTRA_UI = "_alipay_ui";
    public static final String EXTRA_WEB_PAGE_OBJECT_URL = "_alipay_web_page_object_url";
    public static final String EXTRA_STOCK_CODE = "_alipay_stock_code";
    public static final String EXTRA_STOCK_NAME = "_alipay_stock_name";
    public static final String EXTRA_STOCK_PRICE = "_alipay_stock_price";
    public static final String EXTRA_STOCK_PRICE_CHANGE = "_alipay_stock_price_change";
    public static final String EXTRA_STOCK_PRICE_CHANGE_RATIO = "_alipay_stock_price_change_ratio";
    public static final String EXTRA_STOCK_STATUS = "_alipay_stock_status";
    public static final String EXTRA_STOCK_TIME = "_alipay_stock_time";
}
