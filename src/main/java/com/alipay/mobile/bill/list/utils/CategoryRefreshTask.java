package com.alipay.mobile.bill.list.utils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.BillCategoryCommonRPCService;

import java.util.List;

/**
 * Asks the server for the old categories, keeps an answer that parses to at least one category in
 * the cache and tells the listener whether the call went through, whether the cached categories
 * changed, and whether what stands is the cache from before.
 */
final class CategoryRefreshTask implements Runnable {
    final BillListOldCategoryManager manager;
    final BillListOldCategoryManager.QueryRefreshListener listener;

    CategoryRefreshTask(BillListOldCategoryManager manager, BillListOldCategoryManager.QueryRefreshListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /** The categories' JSON answered and cached, or null when the call failed or gave none. */
    static String fetch(BillListOldCategoryManager manager) {
        manager.loading = true;
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            String result = rpcService.getRpcProxy(BillCategoryCommonRPCService.class).queryCommonBillCategoryList();
            if (StringUtils.isNotEmpty(result)) {
                List<OldCategoryModel> models = JSONArray.parseArray(result, OldCategoryModel.class);
                if (models != null && models.size() > 0) {
                    manager.cacheManager.saveCache(result);
                    return result;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("billapp", e);
        } finally {
            manager.loading = false;
        }
        return null;
    }

    @Override
    public final void run() {
        String before = manager.cacheManager.getCache(new CategoryCacheCallback(manager));
        String result = fetch(manager);
        if (listener != null) {
            boolean success = result != null;
            listener.onRefresh(success, success && !result.equals(before), !success);
        }
    }
}
