package com.alipay.android.phone.mobilesdk.abtest.model;

/** An experiment as fetched (INIT) or once its parameters have been handed out (TRIGGERED). */
public enum ExperimentStatusType {
    INIT,
    TRIGGERED
}
