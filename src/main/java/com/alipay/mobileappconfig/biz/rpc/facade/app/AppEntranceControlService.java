package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppContainerReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppContainerResp;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppSchemeReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppSchemeResp;

/**
 * 应用接入控制
 */
public interface AppEntranceControlService {
    /**
     * 容器接入配置检查
     */
    @OperationType("alipay.mappconfig.appContainerCheck")
    @SignCheck
    public AppContainerResp appContainerCheck(AppContainerReq req);

    /**
     * scheme打开url获取
     */
    @OperationType("alipay.mappconfig.appSchemeCheck")
    @SignCheck
    public AppSchemeResp appSchemeCheck(AppSchemeReq req);
}
