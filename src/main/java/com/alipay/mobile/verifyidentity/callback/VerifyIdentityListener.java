package com.alipay.mobile.verifyidentity.callback;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/**
 * Told the end of a verification started by its token.
 */
public interface VerifyIdentityListener {

    void onVerifyResult(String token, String verifyType, VerifyIdentityResult result);
}
