package com.alipay.bill.rpc.beehive;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/** Tells a life category answer's success and text to the RPC runner. */
public class CategoryListResProcesser extends BaseRpcResultProcessor<CategoryListRes> {
}
