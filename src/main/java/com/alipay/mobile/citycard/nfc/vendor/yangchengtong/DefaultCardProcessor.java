package com.alipay.mobile.citycard.nfc.vendor.yangchengtong;

import com.alipay.mobile.citycard.nfc.processor.card.CityCardProcessor;

/**
 * The processor used when no city's own processor takes the card: a plain PBOC city card, its city
 * from the city table of CityCardProcessor.
 */
public final class DefaultCardProcessor extends CityCardProcessor {
}
