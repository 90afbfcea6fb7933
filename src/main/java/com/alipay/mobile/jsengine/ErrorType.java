package com.alipay.mobile.jsengine;

/** The kind of an error the JS engine reports to its logger (no caller in the tree names one yet). */
public enum ErrorType {
}
