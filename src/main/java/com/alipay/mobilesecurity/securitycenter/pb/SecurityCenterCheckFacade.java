/*
 * RPC interface with three signed gateway operations, each named by its @OperationType string.
 * check and confirm take and return untyped Object. queryMedPack uses typed protobuf request and
 * response classes and is called by MobileSecurityUrlServiceImpl.
 */
package com.alipay.mobilesecurity.securitycenter.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * @ClassName: SecurityCenterCheckFacade 
 * @Description: 安全中心数据检测的Facade
 */
public interface SecurityCenterCheckFacade {
    /**
     * @Description: 检测安全中心的数据
     */
    @SignCheck
    @OperationType("alipay.mobile.security.securitycenter.check.pb")
    public Object check(Object request);

    /**
     * Like check, any object type can be passed and returned here, so callers have to cast the
     * result themselves.
     */
    @SignCheck
    @OperationType("alipay.mobile.security.securitycenter.confirm.pb")
    public Object confirm(Object request);
    
    @SignCheck
    @OperationType("alipay.mobile.security.securitycenter.queryMedPack.pb")
    public SecurityMedPackResponsePb queryMedPack(SecurityMedPackRequestPb requestPb);
}
