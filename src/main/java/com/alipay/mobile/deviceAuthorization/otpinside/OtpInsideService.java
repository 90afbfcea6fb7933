/*
 * Keeps one shared instance that sends authorization RPCs and remembers the scope of the last
 * query and the id and detail of the last detail lookup. Each call looks up RpcService from the
 * application's micro-application context, asks it for an OtpAuthServiceFacade proxy, fills a
 * request message and returns the facade's reply unchanged. The remembered values are plain
 * unsynchronized fields.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public final class OtpInsideService {
    private static OtpInsideService instance = null;
    private MobileAuthDetailResPB mAuthDetail;
    private String mAuthId;
    private String mScope;

    private OtpInsideService() {
    }

    /**
     * Creates the instance lazily while holding the class lock, so concurrent first calls still
     * get one object.
     */
    public static OtpInsideService getInstance() {
        synchronized (OtpInsideService.class) {
            if (instance == null) {
                instance = new OtpInsideService();
            }
        }
        return instance;
    }

    public final AuthorizeResultPB query(String scope) {
        this.mScope = scope;
        OtpAuthServiceFacade authService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OtpAuthServiceFacade.class);
        AuthQueryRequestPB request = new AuthQueryRequestPB();
        request.scope = scope;
        return authService.getOtpAuthInfos(request);
    }

    /**
     * mAuthDetail is cleared before the call. If detailAuth throws, getCurrentAuthDetail returns
     * null while getCurrentAuthId already returns the new id.
     */
    public final MobileAuthDetailResPB queryInsideDetail(String authId) {
        this.mAuthDetail = null;
        this.mAuthId = authId;
        OtpAuthServiceFacade authService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OtpAuthServiceFacade.class);
        AuthOperateRequestPB request = new AuthOperateRequestPB();
        request.authToken = authId;
        this.mAuthDetail = authService.detailAuth(request);
        return this.mAuthDetail;
    }

    public final MobileSecurityResultPB cancelAuth(String authId, String scopeName) {
        OtpAuthServiceFacade authService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OtpAuthServiceFacade.class);
        AuthOperateRequestPB request = new AuthOperateRequestPB();
        request.authToken = authId;
        request.scope = scopeName;
        return authService.cancelAuth(request);
    }

    /**
     * Resets the id and detail but leaves the scope from the last query in place. cancelAuth
     * changes none of the stored fields.
     */
    public final void clear() {
        this.mAuthId = null;
        this.mAuthDetail = null;
    }

    public final String getCurrentAuthId() {
        return this.mAuthId;
    }

    public final String getCurrentScope() {
        return this.mScope;
    }

    public final MobileAuthDetailResPB getCurrentAuthDetail() {
        return this.mAuthDetail;
    }
}
