/*
 * Caches the dynamic data store component from SecurityGuardManager in a static field. It also
 * builds the per-user storage key from ProfileUtil's user id. preload fills the cache eagerly and
 * lets SecException reach the caller, while getDynamicStore fills it lazily and swallows failures.
 */
package com.alipay.android.phone.offlinepay.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.offlinepay.log.LogUtils;

public class SecurityGuardUtils {
    private static IDynamicDataStoreComponent mDynamicStore;
    static final String TAG = "offlinecode.cache";

    /**
     * Returns the cached store once a non-null one has been obtained. If retrieval throws, the
     * error is logged and null is returned, and the next call tries again.
     */
    public static IDynamicDataStoreComponent getDynamicStore(Context ctx) {

        if (mDynamicStore != null) {
            LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 000");
            return mDynamicStore;
        } else {
            LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 001");
        }

        try {
            mDynamicStore = SecurityGuardManager.getInstance(ctx).getDynamicDataStoreComp();
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }

        LogUtils.info(TAG, "SecurityGuardUtils::getDynamicStore 002");

        return mDynamicStore;
    }

    /**
     * The key is the fixed prefix plus the user id, so a user "u1" maps to
     * "buscode_card_data_v2_u1". ProfileUtil.getUserId throws when the id is empty, and that
     * exception reaches the caller.
     */
    public static String getStoreKeyByContext(Context ctx) {
        String userId = ProfileUtil.getUserId(ctx);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.info(TAG, "CardDataStorage::getDefautlCodeKey > userid empty!");
        }
        return "buscode_card_data_v2_" + userId;
    }

    /**
     * Overwrites the cached store on every call, unlike getDynamicStore, which keeps a non-null
     * cached value.
     */
    public static void preload(Context context) throws SecException {
        mDynamicStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
    }
}
