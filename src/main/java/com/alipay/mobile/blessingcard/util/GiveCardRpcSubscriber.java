/*
 * Receives the result of the give-card RPC that ShareUtils.sendBlessingCard starts, on both
 * success and failure. In each case it first calls finish() on the activity it was given, then
 * logs the response code when one is present. It then forwards the typed WufuGiveCardResPB to the
 * caller's OnGiveBlessingCardResult. The target and headId go unchanged to BcRpcSubscriber.
 */
package com.alipay.mobile.blessingcard.util;

import android.text.TextUtils;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public final class GiveCardRpcSubscriber extends BcRpcSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Finished before the caller is told the outcome, on success and failure alike, so the
     * callback runs after finish() has been called.
     */
    final BaseFragmentActivity activity;
    final ShareUtils.OnGiveBlessingCardResult result;

    GiveCardRpcSubscriber( Object target, String headId, BaseFragmentActivity fragmentActivity, ShareUtils.OnGiveBlessingCardResult onGiveBlessingCardResult ) {
        super(target, headId);
        this.activity = fragmentActivity;
        result = onGiveBlessingCardResult;
    }

    public final void onFail(Object response) {
        // When PatchProxy reports the call as supported, its result takes the place of the whole
        // method body.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[]{WufuGiveCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cast to the response type that SendBlessingCardRunnable.execute returns through
        // RpcRunner.
        WufuGiveCardResPB result2 = (WufuGiveCardResPB) response;
        activity.finish();
        if (!TextUtils.isEmpty(result2.code)) {
            LogCatUtil.info("BlessingCard", "送福卡rpc失败,code:" + result2.code);
        }
        // super.onFail is never called here, so what the user sees on failure is left to the
        // caller's onFail.
        result.onFail( result2 );
    }

    public final void onSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[]{WufuGiveCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        WufuGiveCardResPB result2 = (WufuGiveCardResPB) response;
        // As in onFail, the activity is finished before the code is logged and the result is
        // forwarded.
        activity.finish();
        if (!TextUtils.isEmpty(result2.code)) {
            LogCatUtil.info("BlessingCard", "送福卡rpc成功,code:" + result2.code);
        }
        result.onSuccess( result2 );
    }
}
