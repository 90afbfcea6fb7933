package com.alipay.mobile.jsengine;

/** The JS engine of the client's workers; its loggers write under its tag. */
public class JSEngine {

    public static final String TAG = "JSEngine";
}
