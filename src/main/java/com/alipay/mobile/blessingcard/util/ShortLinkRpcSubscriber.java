/*
 * Adapts the RpcSubscriber callbacks of the link-shortening RPC to a
 * ShareUtils.LongToShortLinkResult. Each outcome first runs the base class handling and then
 * forwards the typed ResponsePB or the exception to the listener. Cancellation reaches only the
 * base class and is not forwarded.
 */
package com.alipay.mobile.blessingcard.util;

import com.alipay.basement.url.ResponsePB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public final class ShortLinkRpcSubscriber extends RpcSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listener given to convertShortenLink; it is the one invokeBegBlessingCardDialog uses to
     * share the short link.
     */
    final ShareUtils.LongToShortLinkResult result;

    ShortLinkRpcSubscriber( ShareUtils.LongToShortLinkResult longToShortLinkResult ) {
        result = longToShortLinkResult;
    }

    public final void onCancel() {
        // When PatchProxy reports the call as supported, its result takes the place of the whole
        // method body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCancel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCancel();
    }

    public final void onException(Exception e, RpcTask task) {
        if (PatchProxy.proxy(new Object[]{e, task}, this, changeQuickRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overflow exceptions skip the base handling, but the listener is told about every
        // exception, overflow or not.
        if (!RpcUtil.isOverflowException(e)) {
            super.onException(e, task);
        }
        result.onException( e, task );
    }

    public final void onFail(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onFail(com.alipay.basement.url.ResponsePB)", new Class[]{ResponsePB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first and the listener second, both with the same ResponsePB.
        super.onFail((ResponsePB) response);
        result.onFail((ResponsePB) response );
    }

    public final void onSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onSuccess(com.alipay.basement.url.ResponsePB)", new Class[]{ResponsePB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs before the listener shares the short URL.
        super.onSuccess((ResponsePB) response);
        result.onSuccess((ResponsePB) response );
    }
}
