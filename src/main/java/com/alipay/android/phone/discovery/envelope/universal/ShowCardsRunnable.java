/*
 * Renders each message card of a crowd creation result in list order, passing each card with the
 * fragment's template id to CardInfoRenderer.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.ui.util.CardInfoRenderer;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.giftprod.biz.shared.gw.model.MessageCardInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.Iterator;

public final class ShowCardsRunnable implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;
    final GiftCrowdCreateResult result;

    ShowCardsRunnable(UniversalSendFormFragment fragment, GiftCrowdCreateResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // The result's cards list is iterated directly, so it must be non-null; an empty list
            // renders nothing.
            Iterator iterator = this.result.cards.iterator();

            while(iterator.hasNext()) {
                MessageCardInfo card = (MessageCardInfo)iterator.next();
                CardInfoRenderer.renderCard(card, this.fragment.getHbTemplateId());
            }

        }
    }
}
