package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

/** Tells a bill list statistics answer's success and text to the RPC runner. */
public class QueryStatisticResProcessor extends BaseRpcResultProcessor<BillListStatisRes> {
}
