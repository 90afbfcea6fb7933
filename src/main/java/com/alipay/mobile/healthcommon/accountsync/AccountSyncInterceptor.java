/*
 * Decides from the device manufacturer whether account sync is supported, through one lazily
 * created shared instance whose intercept() compares Build.MANUFACTURER against a fixed list.
 */
package com.alipay.mobile.healthcommon.accountsync;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Arrays;
import java.util.List;

// 按手机厂商判断 intercept 的结果：名单内的厂商返回 false，其余返回 true
public class AccountSyncInterceptor {
    public static final String TAG = "AccountSyncInterceptor";

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * one; the field at the bottom is volatile so the published instance is seen fully built.
     */
    public static AccountSyncInterceptor get() {
        if (instance == null) {
            synchronized (AccountSyncInterceptor.class) {
                if (instance == null) {
                    instance = new AccountSyncInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Matching is exact against these lowercase strings, so a manufacturer such as "huawei-x" is
     * not matched.
     */
    private List<String> blockedManufacturers = Arrays.asList("huawei", "vivo", "leeco", "gionee", "oneplus", "360", "smartisan", "nubia");

    private AccountSyncInterceptor() {
    }

    public boolean intercept() {
        boolean can_support;
        try {
            // Lowercasing makes "OnePlus" become "oneplus", which is listed, so intercept returns
            // false.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            can_support = !blockedManufacturers.contains(manufacturer);
        } catch (Throwable throwable) {
            // Any failure reading or matching the manufacturer falls back to true, the same as an
            // unlisted device.
            can_support = true;
            LoggerFactory.getTraceLogger().error(TAG, "intercept", throwable);
        }
        return can_support;
    }

    private static volatile AccountSyncInterceptor instance = null;
}
