/*
 * Bridges the identity-verification callback to a VerifyHelper. It keeps the request argument and
 * the verifiable response from construction so they can be handed back once the result arrives,
 * and it reports each outcome to the monitor.
 */
package com.alipay.android.phone.wallet.goldword.util;

import com.alipay.giftprod.biz.word.crowd.Verifiable;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public final class VerifyResultListener implements VIListenerByVerifyId {

    final VerifyHelper helper;
    final Object arg;
    final Verifiable verifiable;

    public VerifyResultListener(VerifyHelper verifyHelper, Object obj, Verifiable verifiable) {
        super();
        this.helper = verifyHelper;
        this.arg = obj;
        this.verifiable = verifiable;
    }

    @Override
    public final void onVerifyResult(String callbackValue, String bizNo, String bioType, VerifyIdentityResult result) {
        // Only a non-null result with code 1000 counts as success. A null result or any other code
        // goes to onVerifyFailed.
        if (result != null && "1000".equals(result.getCode())) {
            VerifyHelper.logger.info((Object) ("Verify Success, code:" + result.getCode()));
            VerifyHelper.logger.info((Object) result.getCode());
            BeehiveMonitorHelper.reportVerifyResult(true, result.getCode());
            this.helper.onVerifySucceed(arg, verifiable);
        } else {
            // A null result is logged and reported with an empty code string.
            String code = result == null ? "" : result.getCode();
            VerifyHelper.logger.info((Object) ("Verify Failed, code:" + code));
            BeehiveMonitorHelper.reportVerifyResult(false, code);
            this.helper.onVerifyFailed(this.verifiable);
        }
    }
}
