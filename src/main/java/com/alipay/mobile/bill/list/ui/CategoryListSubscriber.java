/*
 * Receives the category-list RPC result, stores it on the activity, redraws the category view from
 * it and writes it to the category cache.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class CategoryListSubscriber extends RpcSubscriber {
    final BillListActivity activity;

    CategoryListSubscriber(BillListActivity aActivity, ActivityResponsable aTarget) {
        super(aTarget);
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    protected final void onSuccess(Object res) {
        CategoryListRes categoryRes = (CategoryListRes) res;
        // The field is assigned before the null check, so a null response also replaces any
        // earlier result, while updateCategoryView runs only for a non-null one.
        this.activity.categoryListRes = categoryRes;
        if (this.activity.categoryListRes != null) {
            this.activity.updateCategoryView(this.activity.useCategoryCache, this.activity.categoryListRes);
        }
        // Saving depends only on a cache being present, so the response is passed on even when it
        // is null.
        if (this.activity.categoryCache != null) {
            this.activity.categoryCache.saveCache(categoryRes);
        }
    }
}
