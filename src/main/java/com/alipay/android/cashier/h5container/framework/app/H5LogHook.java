package com.alipay.android.cashier.h5container.framework.app;

/** Where the cashier H5 container's log goes, once its host sets one (H5Log.setHook). */
public interface H5LogHook {
    void log(String content);

    void logThrowable(Throwable e);
}
