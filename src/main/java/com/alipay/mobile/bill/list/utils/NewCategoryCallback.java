package com.alipay.mobile.bill.list.utils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/**
 * Caches the categories answered and hands them to the completion; a failed call hands on null.
 */
final class NewCategoryCallback extends RpcSubscriber<CategoryListRes> {
    final BillListNewCategoryManager manager;
    final BillListNewCategoryManager.CompletionListener completion;

    NewCategoryCallback(BillListNewCategoryManager manager, BillListNewCategoryManager.CompletionListener completion) {
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    protected final void onSuccess(CategoryListRes result) {
        super.onSuccess(result);
        manager.cacheManager.saveCache(result);
        complete(result);
    }

    @Override
    protected final void onFail(CategoryListRes result) {
        super.onFail(result);
        complete(null);
    }

    @Override
    protected final void onException(Exception e, RpcTask task) {
        super.onException(e, task);
        complete(null);
    }

    @SuppressWarnings("unchecked")
    private void complete(CategoryListRes result) {
        if (completion != null) {
            completion.onCompleted(result);
        }
    }
}
