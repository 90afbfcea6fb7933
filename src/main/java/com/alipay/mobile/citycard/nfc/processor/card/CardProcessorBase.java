package com.alipay.mobile.citycard.nfc.processor.card;

import com.alipay.mobile.citycard.nfc.channel.NFCChannel;

/**
 * What a card processor does when it has no rule of its own: a card is valid for it when it reads
 * the card's info; it claims no card type and reads no city code.
 */
public abstract class CardProcessorBase implements CardProcessorContract {

    @Override
    public boolean isCardValid(NFCChannel channel) {
        try {
            return readCardInfo(channel) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean matchesCardType(String cardType) {
        return false;
    }

    @Override
    public String readCityCode(NFCChannel channel) {
        return null;
    }
}
