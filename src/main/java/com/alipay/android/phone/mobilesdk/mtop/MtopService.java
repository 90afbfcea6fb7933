package com.alipay.android.phone.mobilesdk.mtop;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

/**
 * Sends the H5 pages' mtop gateway calls: the call's parameters (api, version, data, method,
 * headers ...) as the openMtop JSAPI gives them, the answer to the listener.
 */
public abstract class MtopService extends ExternalService {

    /** Whether the calls carry the app's login session. */
    public abstract void setUseAlipaySession(boolean useAlipaySession);

    public abstract void sendMtopJsapiRequest(Map<String, Object> parameters, IRemoteBaseListener listener);
}
