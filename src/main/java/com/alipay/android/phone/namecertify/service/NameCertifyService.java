package com.alipay.android.phone.namecertify.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The real-name certification service: starts a certification flow (by its type or by the
 * caller's values) and tells the callback the result when the flow ends.
 */
public abstract class NameCertifyService extends ExternalService {

    public abstract void doCertify(Bundle extraInfo, NameCertifyCallback callback);

    public abstract void doCertify(String certifyType, NameCertifyCallback callback);

    /** The flow's end, handed to the callback of the pending certification. */
    public abstract void doCallback(Bundle resultData);

    /** The flow's end, handed to the registered common callback. */
    public abstract void onCommonCallback(Bundle resultData);

    public abstract void onRegisterCommonCallback(NameCertifyCallback callback);
}
