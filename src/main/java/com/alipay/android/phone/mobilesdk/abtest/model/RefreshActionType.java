package com.alipay.android.phone.mobilesdk.abtest.model;

/** Why the experiment config is fetched again: a sign-in, or the app coming to the foreground. */
public enum RefreshActionType {
    LOGIN,
    FOREGROUND
}
