package com.alipay.mobile.citycard.nfc.vendor.yangchengtong;

import com.alipay.mobile.citycard.nfc.processor.card.CityCardProcessor;

/**
 * One city's card processor. The tree does not show which city's card it reads (no caller gives its
 * card type, files or AIDs): it reads a card as a plain PBOC city card and claims no card type,
 * so the default processor reads the cards it would have taken.
 */
public final class NativeCardProcessorH extends CityCardProcessor {
}
