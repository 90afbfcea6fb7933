/*
 * Base for identity-verification callers. VerifyResultListener calls onVerifySucceed with the
 * stored request and response, or onVerifyFailed with the response.
 */
package com.alipay.android.phone.wallet.goldword.util;

import com.alipay.giftprod.biz.word.crowd.Verifiable;

public abstract class VerifyHelper<Req, Resp extends Verifiable> {

    static Logger logger = Logger.forName(VerifyHelper.class.getName());

    public abstract void onVerifyFailed(Resp verifiable);

    public abstract void onVerifySucceed(Req arg, Resp verifiable);
}
