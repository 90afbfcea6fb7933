package com.alipay.mobile.bill.list.utils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

/**
 * Caches the entrances answered and hands their list to the manager's completion; a failed call
 * hands on null.
 */
final class EntranceRpcSubscriber extends RpcSubscriber<EntranceDataRes> {
    final BillListEntranceDataManager manager;

    EntranceRpcSubscriber(BillListEntranceDataManager manager) {
        this.manager = manager;
    }

    @Override
    protected final void onSuccess(EntranceDataRes result) {
        super.onSuccess(result);
        manager.cacheManager.saveCache(result);
        if (manager.completion != null) {
            manager.completion.onEntranceDataLoaded(result == null ? null : result.entranceList);
        }
    }

    @Override
    protected final void onFail(EntranceDataRes result) {
        super.onFail(result);
        if (manager.completion != null) {
            manager.completion.onEntranceDataLoaded(null);
        }
    }

    @Override
    protected final void onException(Exception e, RpcTask task) {
        super.onException(e, task);
        if (manager.completion != null) {
            manager.completion.onEntranceDataLoaded(null);
        }
    }
}
