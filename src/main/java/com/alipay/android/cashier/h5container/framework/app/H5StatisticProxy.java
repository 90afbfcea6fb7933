package com.alipay.android.cashier.h5container.framework.app;

/** Where the cashier H5 container's statistics go, once its host sets one (StatisticHelper.setProxy). */
public interface H5StatisticProxy {
    void reportValue(String scene, String value, long id);

    void reportEvent(String type, String code, String ctx);
}
