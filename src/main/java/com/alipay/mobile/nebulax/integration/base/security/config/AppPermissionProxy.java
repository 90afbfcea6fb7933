package com.alipay.mobile.nebulax.integration.base.security.config;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebulax.common.Proxiable;

/** The configured permission rules of apps: JS APIs open to all, and whether tiny apps may skip checks. */
public interface AppPermissionProxy extends Proxiable {

    JSONArray getWhiteJsApiJsonArray();

    boolean isEnableTinyIgnorePermission();
}
