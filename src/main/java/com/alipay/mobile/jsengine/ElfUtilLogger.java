package com.alipay.mobile.jsengine;

/** Where the JS engine's native-library helpers (ElfUtil) write their messages, errors and events. */
public interface ElfUtilLogger {

    void d(String moduleName, String msg);

    void i(String moduleName, String msg);

    void onError(ErrorType type, String msg, Throwable e);

    void onEvent(String pageUrl, String eventName, String eventParam);
}
