package com.alipay.mobile.common.transportext.amnet;

/**
 * Where the long link's network library writes its log lines: a level ("DEBUG", "INFO", "WARN",
 * "ERROR", "FATAL"), a tag and the message.
 */
public interface Notepad {

    void print(String logLevel, String tag, String msg);
}
