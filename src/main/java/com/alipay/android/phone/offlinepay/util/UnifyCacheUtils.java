/*
 * Keeps its own static cache of the dynamic data store component, separate from the one in
 * SecurityGuardUtils. getDynamicStore fills it lazily and logs failures, while preload fills it
 * eagerly and propagates SecException.
 */
package com.alipay.android.phone.offlinepay.util;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.offlinepay.log.LogUtils;

public class UnifyCacheUtils {
    private static IDynamicDataStoreComponent mDynamicStore;
    static final String TAG = "offlinecode.cache";

    /**
     * The first non-null store is reused. After a failure, the field stays null, null is returned,
     * and the next call retries.
     */
    public static IDynamicDataStoreComponent getDynamicStore(Context context) {
        if (mDynamicStore != null) {
            LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 000");
            return mDynamicStore;
        } else {
            LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 001");
        }

        try {
            mDynamicStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }

        LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 002");

        return mDynamicStore;
    }

    public static void preload(Context context) throws SecException {
        mDynamicStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
    }
}
