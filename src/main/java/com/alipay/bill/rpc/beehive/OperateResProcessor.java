package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;

/** Tells a bill or tag change's success and text to the RPC runner. */
public class OperateResProcessor extends BaseRpcResultProcessor<OperateRes> {
}
