package com.alipay.mobile.citycard.nfc.processor.card;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;

/**
 * Operations a card processor performs against the card on an NFC channel.
 */
public interface CardProcessorContract {
    public final static Class TYPE_TOKEN = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * Checks whether the card on the given channel is valid.
     *
     * 检测卡片是否有效
     * @return true if the card is valid, otherwise false.
     */
    boolean isCardValid(final NFCChannel channel);

    /**
     * Test if the card processor is responsible for the given card type.
     *
     * @param cardType The card type.
     * @return true if current card processor should process the card, otherwise returns false.
     */
    boolean matchesCardType(String cardType);
    /**
     * 读取城市卡信息
     */
    CardInfoModel readCardInfo(final NFCChannel channel);

    /**
     * Returns the card's city code; in CityCardProcessor this is a four-character code looked up
     * in its city table.
     */
    String readCityCode(NFCChannel channel);
}
