package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

/** Tells a tag list answer's success and text to the RPC runner. */
public class TagResProcessor extends BaseRpcResultProcessor<QueryUserTagInfoRes> {
}
