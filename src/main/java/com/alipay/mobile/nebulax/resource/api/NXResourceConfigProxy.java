/*
 * Declares a Proxiable string config store: init, put by key, and get with a default.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.support.annotation.Nullable;

import com.alipay.mobile.nebulax.common.Proxiable;

public interface NXResourceConfigProxy extends Proxiable {

    void init();

    void putConfig(String key, String config);

    @Nullable
    String getConfig(String key, String defaultValue);

}
