package com.alipay.mobile.onsitepay9.utils;

/** The window brightness handed to the bus code page, so that it can put it back. */
public final class BrightnessUtil {
    private static final String BUS_CODE_URL = "alipays://platformapi/startapp?appId=200011235&source=onsitePay";

    private BrightnessUtil() {
    }

    /** The brightness as text (0 to 1), or null when the window follows the system's (a negative value). */
    public static String formatBrightness(float brightness) {
        if (brightness < 0) {
            return null;
        }
        return String.valueOf(Math.min(brightness, 1f));
    }

    public static String buildBusCodeUrl(float brightness) {
        String value = formatBrightness(brightness);
        return value == null ? BUS_CODE_URL : BUS_CODE_URL + "&originBrightness=" + value;
    }
}
