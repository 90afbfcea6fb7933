package com.alipay.android.phone.mobilesdk.abtest.model;

/**
 * What the experiments of one store are split by: the signed-in user (the store is kept per user
 * id). Logged with each diversion event.
 */
public enum DiversionType {
    USER
}
