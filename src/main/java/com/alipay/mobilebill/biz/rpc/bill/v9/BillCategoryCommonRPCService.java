package com.alipay.mobilebill.biz.rpc.bill.v9;

import com.alipay.mobile.framework.service.annotation.OperationType;

/** The old bill filter's categories. */
public interface BillCategoryCommonRPCService {

    /** The categories as JSON text (a list of OldCategoryModel). */
    @OperationType("alipay.mobile.bill.queryBillCategoryList")
    String queryCommonBillCategoryList();
}
