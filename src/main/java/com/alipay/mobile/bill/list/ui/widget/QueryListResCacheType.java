package com.alipay.mobile.bill.list.ui.widget;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/**
 * The type the list's cached response is read back as.
 */
final class QueryListResCacheType extends TypeReference<QueryListRes> {
    final BillMainListFragment fragment;

    QueryListResCacheType(BillMainListFragment fragment) {
        this.fragment = fragment;
    }
}
