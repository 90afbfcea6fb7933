/*
 * Declares the querySimpleApp RPC under operation type alipay.mappconfig.querySimpleApp, taking a
 * protobuf PBClientSimpleAppReq and returning a PBClientSimpleAppRes, with @SignCheck also
 * applied.
 */
package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppRes;

public interface SimpleAppServiceFacade {
    
    @SignCheck
    @OperationType("alipay.mappconfig.querySimpleApp")
    PBClientSimpleAppRes querySimpleApp(PBClientSimpleAppReq pbClientSimpleAppReq);
}
