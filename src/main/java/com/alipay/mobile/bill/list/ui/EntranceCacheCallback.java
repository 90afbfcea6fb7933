package com.alipay.mobile.bill.list.ui;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

/** Type token for reading the cached EntranceDataRes with fastjson. */
final class EntranceCacheCallback extends TypeReference<EntranceDataRes> {
    final BillListActivity owner;

    EntranceCacheCallback(BillListActivity owner) {
        this.owner = owner;
    }
}
