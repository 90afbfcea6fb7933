package com.alipay.mobile.fund.util;

/**
 * Tells the channels a bank card was bound through.
 */
public class BankCardUtil {

    /** The channel of a card bound for quick (express) payment. */
    private static final String QUICK_CHANNEL = "EXPRESS";

    /** Whether the card was bound for quick payment. */
    public static boolean isQuickChannel(String sourceChannel) {
        return sourceChannel != null && QUICK_CHANNEL.equalsIgnoreCase(sourceChannel);
    }

    public static boolean isQuickCard(String sourceChannel) {
        return isQuickChannel(sourceChannel);
    }
}
