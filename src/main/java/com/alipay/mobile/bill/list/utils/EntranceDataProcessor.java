package com.alipay.mobile.bill.list.utils;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

/** Tells the entrance answer's success (its succ flag) and text to the RPC runner. */
final class EntranceDataProcessor extends BaseRpcResultProcessor<EntranceDataRes> {
    final BillListEntranceDataManager manager;

    EntranceDataProcessor(BillListEntranceDataManager manager) {
        this.manager = manager;
    }
}
