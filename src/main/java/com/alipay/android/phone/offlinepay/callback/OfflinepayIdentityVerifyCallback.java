package com.alipay.android.phone.offlinepay.callback;

import com.alipay.android.phone.offlinepay.response.OfflinepayIdentityVerifyResponse;

/** The outcome of OfflinepayGencodeService.identityVerify: exactly one method is called per call. */
public interface OfflinepayIdentityVerifyCallback {

    void onVerifySuccess(OfflinepayIdentityVerifyResponse response);

    void onVerifyFail(OfflinepayIdentityVerifyResponse response);
}
