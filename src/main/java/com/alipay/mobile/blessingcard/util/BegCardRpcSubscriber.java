/*
 * Receives the result of the card-request RPC that ShareUtils.begBlessingCard starts, on both
 * success and failure. In each case it first calls finish() on the activity it was given, then
 * logs the response code when one is present. It then hands the typed WufuBegCardResPB to the
 * caller's OnBegBlessingCardResult. The target and headId go unchanged to BcRpcSubscriber.
 */
package com.alipay.mobile.blessingcard.util;

import android.text.TextUtils;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public final class BegCardRpcSubscriber extends BcRpcSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Finished before the caller is told the outcome, on success and failure alike, so the
     * callback runs after finish() has been called.
     */
    final BaseFragmentActivity activity;
    final ShareUtils.OnBegBlessingCardResult result;

    BegCardRpcSubscriber( Object target, String headId, BaseFragmentActivity fragmentActivity, ShareUtils.OnBegBlessingCardResult begBlessingCardResult ) {
        super(target, headId);
        this.activity = fragmentActivity;
        result = begBlessingCardResult;
    }

    public final void onFail(Object response) {
        // When PatchProxy reports the call as supported, its result takes the place of the whole
        // method body.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB)", new Class[]{WufuBegCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cast to the response type that BegBlessingCardRunnable.execute returns through
        // RpcRunner.
        WufuBegCardResPB result2 = (WufuBegCardResPB) response;
        activity.finish();
        if (!TextUtils.isEmpty(result2.code)) {
            LogCatUtil.info("BlessingCard", "讨福rpc fail,code:" + result2.code);
        }
        // super.onFail is never called here, so what the user sees on failure is left to the
        // caller's onFail.
        result.onFail( result2 );
    }

    public final void onSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB)", new Class[]{WufuBegCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        WufuBegCardResPB result2 = (WufuBegCardResPB) response;
        // As in onFail, the activity is finished before the code is logged and the result is
        // forwarded.
        activity.finish();
        if (!TextUtils.isEmpty(result2.code)) {
            LogCatUtil.info("BlessingCard", "讨福rpc成功,code:" + result2.code);
        }
        result.onSuccess( result2 );
    }
}
