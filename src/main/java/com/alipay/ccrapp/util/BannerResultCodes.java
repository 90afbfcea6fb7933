package com.alipay.ccrapp.util;

/**
 * What the card list's banners showed, as numbers. A card entry's result: 0 nothing shown, 1 shown
 * without its banner button, 2 shown with it. The index page joins an ad's result (high 32 bits)
 * and a card entry's result (low 32 bits) into one long.
 */
public final class BannerResultCodes {

    private BannerResultCodes() {
    }

    /** shown 0 gives 0; otherwise 1, plus 1 when withButton is 1. */
    public static int encode(int shown, int withButton) {
        return shown == 0 ? 0 : 1 + withButton;
    }

    public static long combine(int adResult, int cardResult) {
        return ((long) adResult << 32) | (cardResult & 0xFFFFFFFFL);
    }
}
