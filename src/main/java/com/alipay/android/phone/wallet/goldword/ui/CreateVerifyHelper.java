/*
 * Feeds verification results back into crowd creation. On success, it copies the security id,
 * verify id and crowd number from the create response into the original request. It then sets the
 * stage to "assertFreeze" and calls createCrowd again. On failure, it closes the crowd with source
 * "VERIFY".
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.android.phone.wallet.goldword.util.VerifyHelper;
import com.alipay.giftprod.biz.word.crowd.Verifiable;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;

/**
 * 创建操作的闪验辅助器.
 *
 */
final class CreateVerifyHelper extends VerifyHelper {
    final MainActivity activity;

    CreateVerifyHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVerifySucceed(Object object, Verifiable verifiable) {
        // The object must be the request that triggered verification, and the verifiable must be
        // its CreateResponse; any other type throws ClassCastException.
        CreateReq req = (CreateReq) object;
        CreateResponse response = (CreateResponse) verifiable;
        req.securityId = response.getSecurityId();
        req.verifyId = response.getVerifyId();
        req.crowdNo = response.crowdNo;
        req.createStage = "assertFreeze";
        // 闪验后创建流程
        activity.createCrowd(req);
    }

    @Override
    public final void onVerifyFailed(Verifiable verifiable) {
        CreateResponse response = (CreateResponse) verifiable;
        activity.closeCrowdBySource(response.crowdNo, "VERIFY");
    }
}
