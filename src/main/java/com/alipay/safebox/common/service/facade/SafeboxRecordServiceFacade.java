package com.alipay.safebox.common.service.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.safebox.common.service.facade.request.RemoveSafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.request.SaveSafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;

/**
 * 保险箱Record类
 * 
 */
public interface SafeboxRecordServiceFacade {

    /**
     * 保存保险箱Record
     * 
     * @param request
     * @return
     */
    @OperationType("alipay.safebox.saveSafeboxRecord")
    @SignCheck
    @CheckLogin()
    public SafeboxBaseResultPB saveSafeboxRecord(SaveSafeboxRecordReqPB request);

    /**
     * 删除保险箱Record
     * 
     * @param request
     * @return
     */
    @OperationType("alipay.safebox.removeSafeboxRecord")
    @SignCheck
    @CheckLogin()
    public SafeboxBaseResultPB removeSafeboxRecord(RemoveSafeboxRecordReqPB request);
}
