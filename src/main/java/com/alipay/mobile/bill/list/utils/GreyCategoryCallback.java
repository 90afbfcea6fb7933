package com.alipay.mobile.bill.list.utils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryGreyPBRes;

/**
 * Keeps the user's category grey flag from the answer and hands it (a Boolean) to the completion;
 * a failed call hands on the flag stored before.
 */
final class GreyCategoryCallback extends RpcSubscriber<CategoryGreyPBRes> {
    final BillListNewCategoryManager manager;
    final BillListNewCategoryManager.CompletionListener completion;

    GreyCategoryCallback(BillListNewCategoryManager manager, BillListNewCategoryManager.CompletionListener completion) {
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    protected final void onSuccess(CategoryGreyPBRes result) {
        super.onSuccess(result);
        boolean grey = result != null && Boolean.TRUE.equals(result.grey);
        CacheSet.getInstance(manager.context).putBoolean(manager.greyFlagKey, grey);
        complete(grey);
    }

    @Override
    protected final void onFail(CategoryGreyPBRes result) {
        super.onFail(result);
        complete(manager.isCategoryInGrey());
    }

    @Override
    protected final void onException(Exception e, RpcTask task) {
        super.onException(e, task);
        complete(manager.isCategoryInGrey());
    }

    @SuppressWarnings("unchecked")
    private void complete(boolean grey) {
        if (completion != null) {
            completion.onCompleted(Boolean.valueOf(grey));
        }
    }
}
