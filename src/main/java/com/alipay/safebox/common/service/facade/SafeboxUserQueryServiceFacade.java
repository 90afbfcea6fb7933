package com.alipay.safebox.common.service.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.safebox.common.service.facade.request.PreCheckUploadReqPB;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxCapacityReqPB;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxUserLogReqPB;
import com.alipay.safebox.common.service.facade.result.PreCheckUploadResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxCapacityQueryResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxUserLogQueryResultPB;
import com.alipay.safebox.common.service.facade.result.SignConditionQueryResultPB;

/**
 * 用户信息查询类
 * 
 */
public interface SafeboxUserQueryServiceFacade {

    /**
     * 签约条件查询
     * 
     * @return
     */
    @OperationType("alipay.safebox.querySignCondition")
    @SignCheck
    @CheckLogin()
    public SignConditionQueryResultPB querySignCondition();

    /**
     * 查询保险箱用户容量信息
     * 
     * @param reqPB
     * @return
     */
    @OperationType("alipay.safebox.querySafeboxCapacity")
    @SignCheck
    @CheckLogin()
    public SafeboxCapacityQueryResultPB querySafeboxCapacity(QuerySafeboxCapacityReqPB reqPB);

    /**
     * 上传前的逻辑检验，主要容量检查，是否签约检查
     * 
     * @param reqPB
     * @return
     */
    @OperationType("alipay.safebox.preCheckUpload")
    @SignCheck
    @CheckLogin()
    public PreCheckUploadResultPB preCheckUpload(PreCheckUploadReqPB reqPB);

    /**
     * 查询保险箱用户日志信息
     * 
     * @param reqPB
     * @return
     */
    @OperationType("alipay.safebox.querySafeboxUserLog")
    @SignCheck
    @CheckLogin()
    public SafeboxUserLogQueryResultPB querySafeboxUserLog(QuerySafeboxUserLogReqPB reqPB);
}
