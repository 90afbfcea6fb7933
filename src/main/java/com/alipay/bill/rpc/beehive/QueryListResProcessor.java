package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/** Tells a bill list page's success (succ) and its text (desc) to the RPC runner. */
public class QueryListResProcessor extends BaseRpcResultProcessor<QueryListRes> {
}
