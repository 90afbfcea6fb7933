package com.alipay.mobile.beehive.util;

/**
 * The background colour of a bank's cards, by the bank's icon id (the bank code the card models
 * carry), as 0xRRGGBB. The banks' own colours are not in the tree, so every bank gets the default
 * card colour.
 */
public class BankCardColorUtil {

    /** The colour of a card whose bank has none of its own. */
    private static final int DEFAULT_COLOR = 0x4A90E2;

    /** The colour (0xRRGGBB) of the cards of the bank with this icon id. */
    public static int getBankColor(String bankIconId) {
        return DEFAULT_COLOR;
    }
}
