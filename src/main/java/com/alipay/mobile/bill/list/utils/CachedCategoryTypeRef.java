package com.alipay.mobile.bill.list.utils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/** Type token for reading the cached CategoryListRes with fastjson. */
final class CachedCategoryTypeRef extends TypeReference<CategoryListRes> {
    final BillListNewCategoryManager owner;

    CachedCategoryTypeRef(BillListNewCategoryManager owner) {
        this.owner = owner;
    }
}
