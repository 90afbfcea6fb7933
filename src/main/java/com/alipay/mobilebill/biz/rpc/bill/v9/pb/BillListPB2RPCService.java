package com.alipay.mobilebill.biz.rpc.bill.v9.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.req.BillListStatisReq;
import com.alipay.mobilebill.common.service.model.req.EntranceDataReq;
import com.alipay.mobilebill.common.service.model.req.tag.BatchTagPBReq;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;
import com.alipay.mobilebill.common.service.model.resp.tag.BatchTagPBRes;

/** The bill list's statistics, entrances and tagging of bills. */
public interface BillListPB2RPCService {

    @OperationType("alipay.mobile.bill.queryStatistics")
    BillListStatisRes queryStatistics(BillListStatisReq req);

    @OperationType("alipay.mobile.bill.entranceData")
    EntranceDataRes entranceData(EntranceDataReq req);

    @OperationType("alipay.mobile.bill.modifyTagForBillList")
    BatchTagPBRes modifyTagForBillList(BatchTagPBReq req);
}
