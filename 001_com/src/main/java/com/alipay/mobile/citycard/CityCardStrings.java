package com.alipay.mobile.citycard;

/**
 * More strings of the city card module (R.string).
 */
public final class CityCardStrings {
    private CityCardStrings() {
    }

    public static final int tips_cannot_get_wallet_service = R.string.tips_cannot_get_wallet_service;
}
