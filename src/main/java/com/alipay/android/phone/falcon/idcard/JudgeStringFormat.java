package com.alipay.android.phone.falcon.idcard;

import java.util.regex.Pattern;

/**
 * Checks the validity period read off the card's emblem side before it is handed back: a start
 * date and an end date (yyyyMMdd, or with dots), the end date possibly "long term".
 */
public class JudgeStringFormat {

    private static final String DATE = "\\d{4}\\.?\\d{2}\\.?\\d{2}";
    private static final Pattern PERIOD = Pattern.compile(DATE + "-(" + DATE + "|\u957f\u671f)");

    public static boolean isRight(String validPeriod) {
        return validPeriod != null && PERIOD.matcher(validPeriod.trim()).matches();
    }
}
