package com.alipay.mobilewealth.biz.service.gw.api.family;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.family.FamilyYebOpenInfoReq;
import com.alipay.mobilewealth.biz.service.gw.result.family.FamilyYebOpenInfoResult;

/**
 * The wealth gateway's family money-fund calls.
 */
public interface FamilyYebHomeManager {
    /** Whether the user has opened the money fund, alone or through a family account. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.family.yeb.queryYebOpenInfo")
    FamilyYebOpenInfoResult queryYebOpenInfo(FamilyYebOpenInfoReq req);
}
