/*
 * Tells the base RPC processor whether a category-list response succeeded. A response counts as a
 * success only when it is non-null and its succ flag is set.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class CategoryResultProcessor extends BaseRpcResultProcessor {
    final NewCategoryFilterPopUpWindow window;

    CategoryResultProcessor(NewCategoryFilterPopUpWindow newCategoryFilterPopUpWindow) {
        this.window = newCategoryFilterPopUpWindow;
    }

    @Override
    public final boolean isSuccess(Object result) {
        // The null check comes before the flag read, so a null result counts as a failure instead
        // of throwing.
        CategoryListRes categoryListRes = (CategoryListRes) result;
        return categoryListRes != null && categoryListRes.succ;
    }
}
