package com.alipay.android.app.birdnest.provider;

/** The providers that template pages get things from (their app's packages, their config), by name. */
public interface BNProviderManager {
    void setProvider(String name, Object provider);

    Object getProvider(String name);
}
