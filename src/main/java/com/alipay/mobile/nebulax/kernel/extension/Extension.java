package com.alipay.mobile.nebulax.kernel.extension;

/** Code that plugs into extension points; told when it is created and released. */
public interface Extension {

    void onInitialized();

    void onFinalized();
}
