/*
 * Handler-side half of the cache load. A non-null cached result is stored in wealthHomeInfoMap
 * under the load task's key and reported through onWealthCacheUpdate if a listener is set.
 */
package com.alipay.android.widgets.asset.rpc;

import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

final class WealthCacheResultTask implements Runnable {
    final WealthHomeDynamicV99ResultPB result;
    final WealthCacheLoadTask loadTask;

    WealthCacheResultTask(WealthCacheLoadTask wealthCacheLoadTask, WealthHomeDynamicV99ResultPB wealthHomeDynamicV99ResultPB) {
        this.loadTask = wealthCacheLoadTask;
        this.result = wealthHomeDynamicV99ResultPB;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.result != null) {
            this.loadTask.processor.wealthHomeInfoMap.put(this.loadTask.cacheKey, this.result);
            if (this.loadTask.processor.wealthInfoUpdateListener != null) {
                this.loadTask.processor.wealthInfoUpdateListener.onWealthCacheUpdate(this.result);
            }
        }
        // This call runs even when result is null, passing false and the load task's updateFlag to
        // updateWealthHomeInfo.
        this.loadTask.processor.updateWealthHomeInfo(this.result, false, this.loadTask.updateFlag);
    }
}
