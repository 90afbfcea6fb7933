/*
 * Stores each pass detail result on disk under the current user's ID joined directly to the pass
 * ID, and reads and removes entries by the same key. A result whose pass base info is missing is
 * not stored.
 */
package com.alipay.mobile.alipassapp.biz.cache;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;

public final class PassInfoCacheImpl implements PassInfoCache<PassInfoResult> {

    private static String getCacheKey(String passId) {
        return AlipassHelper.getUserId() + passId;
    }
    
    @Override
    public final PassInfoResult loadPassInfo(String passId) {
    	return DiskCacheHelper.readFromCache(PassInfoResult.class, getCacheKey(passId));
    }

    @Override
    public final void savePassInfo(PassInfoResult passInfo) {
        // The pass ID comes from the nested base info, so a result missing any level of that chain
        // has no key and is skipped without any error.
        if (passInfo == null || passInfo.passInfo == null || passInfo.passInfo.passBaseInfo == null) {
            return;
        }
        DiskCacheHelper.writeToDisk(passInfo, getCacheKey(passInfo.passInfo.passBaseInfo.passId));
    }
    
    @Override
    public final void removePassInfo(String passId) {
    	DiskCacheHelper.removeFromCache(getCacheKey(passId));
    }
}
