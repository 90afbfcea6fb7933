/*
 * Resolves the logged-in user's id once, at construction, through the auth service. From it, it
 * derives a per-user cache key for the bill category order and reads that order back from the
 * shared cache. The sync callback writes under the same key.
 */
package com.alipay.mobile.bill.home.cate;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

public class CategoryOrderManager {

    public String userId;

    public CategoryOrderManager() {
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        // Falls back to an empty id when the service or its user info is missing; the key then
        // ends right after the prefix.
        this.userId = (authService == null || authService.getUserInfo() == null) ? "" : authService.getUserInfo().getUserId();
        if (TextUtils.isEmpty(this.userId)) {
            LoggerFactory.getTraceLogger().debug("CategoryOrderManager", "userId is null");
        }
    }

    public final String getCachedOrder() {
        String data = "";
        // Any exception from the cache read is logged and the empty string is returned instead.
        try {
            data = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getString(getCacheKey());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CategoryOrderManager", e);
        }
        return data;
    }

    public final String getCacheKey() {
        return "Bill_Category_Order_" + this.userId;
    }

}
