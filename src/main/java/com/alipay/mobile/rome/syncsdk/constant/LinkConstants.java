/*
 * Holds the string keys, values and limits shared by the long-link sync layer: parameter names for
 * the connect request, action values, header names, string error codes, the default gateway
 * endpoint and link version values. Most fields are compile-time constants, but the last three are
 * mutable statics that act as process-wide state any class can read or change.
 */
package com.alipay.mobile.rome.syncsdk.constant;

public class LinkConstants {
    public static final String CONNECT_ACTION = "action";
    /**
     * Values for the "action" parameter; "switch" is the same literal that LongSpdyConnection
     * stores as the connect action.
     */
    public static final String CONNECT_ACTION_ACTIVE = "active";
    public static final String CONNECT_ACTION_BINDUSER = "bind";
    public static final String CONNECT_ACTION_RECONNECT = "reconn";
    public static final String CONNECT_ACTION_SWITCH = "switch";
    public static final String CONNECT_ACTION_UNBINDUSER = "unbind";
    public static final String CONNECT_APP_NAME = "appName";
    public static final String CONNECT_APP_VERSION = "appVer";
    public static final String CONNECT_CDID = "cdid";
    public static final String CONNECT_CKEY = "cKey";
    public static final String CONNECT_DEVICE_ID = "dId";
    public static final String CONNECT_EXT_PARAMS = "extParams";
    public static final String CONNECT_FLOW_CONTROL = "nextConnectItvl";
    public static final String CONNECT_HEART_TIMEOUT = "heartTimeOut";
    public static final String CONNECT_IMEI = "imei";
    public static final String CONNECT_IMSI = "imsi";
    public static final String CONNECT_KEEPLIVE_TIME = "keepLiveTime";
    public static final String CONNECT_LANGUAGE = "language";
    /**
     * Unlike the keys around it, this holds a value, the OS name itself, not a parameter name.
     */
    public static final String CONNECT_OS_NAME = "android";
    public static final String CONNECT_PRODUCT_ID = "pId";
    public static final String CONNECT_SESSIONID = "sessionId";
    public static final String CONNECT_SYNCVERSION = "syncVer";
    public static final String CONNECT_TID = "tid";
    public static final String CONNECT_TOKEN_SESSION = "linkExtInfo";
    public static final String CONNECT_TOKEN_USER = "linkToken";
    public static final String CONNECT_TYPE_NETWORK = "network";
    public static final String CONNECT_TYPE_OS = "osType";
    public static final String DEVICE_OLD_VERSION = "device_version";
    /**
     * Error codes are kept as strings, not ints, so they can be passed straight into string-based
     * reports.
     */
    public static final String ERROR_CODE_BIZ_CALLBACK_FUNC = "3106";
    public static final String ERROR_CODE_BIZ_EVENT_FUNC = "3107";
    public static final String ERROR_CODE_CALLBACK_IS_NULL = "3016";
    public static final String ERROR_CODE_CHANGE_FUNC = "3100";
    public static final String ERROR_CODE_COLLECT_FUNC = "3101";
    public static final String ERROR_CODE_DATA_FUNC = "3103";
    public static final String ERROR_CODE_DB_FILE_RENAME = "3108";
    public static final String ERROR_CODE_DOWNSTREAM_EXCEPTION = "3015";
    public static final String ERROR_CODE_ONCREATE_FUNC = "3104";
    public static final String ERROR_CODE_REPORT_FUNC = "3102";
    public static final String ERROR_CODE_UPDATE_TUNNEL_FUNC = "3105";
    public static final String ERROR_REASON_CALLBACK_IS_NULL = "callbackIsNull";
    public static final String HEAD_CLIENT_VERSION_KEY = "CV";
    public static final String HEAD_COOKIE_KEY = "Cookie";
    public static final String HEAD_DID_KEY = "Did";
    public static final String HEAD_PRODUCT_ID_KEY = "AppId";
    public static final String LINK_VERSION_KEY = "linkVersion";
    /**
     * Two link version values; the second is named for gzip, so the one sent depends on whether
     * compression is in use.
     */
    public static final String LINK_VERSION_VALUE = "2.0.0";
    public static final String LINK_VERSION_VALUE_GZIP = "1.1.0";
    public static final String LONGLINK_ACTION_CMD_TRANSFER = "com.alipay.longlink.TRANSFER_";
    public static final String LONGLINK_APPDATA = "payload";
    /**
     * Default endpoint: this host, port 443 and SSL on, with a second host kept as an alternative
     * below.
     */
    public static final String LONGLINK_DEAFULT_HOST = "longlink-gw.example";
    public static final int LONGLINK_DEAFULT_PORT = 443;
    public static final boolean LONGLINK_DEAFULT_SSL = true;
    public static final String LONGLINK_HK_HOST = "longlink-gw-hk.example";
    /**
     * 10485760 equals 10 × 1024 × 1024.
     */
    public static final int MAX_DATA_SIZE = 10485760;
    public static final String MOBILE_MANUFACTURER = "manufacturer";
    public static final String MOBILE_MODEL = "model";
    public static final String MSG_APPID = "appId";
    public static final String MSG_DATA = "msgData";
    public static final String MSG_KEY = "msgKey";
    /**
     * Same literal as LONGLINK_APPDATA, so both constants name one key.
     */
    public static final String MSG_PAYLOAD = "payload";
    public static final String MSG_TIMESTAMP = "msgCreateTime";
    public static final String NEW_SYNC_VERSION = "6";
    public static final String OLD_PRODUCT_VERSION = "old_product_version";
    /**
     * Same literal as CONNECT_TYPE_OS.
     */
    public static final String OSTYPE = "osType";
    public static final String OS_VERSION = "osVersion";
    public static final String PRODUCTVERSION = "productVersion";
    public static final int TIMEOUT_CHECK_TIME = 120;
    public static final String USERID_VERSION = "uv";
    public static final String USER_OLD_VERSION = "user_version";
    public static final String UTDID_VERSION = "dv";
    /**
     * Not final, so any code can change them; they start as false, false and 0, and they are not
     * volatile, so they carry no cross-thread visibility guarantee.
     */
    public static boolean IS_LINK_TIMEOUT = false;
    public static boolean IS_ACCEPT_DATA = false;
    public static long DATA_PARSE_START_TIME = 0;
}
