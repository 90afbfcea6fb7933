package com.alipay.mobile.blessingcard.model;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;

/**
 * The outcome of scratching a card that was kept on the device (when the scratch could not go to
 * the server): which card, whether it won, and the prize texts. It is laid over the server's card
 * of the same id until the server knows the card is scratched.
 */
public class LocalLimitScrapeCardModel {
    public String cardId;
    public boolean wining;
    public boolean scratched;
    public String prizeName;
    public String unPrizeDec;

    /** Writes this outcome into the server's card. */
    public void setToCard(CardModelVoPB card) {
        card.scratched = scratched;
        card.winning = wining;
        card.prizeName = prizeName;
        card.unPrizeDec = unPrizeDec;
    }
}
