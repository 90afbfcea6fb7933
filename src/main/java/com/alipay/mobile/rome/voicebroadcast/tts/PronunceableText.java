/*
 * Builds the text spoken for a payment amount and picks any extra sound for the message type.
 * prepare splits the content on '.' and converts the integer part to Chinese numerals through
 * toChineseNumber. It reads the fraction digit by digit and prefixes the result with "B". The
 * message type then decides whether a suffix, a replacement string or a file from
 * SoundFileResolver goes with it.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;
import com.alipay.mobile.rome.voicebroadcast.util.pair.Pair2;

import java.io.File;

public final class PronunceableText {
    private static final char[] CHINESE_DIGITS = new char[]{'零', '一', '二', '三', '四', '五', '六', '七',
            '八', '九'};
    private static final char[] ASCII_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9'};

    private String[] parts;

    private PronunceableText(String str) {
        parts = str.split("\\.");
    }

    /**
     * Maps an ASCII digit to its Chinese numeral by index; any other character, such as a unit
     * name already in the string, is returned unchanged.
     */
    private static char digitToChinese(char digit) {
        char chDigit = digit;
        for (int i = 0; i < ASCII_DIGITS.length; i++) {
            if (ASCII_DIGITS[i] == digit) {
                chDigit = CHINESE_DIGITS[i];
                break;
            }
        }
        return chDigit;
    }

    /**
     * 合成播报文本，并按消息类型追加音效标识或附加音频文件
     */
    public static Pair2<String, File> prepare (PushMsgModel pushMsgModel) {
        PronunceableText pt = new PronunceableText(pushMsgModel.getContent());
        String type = pushMsgModel.getType();
        Pair2<String, File> finalResult = new Pair2<>();
        // The coupon type is checked first. Shop-order replaces the text only while its device
        // capability is on, and otherwise falls through. An empty type or disabled sound files
        // gives text only, and any other type adds the resolved file.
        if ("couponVoice".equals(type)) {
            finalResult.first = pt.toChineseYuan() + "I";
        }else if(PushMsgModel.TYPE_SHOP_ORDER_VOICE.equals(type) && DeviceCapability.isShopOrderVoiceEnabled()){
            finalResult.first = "S";
        } else if (TextUtils.isEmpty(type) || !DeviceCapability.isSoundFileEnabled()) {
            finalResult.first = pt.toChineseYuan();
        } else {
            finalResult.first = pt.toChineseYuan();
            finalResult.second = SoundFileResolver.resolveFile(type);//按消息类型附加音频文件
        }
        LoggerFactory.getTraceLogger().info("PronunceableText", "resultStr=" + finalResult);
        return finalResult;
    }

    /**
     * Returns null when the integer part is not a valid long, because bigMoney then stays null and
     * the block below is skipped. For example, "12" gives "B十二元" and "12.25" gives "B十二点二五元".
     */
    private String toChineseYuan() {
        String resultStr = null;
        String bigMoney = null;
        try {
            Long yuan = Long.valueOf(parts[0]);
            // Zero is special-cased because toChineseNumber(0) builds an empty string.
            if (yuan < 10 && yuan.intValue() == 0) {//金额为零
                bigMoney = "零";
            } else {
                String fullStr = toChineseNumber(yuan);
                bigMoney = fullStr;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PronunceableText", t);
        }

        if (!TextUtils.isEmpty(bigMoney)) {
            // Drops the leading 一 of the tens, so 12 reads 十二, not 一十二.
            if (StringHelper.equalsNullSafe(StringHelper.firstTwo(bigMoney), "一十")) {
                bigMoney = StringHelper.replaceFirst(bigMoney, "一十", "十");
            }

            if (parts.length >= 2 && !StringHelper.isBlank(StringHelper
                    .trimChars(parts[1], "0"))) {
                if (StringHelper.isBlank(bigMoney)) {
                    bigMoney += "零";
                }
                String yuanPart = bigMoney + "点";
                StringBuilder sb2 = new StringBuilder(yuanPart);
                // Each fraction digit is read on its own, not as a number; a non-digit character
                // makes parseInt throw.
                for (int i = 0; i < parts[1].length(); i++) {
                    sb2.append(CHINESE_DIGITS[Integer.parseInt("" + parts[1].charAt(i))]);
                }
                sb2.append("元");
                bigMoney = sb2.toString();
                resultStr = "B" + bigMoney;
            } else {
                if (StringHelper.isBlank(bigMoney)) {
                    resultStr = "B" + "零";
                } else {
                    resultStr = "B" + bigMoney + "元";
                }
            }
        }

        return resultStr;
    }

    private enum NumFont {

        亿(100000000L),
        万(10000L),
        千(1000L),
        百(100L),
        十(10L);

        private final Long num;

        private NumFont(Long num) {
            this.num = num;
        }

    }

    /**
     * Recursively writes the quotient for each unit from largest to smallest, followed by the unit
     * name. It marks a skipped place with an ASCII "0" before digits are mapped. For example, 1005
     * gives 一千 with remainder 5; since 5 < 100, "0" is added, then 5 is appended, and "一千05" maps
     * to 一千零五.
     */
    private static String toChineseNumber(Long num) {
        StringBuilder sb = new StringBuilder();
        Long left = num;
        for (NumFont nf : NumFont.values()) {
            if (left / nf.num > 0) {
                sb.append(toChineseNumber(left / nf.num));
                sb.append(nf.name());
                left = left % nf.num;
                // Adds one zero when the remainder skips the next lower place; for example, 1050
                // leaves 50 < 100 and becomes 一千零五十.
                if (left < nf.num / 10 && left != 0) {
                    sb.append("0");
                }
            }
        }
        if (left > 0) {
            sb.append(left);
        }
        String content = sb.toString();
        StringBuilder resultBuilder = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            resultBuilder.append(digitToChinese(content.charAt(i)));
        }
        return resultBuilder.toString();
    }
}
