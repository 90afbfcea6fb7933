package com.alipay.mobile.nebula.provider;

/** Whether a page may call a JS API. */
public interface H5JSApiPermissionProvider {

    boolean hasDomainPermission(String action, String sourceUrl);

    boolean hasThisPermission(String apiLevel, String sourceUrl);
}
