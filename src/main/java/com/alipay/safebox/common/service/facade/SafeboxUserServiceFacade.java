package com.alipay.safebox.common.service.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.safebox.common.service.facade.request.InitReqPB;
import com.alipay.safebox.common.service.facade.request.LogoutReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxInitResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxVerifyIdGenerateResultPB;

/**
 * 用户信息操作类
 * 
 */
public interface SafeboxUserServiceFacade {

    /**
     * 初始化
     * 
     * @param request
     * @return
     */
    @OperationType("alipay.safebox.init")
    @SignCheck()
    @CheckLogin()
    public SafeboxInitResultPB init(InitReqPB request);

    /**
     * 用户登出
     * 
     * @return
     */
    @OperationType("alipay.safebox.logout")
    @SignCheck
    @CheckLogin
    public SafeboxBaseResultPB logout(LogoutReqPB request);

    /**
     * 生成校验ID
     * 
     * @return
     */
    @OperationType("alipay.safebox.generateVerifyId")
    @SignCheck
    @CheckLogin()
    public SafeboxVerifyIdGenerateResultPB generateVerifyId();

    /**
     * 签约
     * 
     * @return
     */
    @OperationType("alipay.safebox.sign")
    @SignCheck
    @CheckLogin()
    public SafeboxBaseResultPB sign();
}
