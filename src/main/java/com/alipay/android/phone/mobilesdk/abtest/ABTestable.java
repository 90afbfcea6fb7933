package com.alipay.android.phone.mobilesdk.abtest;

/** Something that runs as an experiment. */
public interface ABTestable {
}
