package com.alipay.mobile.citycard;

/**
 * More strings of the city card module (R.string).
 */
public final class CityCardStrings {
    private CityCardStrings() {
    }

    public static final int tips_cannot_get_wallet_service = R.string.tips_cannot_get_wallet_service;
    public static final int tips_low_battery = R.string.tips_low_battery;
    public static final int tips_wallet_service_upgrade = R.string.tips_wallet_service_upgrade;
}
