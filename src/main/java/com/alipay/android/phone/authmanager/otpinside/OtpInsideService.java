/*
 * A process-wide singleton that sends the authorization RPCs and remembers the last scope,
 * authorization id and detail for the getters. Each call looks up RpcService in the application's
 * micro-application context, gets an OtpAuthServiceFacade proxy, builds the request and returns
 * the reply unchanged. query records the scope, queryInsideDetail records the id and the detail,
 * and cancelAuth records nothing. clear resets the id and the detail but keeps the scope.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public final class OtpInsideService {
    private static OtpInsideService sInstance;

    /**
     * scope
     */
    private String mScope;

    /**
     * 授权id
     */
    private String mAuthId;

    /**
     * 当前授权详情
     */
    private MobileAuthDetailResPB mAuthDetail;

    private OtpInsideService() {
    }

    public static OtpInsideService getInstance() {
        // Creation happens under the class lock, so concurrent first calls still build only one
        // instance.
        synchronized (OtpInsideService.class) {
            if (sInstance == null) {
                sInstance = new OtpInsideService();
            }
        }
        return sInstance;
    }

    /**
     * 查询授权信息
     */
    public final AuthorizeResultPB query(String scope) {
        // The scope is stored before the RPC, so getCurrentScope reflects this call even if the
        // remote call throws.
        this.mScope = scope;
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        OtpAuthServiceFacade serviceFacade = rpcService.getRpcProxy(OtpAuthServiceFacade.class);
        AuthQueryRequestPB requestPB = new AuthQueryRequestPB();
        requestPB.scope = scope;
        return serviceFacade.getOtpAuthInfos(requestPB);
    }

    /**
     * 查询授权详情内部方法
     */
    public final MobileAuthDetailResPB queryInsideDetail(String authId) {
        // Because the detail is cleared first, if detailAuth throws, getCurrentAuthDetail returns
        // null rather than the previous detail, while getCurrentAuthId already holds the new id.
        mAuthDetail = null;
        this.mAuthId = authId;
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        OtpAuthServiceFacade serviceFacade = rpcService.getRpcProxy(OtpAuthServiceFacade.class);
        AuthOperateRequestPB requestPB = new AuthOperateRequestPB();
        // The authorization id travels in the request's authToken field, and cancelAuth uses the
        // same field.
        requestPB.authToken = authId;
        mAuthDetail = serviceFacade.detailAuth(requestPB);
        return mAuthDetail;
    }

    /**
     * 取消授权
     */
    public final MobileSecurityResultPB cancelAuth(String authId, String scope) {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        OtpAuthServiceFacade serviceFacade = rpcService.getRpcProxy(OtpAuthServiceFacade.class);
        AuthOperateRequestPB requestPB = new AuthOperateRequestPB();
        requestPB.authToken = authId;
        requestPB.scope = scope;
        return serviceFacade.cancelAuth(requestPB);
    }

    /**
     * 获取当前授权详情
     */
    public final MobileAuthDetailResPB getCurrentAuthDetail() {
        return mAuthDetail;
    }

    /**
     * 获取授权id
     */
    public final String getCurrentAuthId() {
        return mAuthId;
    }

    /**
     * 获取授权scope
     */
    public final String getCurrentScope() {
        return mScope;
    }

    /**
     * 清理资源
     */
    public final void clear() {
        this.mAuthId = null;
        this.mAuthDetail = null;
    }
}
