package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Any action reported by the share-token sender takes the form on to the sent envelope's detail for
 * this result's crowd number.
 */
public final class ShareTokenCallback implements ShareTokenService.SendShareTokenActivityCallback {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;
    final GiftCrowdCreateResult result;

    ShareTokenCallback(UniversalSendFormFragment fragment, GiftCrowdCreateResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onAction(int action) {
        if (!PatchProxy.proxy(new Object[]{action}, this, changeRedirect, false, "onAction(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The action code is not read, so every value takes the same path.
            this.fragment.gotoSentDetail(this.result.crowdNo);
        }
    }
}
