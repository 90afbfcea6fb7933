package com.alipay.mobilebill.biz.rpc.bill.tag;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

/** The user's bill tags. */
public interface QueryUserBillTagRPCService {

    @OperationType("alipay.mobile.bill.queryUserTagInfo")
    QueryUserTagInfoRes queryUserTagInfo();
}
