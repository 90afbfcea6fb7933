/*
 * Loads service-hall entrance data over RPC and owns the cache for it, keyed by a record version.
 * One RpcRunner is built on the first load and reused afterwards; its subscriber and processor
 * both hold a reference to this manager.
 */
package com.alipay.mobile.bill.list.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.ui.rpc.GetEntranceDataRunnable;
import com.alipay.mobilebill.common.service.model.req.EntranceDataReq;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;

import java.util.List;

/**
 * 服务大厅管理类包含：请求，缓存等
 */
public class BillListEntranceDataManager {
    public BillCacheManager cacheManager;
    QueryEntranceDataCompletion completion;

    private RpcRunner rpcRunner;

    public interface QueryEntranceDataCompletion {
        void onEntranceDataLoaded(@Nullable List<EntrancePBModel> models);
    }

    public BillListEntranceDataManager(@NonNull final String recordVersion, @Nullable QueryEntranceDataCompletion completion) {
        // Each record version gets its own cache key.
        this.cacheManager = new BillCacheManager("BILL_ENTRANCE_LIST_CACHE_" + recordVersion);
        this.completion = completion;
    }

    public final void loadEntranceData(final String consumeVersion, final boolean clearHistory) {

        // A repeat call cancels the previous RPC through the subscriber before restarting the same
        // runner.
        if (this.rpcRunner != null) {
            this.rpcRunner.getRpcSubscriber().cancelRpc();
        } else {
            EntranceRpcSubscriber subscriber = new EntranceRpcSubscriber(this);

            RpcRunConfig config = new RpcRunConfig();
            config.showFlowTipOnEmpty = false;
            config.loadingMode = LoadingMode.UNAWARE;

            rpcRunner = new RpcRunner(config, new GetEntranceDataRunnable(), subscriber, new EntranceDataProcessor(this));
        }

        // Clearing happens before the request starts, so the cache is already empty when the
        // response is handled.
        if (clearHistory) {
            this.cacheManager.clearCache();
        }
        EntranceDataReq entranceDataReq = new EntranceDataReq();
        entranceDataReq.consumeVersion = consumeVersion;
        rpcRunner.start(entranceDataReq);
    }

}
