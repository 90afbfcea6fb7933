package com.alipay.mobile.framework.service.impl;

/** The share service's settings for the whole process. */
final class ShareConstant {
    /** The app name the channels show, set by setAppName. */
    static String appName;
}
