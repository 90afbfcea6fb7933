package com.alipay.safebox.common.service.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxRecordListReqPB;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxRecordListQueryResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxRecordQueryResultPB;

/** 
 * Record查询一次交互类
 * 
 */
public interface SafeboxRecordQueryServiceFacade {

    /**
     * 查询一个Record
     * 
     * @param request
     * @return
     */
    @OperationType("alipay.safebox.querySafeboxRecord")
    @SignCheck
    @CheckLogin()
    public SafeboxRecordQueryResultPB querySafeboxRecord(QuerySafeboxRecordReqPB request);

    /**
     * 查询Record列表
     * 
     * @param request
     * @return
     */
    @OperationType("alipay.safebox.querySafeboxRecordList")
    @SignCheck
    @CheckLogin()
    public SafeboxRecordListQueryResultPB querySafeboxRecordList(QuerySafeboxRecordListReqPB request);
}
