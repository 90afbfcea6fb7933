/*
 * Dismiss listener used by HuaOpenSubscriber.onFail for code 5168: when the dialog closes it
 * passes the kept response's NoExsitCardIdList to EventBusHelper.notifyRemoveCardList, so cards
 * are removed only after the user has closed the message.
 */
package com.alipay.mobile.blessingcard.helper;

import android.content.DialogInterface;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class RemoveCardsOnDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect redirectTarget;
    final /* synthetic */ HuaOpenSubscriber subscriber;
    final/* synthetic */ WufuHuahuaOpenCardResPB pb;

    RemoveCardsOnDismissListener(HuaOpenSubscriber subscriber, WufuHuahuaOpenCardResPB pb) {
        this.subscriber = subscriber;
        this.pb = pb;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, redirectTarget, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is read at dismiss time from the response stored when the listener was built.
        EventBusHelper.notifyRemoveCardList(pb.NoExsitCardIdList);
    }
}
