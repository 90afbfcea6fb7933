package com.alipay.android.phone.offlinepay;

import com.alipay.android.phone.offlinepay.callback.OfflinepayGeneratecodeCallback;
import com.alipay.android.phone.offlinepay.callback.OfflinepayIdentityVerifyCallback;
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The offline pay code service: callers find it by this class's name and get the outcome of each
 * call through its callback.
 */
public abstract class OfflinepayGencodeService extends ExternalService {

    /** Generates an offline pay code for the request's card. */
    public abstract void generateCode(OfflinepayGencodeRequest request, OfflinepayGeneratecodeCallback callback);

    /** Verifies the user's identity for the request's card. */
    public abstract void identityVerify(OfflinepayIdentityVerifyRequest request, OfflinepayIdentityVerifyCallback callback);
}
