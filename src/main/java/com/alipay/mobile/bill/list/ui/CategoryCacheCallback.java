package com.alipay.mobile.bill.list.ui;

import com.alibaba.fastjson.TypeReference;

/** Type token for reading the cached String with fastjson. */
final class CategoryCacheCallback extends TypeReference<String> {
    final BillListBaseActivity owner;

    CategoryCacheCallback(BillListBaseActivity owner) {
        this.owner = owner;
    }
}
