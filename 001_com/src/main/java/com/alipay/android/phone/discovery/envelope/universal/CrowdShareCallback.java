package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.crowd.CrowdSendShareDialog;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * When the crowd share dialog reports a cancel, the dialog is shown again for the same crowd
 * number rather than closing the share flow here.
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
            UniversalSendFormFragment.showCrowdShareDialog(this.fragment, this.result.crowdNo);
        }
    }
}
