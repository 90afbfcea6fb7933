package com.alipay.mobile.blessingcard.activity;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuWannengCardTransferResPB;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;

/** The convert request's answer: the page's progress dialog goes; a success converts the card. */
final class ConvertCardRpcCallback extends BcRpcSubscriber<WufuWannengCardTransferResPB> {
    private final WangnengActivity activity;

    ConvertCardRpcCallback(Object target, WangnengActivity activity, String headId) {
        super(target, headId);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(WufuWannengCardTransferResPB result) {
        super.onSuccess(result);
        WangnengActivity.onConvertSuccess(activity, result);
    }

    @Override
    protected void onFinishEnd() {
        super.onFinishEnd();
        activity.dismissProgressDialog();
    }
}
