/*
 * Builds the text to speak for a push message, with an optional sound file. createPronunciation
 * picks a form by message type and, for the amount forms, calls toChineseAmount, which splits the
 * content at the dot, converts the integer part with the recursive toChineseNumber and spells each
 * fraction digit, returning a "K"-prefixed string or null when the integer part can't be read.
 */
package com.alipay.mobile.rome.voicebroadcast.merchant;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.tts.PushMsgModel;
import com.alipay.mobile.rome.voicebroadcast.tts.SoundFileResolver;
import com.alipay.mobile.rome.voicebroadcast.tts.StringHelper;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;
import com.alipay.mobile.rome.voicebroadcast.util.pair.Pair2;

import java.io.File;

/**
 * Description: 转换为可播报的文本。
 */
public final class LorreZoPronunceableText {

    /**
     * Units are tried from largest to smallest by toChineseNumber; declaration order matters
     * because values() is iterated in that order.
     */
    private enum NumFont {
        亿(100000000L),
        万(10000L),
        千(1000L),
        百(100L),
        十(10L);

        private final Long num;

        NumFont(Long num) {
            this.num = num;
        }
    }

    private final static char[] ARABIC_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private final static char[] CHINESE_DIGITS = new char[] {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    private String[] parts;

    private LorreZoPronunceableText(String content) {
        parts = content.split("\\.");
    }

    /**
     * Description: 创建可发声的文本。
     */
    public static Pair2<String, File> createPronunciation(final PushMsgModel msgModel) {
        LorreZoPronunceableText lorrezo = new LorreZoPronunceableText(msgModel.getContent());
        String type = msgModel.getType();
        Pair2<String, File> result = new Pair2<String, File>();
        // couponVoice appends "I" to the amount, shopOrderVoice speaks only "S" when enabled, and
        // any other non-empty type adds a sound file when reward voice is enabled.
        if ("couponVoice".equals(type)) {
            result.first = lorrezo.toChineseAmount() + "I";
        } else if ("shopOrderVoice".equals(type) && DeviceCapability.isShopOrderVoiceEnabled()) {
            result.first = "S";
        } else if (!TextUtils.isEmpty(type) && DeviceCapability.isRewardVoiceEnabled()) {
            result.first = lorrezo.toChineseAmount();
            result.second = SoundFileResolver.resolveFile(type);
        } else {
            result.first = lorrezo.toChineseAmount();
        }

        LoggerFactory.getTraceLogger().info("LorreZoPronunceableText", "resultStr=" + result);

        return result;
    }

    private String toChineseAmount() {

        Long integer;
        String integerStr = null;
        try {
            integer = Long.valueOf(parts[0]);
            // Zero gives 零 directly because toChineseNumber(0) returns an empty string; a negative
            // value also yields an empty string, so the method returns null; a non-numeric part
            // throws and is logged.
            integerStr = (integer < 10 && integer.intValue() == 0 ? "零" : toChineseNumber(integer));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LorreZoPronunceableText", e);
        }

        if (!TextUtils.isEmpty(integerStr)) {

            // toChineseNumber writes 10–19 as 一十…, so a leading 一十 becomes 十: 15 → 一十五 → 十五.
            if (StringHelper.equalsNullSafe(StringHelper.firstTwo(integerStr), "一十")) {
                integerStr = StringHelper.replaceFirst(integerStr, "一十", "十");
            }
            String result;
            if (parts.length >= 2 && !StringHelper.isBlank(StringHelper.trimChars(parts[1], "0"))) {
                String unit = "元";
                String decimalStr = (StringHelper.isBlank(integerStr) ? integerStr + "零" : integerStr) + "点";
                StringBuilder textBuilder = new StringBuilder(decimalStr);
                // Each fraction character is spelled digit by digit: "15.5" gives K十五点五元; a
                // non-digit character makes Integer.parseInt throw, which is not caught here.
                for (int i = 0; i < parts[1].length(); i++) {
                    textBuilder.append(CHINESE_DIGITS[Integer.parseInt("" + parts[1].charAt(i))]);
                }
                result = textBuilder.toString() + unit;

                result = "K" + result;
            } else {
                // No readable fraction: 0 gives K零元 and 15 gives K十五元.
                result = (StringHelper.isBlank(integerStr) ? "K零" : "K" + integerStr + "元");
            }

            return result;
        }

        return null;
    }

    private static char toChineseDigit(char arabicDigit) {
        for (int i = 0; i < ARABIC_DIGITS.length; i++) {
            char ad = ARABIC_DIGITS[i];
            if (ad == arabicDigit) {
                return CHINESE_DIGITS[i];
            }
        }
        // Non-digit characters, such as unit names already in the string, pass through unchanged.
        return arabicDigit;
    }

    private static String toChineseNumber(Long digit) {
        StringBuilder digitStr = new StringBuilder();
        for (NumFont numFont : NumFont.values()) {
            // Each unit count is converted recursively, so 100005 gives 一十万 from 10 × 万; when the
            // remainder skips the next place a "0" is written, later turned into 零: 1005 → 一千05 →
            // 一千零五.
            if (digit / numFont.num > 0) {
                digitStr.append(toChineseNumber(digit / numFont.num));
                digitStr.append(numFont.name());

                digit = digit % numFont.num;
                if (digit < (numFont.num / 10) && digit != 0) {
                    digitStr.append("0");
                }
            }
        }
        // The remaining units digit is appended as an Arabic digit and converted by the loop below
        // along with the gap zeros.
        if (digit > 0) digitStr.append(digit);

        String orginal = digitStr.toString();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < orginal.length(); i++) {
            result.append(toChineseDigit(orginal.charAt(i)));
        }
        return result.toString();
    }
}
