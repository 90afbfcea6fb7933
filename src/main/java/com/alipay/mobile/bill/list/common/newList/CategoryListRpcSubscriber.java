/*
 * Drives the category popup through one category-list RPC. onStart hides the error view and shows
 * loading, and onFinishStart hides loading. onSuccess hands the response's life-category list to
 * the popup, and onFail shows the error view with the response's desc text.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class CategoryListRpcSubscriber extends RpcSubscriber {
    final NewCategoryFilterPopUpWindow window;

    CategoryListRpcSubscriber(NewCategoryFilterPopUpWindow newCategoryFilterPopUpWindow) {
        this.window = newCategoryFilterPopUpWindow;
    }

    @Override
    protected final void onFail(Object response) {
        CategoryListRes categoryListRes = (CategoryListRes) response;
        super.onFail(categoryListRes);
        // The response's desc becomes the error subtitle. The error view stays visible until the
        // next onStart hides it.
        this.window.errorView.setSubTips(categoryListRes.desc);
        this.window.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onFinishStart() {
        super.onFinishStart();
        this.window.setLoadingVisible(false);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The error view is hidden before loading is shown, which clears any failure left from an
        // earlier attempt.
        this.window.errorView.setVisibility(View.GONE);
        this.window.setLoadingVisible(true);
    }

    @Override
    protected final void onSuccess(Object response) {
        CategoryListRes categoryListRes = (CategoryListRes) response;
        super.onSuccess(categoryListRes);
        this.window.showCategories(categoryListRes.lifeCategoryList);
    }
}
