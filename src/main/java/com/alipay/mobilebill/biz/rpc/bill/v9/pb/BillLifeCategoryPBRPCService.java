package com.alipay.mobilebill.biz.rpc.bill.v9.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryGreyPBRes;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/** The life categories of the bill filter. */
public interface BillLifeCategoryPBRPCService {

    @OperationType("alipay.mobile.bill.queryLifeBillCategoryList")
    CategoryListRes queryLifeBillCategoryList();

    /** Whether the user sees the life categories. */
    @OperationType("alipay.mobile.bill.categoryGrey")
    CategoryGreyPBRes categoryGrey();
}
