package com.alipay.mobile.security.gesture.service;

/** Told when a gesture config download ends; the status is the download's result code. */
public interface ColorWindowListener {
    void onResult(int status);
}
