package com.alipay.mobile.beehive.api;

/** The logged-in user's id. */
public interface UserIDGetter {
    String get();
}
