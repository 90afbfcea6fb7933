package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.tag.BatchTagPBRes;

/** Tells a bill tagging answer's success and text to the RPC runner. */
public class ModifyTagForBillListProcessor extends BaseRpcResultProcessor<BatchTagPBRes> {
}
