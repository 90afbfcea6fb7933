package com.alipay.mobilegw.biz.shared.processer.reportActive;

/** The client's operating system, as the active report gives it. */
public enum SystemType {
    ANDROID
}
