package com.alipay.android.phone.voiceassistant.core.util;

/** Status of a result group and the texts the page shows for an empty or failed answer. */
public final class ResultStatus2 {
    public static final String EMPTY = "empty";
    public static final String ERROR_MESSAGE = "error";
    private static String noResultText;
    public static String noContactText;
    public static String openAppText;
    public static String netErrorText;

    public static void setNoResultText(String text) {
        noResultText = text;
    }

    /** The text of an answer that brought nothing. */
    public static String defaultMessage() {
        return noResultText;
    }
}
