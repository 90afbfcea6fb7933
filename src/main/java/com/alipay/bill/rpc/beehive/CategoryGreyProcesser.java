package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryGreyPBRes;

/** Tells a category grey answer's success and text to the RPC runner. */
public class CategoryGreyProcesser extends BaseRpcResultProcessor<CategoryGreyPBRes> {
}
