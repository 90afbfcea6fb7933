package com.alipay.mobile.common.transport.ext.diagnose.eastereggs;

/** Gets each line of a network diagnosis as it is found (null or empty when a step failed). */
public interface DiagnoseResult {
    void report(String result);
}
