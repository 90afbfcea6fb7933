package com.alipay.mobile.bill.list.utils;

import com.alibaba.fastjson.TypeReference;

/** Type token for reading the cached String with fastjson. */
final class CategoryCacheCallback extends TypeReference<String> {
    final BillListOldCategoryManager owner;

    CategoryCacheCallback(BillListOldCategoryManager owner) {
        this.owner = owner;
    }
}
