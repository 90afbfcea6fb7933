package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.crowd.CrowdSendShareDialog;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * When the crowd share dialog is dismissed, the form goes on to the sent envelope's detail for this
 * crowd number.
 */
public final class CrowdShareCallback implements CrowdSendShareDialog.DismissListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;
    final GiftCrowdCreateResult result;

    CrowdShareCallback(UniversalSendFormFragment fragment, GiftCrowdCreateResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onShareCanceled()", new Class[0], Void.TYPE).isSupported) {
            this.fragment.gotoSentDetail(this.result.crowdNo);
        }
    }
}
