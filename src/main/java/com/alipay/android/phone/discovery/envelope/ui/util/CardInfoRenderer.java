package com.alipay.android.phone.discovery.envelope.ui.util;

import com.alipay.giftprod.biz.shared.gw.model.MessageCardInfo;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;

/**
 * A created envelope's message card for one receiver. The card reaches the receiver's chat through
 * the server's message sync, so the client only records it.
 */
public final class CardInfoRenderer {

    public static void renderCard(MessageCardInfo card, String hbTemplateId) {
        if (card != null) {
            RedEnvelopeLogger.info("CardInfoRenderer", "card to " + card.toUser + " (" + card.receiverUserType + "), template " + hbTemplateId);
        }
    }
}
