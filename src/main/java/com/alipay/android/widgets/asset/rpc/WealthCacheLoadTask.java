/*
 * Runnable that reads the cached wealth home result for cacheKey from AssetCacheHelper. It then
 * posts a WealthCacheResultTask carrying that result to the processor's mHandler, so the result is
 * applied on that handler's thread. updateFlag is stored only for the result task to pass on.
 */
package com.alipay.android.widgets.asset.rpc;

import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

final class WealthCacheLoadTask implements Runnable {
    final boolean updateFlag;
    final String cacheKey;
    final AssetDynamicDataProcessor processor;

    WealthCacheLoadTask(AssetDynamicDataProcessor assetDynamicDataProcessor, String cacheKey, boolean updateFlag) {
        this.processor = assetDynamicDataProcessor;
        this.cacheKey = cacheKey;
        this.updateFlag = updateFlag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WealthHomeDynamicV99ResultPB cached = AssetCacheHelper.getInstance().getWealthHomeCache(this.cacheKey);
        AssetLogger.log("AssetDynamicDataProcessor", "get cache = ".concat(String.valueOf(cached)));
        // A null cache result is still posted, so updateWealthHomeInfo runs whether or not the
        // cache held anything.
        this.processor.mHandler.post(new WealthCacheResultTask(this, cached));
    }
}
