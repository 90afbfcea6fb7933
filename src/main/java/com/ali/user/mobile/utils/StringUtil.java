/*
 * Builds login-related URLs and masks account identifiers such as emails and phone numbers for
 * display. Each URL builder appends its query parameters after '?' when the URL has none yet, or
 * after '&' when it does, and ends with a walletVersion parameter read from AppInfo. Masking
 * starts at hideAccount, which sends strings containing '@' to hideMail and everything else to
 * hideMobileNumber. hideMobileNumber sorts a number by region with the same regular expressions
 * used by getCountryName and the is* checks, then applies that region's masking routine. The class
 * keeps no state, so every method can be called on its own.
 */
package com.ali.user.mobile.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.util.AccountUtils;

/**
 * 字符串工具函数. 内容包含常用的字符串操作和账号中需要用到的添加,替换或隐藏部分属性字符串
 */
public class StringUtil {

    /**
     * 在URL后追加隐藏后的账号, 原账号和钱包版本参数.
     */
    public static String addAccountToUrl(String url, String account, String loginId) {
        // The '?' or '&' choice keeps the query valid: "a?x=1" becomes
        // "a?x=1&loginIdHiddened=...", while "a" becomes "a?loginIdHiddened=...".
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append(url.indexOf('?') >= 0 ? "&loginIdHiddened=" : "?loginIdHiddened=");
        // Both the masked and the raw account go through Uri.encode, so characters such as '@' or
        // '+' cannot break the query; the masking rule depends on loginId, as described at
        // hideAccount(String, String).
        stringBuilder.append(Uri.encode(StringUtil.hideAccount(account, loginId))).append("&loginId=")
            .append(Uri.encode(account));
        stringBuilder.append("&walletVersion=").append(AppInfo.getInstance().getProductVersion());
        return stringBuilder.toString();
    }

    /**
     * 在URL后追加回调地址和钱包版本参数.
     */
    public static String addCallbackToUrl(String url) {
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append(url.indexOf('?') >= 0 ? "&callback=" : "?callback=");

        // The callback address is appended without encoding, and the version follows it as a
        // separate parameter.
        stringBuilder.append("https://www.wallet.example/webviewbridge");
        stringBuilder.append("&walletVersion=").append(AppInfo.getInstance().getProductVersion());
        return stringBuilder.toString();
    }

    /**
     * 在URL后追加回调地址, 附加内容和钱包版本参数.
     */
    public static String addCallbackToUrl(String url, String description) {
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append(url.indexOf('?') >= 0 ? "&callback=" : "?callback=");

        stringBuilder.append("https://www.wallet.example/webviewbridge");
        // The description is joined straight onto the callback address, so it lengthens that value
        // unless it starts with its own '&' separator.
        stringBuilder.append(description);
        stringBuilder.append("&walletVersion=").append(AppInfo.getInstance().getProductVersion());
        return stringBuilder.toString();
    }

    /**
     * 在URL后追加安全回调地址, 附加内容和钱包版本参数.
     */
    public static String addSecurityCallbackToUrl(String url, String description) {
        StringBuilder stringBuilder = new StringBuilder(url);
        // Same as addCallbackToUrl(String, String) except that the parameter is named callbackUrl.
        stringBuilder.append(url.indexOf('?') >= 0 ? "&callbackUrl=" : "?callbackUrl=");

        stringBuilder.append("https://www.wallet.example/webviewbridge");
        stringBuilder.append(description);
        stringBuilder.append("&walletVersion=").append(AppInfo.getInstance().getProductVersion());
        return stringBuilder.toString();
    }

    /**
     * 从右向左分组格式化.
     *
     * @param number 字符串
     * @param width 每隔width个字符加入一个空格
     */
    public static String displayWithComma(String number, int width) {
        // Null or empty input gives "". The width must be positive, because zero makes the modulo
        // below throw ArithmeticException.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        StringBuilder rbuffer = new StringBuilder(number).reverse();
        StringBuilder nbuffer = new StringBuilder();
        // maxCount is ceil(length / width). For "1234567" with width 3, the result is 3 groups.
        int maxCount = number.length() % width == 0 ? number.length() / width : (number.length() / width) + 1;
        for (int i = 0; i < maxCount - 1; i++) {
            // The string is grouped while reversed so that full groups form from the right end.
            // "7654321" becomes "765 432 ".
            nbuffer.append(rbuffer.subSequence(i * width, i * width + width)).append(" ");
        }
        // This loop runs exactly once and adds the last, possibly shorter, group without a
        // trailing space. The example becomes "765 432 1", and reversing it gives "1 234 567".
        // "123456" gives "123 456".
        for (int i = maxCount - 1; i < maxCount; i++) {
            nbuffer.append(rbuffer.subSequence(i * width, number.length()));
        }
        nbuffer.reverse();
        return nbuffer.toString();
    }

    /**
     * 根据手机号返回所属地区名称.
     */
    public static String getCountryName(String account) {
        // account must be non-null. Mainland numbers are 11 digits starting with 1, with an
        // optional "86" prefix, so both "13812345678" and "8613812345678" match.
        if (account.matches("^(86){0,1}1\\d{10}$")) {
            return "中国大陆";
        } else if (account.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")) {
            return "香港";
        } else if (account.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
            return "澳门";
        } else if (account.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$")) {
            return "台湾";
        } else {
            return "海外";
        }
    }

    /**
     * 获取手机号码. 非86区号时拼接为"区号-号码"并去掉"+".
     */
    public static String getPhoneAccount(String countryCode, String mobile) {
        String phoneAccount = mobile;
        // Any countryCode starting with "+86" or "86", or an empty one, leaves mobile unchanged.
        // Otherwise "+852" and "91234567" give "852-91234567", and every '+' in the joined string
        // is removed.
        if (!TextUtils.isEmpty(countryCode) && (TextUtils.isEmpty(countryCode) || !countryCode.startsWith("+86"))
            && !countryCode.startsWith("86")) {
            phoneAccount = countryCode + '-' + mobile;
            phoneAccount = phoneAccount.replace("+", "");
        }
        return phoneAccount;
    }

    /**
     * 用户名隐藏规则. 如果为邮箱则按邮箱规则隐藏, 否则按手机号规则隐藏
     */
    public static String hideAccount(String account) {
        // This is the only masking entry point that accepts null.
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String result;
        if (account.contains("@")) {
            result = StringUtil.hideMail(account);
        } else {
            result = StringUtil.hideMobileNumber(account);
        }

        return result;
    }

    /**
     * 用户名隐藏规则. taobao 类型只隐藏邮箱或纯数字账号
     */
    public static String hideAccount(String account, String loginId) {
        String result;

        // For the "taobao" login type, only emails and all-digit strings are masked, so a nickname
        // such as "shopper_a" is returned as is. In this branch account must be non-null.
        if ("taobao".equals(loginId)) {
            if (account.contains("@") || account.matches("\\d{1,}")) {
                result = StringUtil.hideAccount(account);
            } else {
                result = account;
            }
        } else {
            result = StringUtil.hideAccount(account);
        }

        return result;
    }

    /**
     * 用户名隐藏规则. 隐藏邮箱
     */
    public static String hideMail(String mail) {
        // Splits at the first '@'. A string without '@' makes substring throw, so callers must
        // check for it first.
        int atPostion = mail.indexOf('@');
        String loginNameBeforeAt = mail.substring(0, atPostion);
        String loginNameAfterAt = mail.substring(atPostion, mail.length());
        if (loginNameBeforeAt.length() >= 3) {
            return loginNameBeforeAt.substring(0, 3) + "***" + loginNameAfterAt;
        } else {
            return loginNameBeforeAt + "***" + loginNameAfterAt;
        }
    }

    /**
     * 用户名隐藏规则. 按中国大陆, 香港, 澳门, 台湾和海外号码各自的规则隐藏
     */
    public static String hideMobileNumber(String mobile) {
        // The checks run in this order, and the first match decides the masking rule. Strings that
        // match none of them and are not overseas numbers are returned unchanged.
        if (mobile.matches("^(86){0,1}1\\d{10}$")) {
            // hidePhone keeps the first three characters whatever they are, so "8613812345678"
            // becomes "861******78".
            mobile = StringUtil.hidePhone(mobile);
        } else if (mobile.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$")) {
            mobile = StringUtil.hideHongkongOrMacou(mobile);
        } else if (mobile.matches("^(00){0,1}(853-){1}6\\d{7}$")) {
            mobile = StringUtil.hideHongkongOrMacou(mobile);
        } else if (mobile.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$")) {
            mobile = StringUtil.hideTaiwan(mobile);
        } else if (isOversea(mobile)) {
            mobile = StringUtil.hideOversea(mobile);
        }
        return mobile;
    }

    /**
     * 隐藏用户姓名.
     */
    public static String hideName(String oldName) {
        String result;
        int length = oldName.length();
        // Lengths 0 and 1 fall to the last branch and are returned unchanged. "张三" becomes "*三",
        // "abcde" becomes "****de" and "abcdefgh" becomes "a****gh".
        if (length > 1 && length <= 3) {
            result = "*" + oldName.substring(1);
        } else if (length > 3 && length <= 6) {
            result = "****" + oldName.substring(length - 2);
        } else if (length > 6) {
            result = oldName.substring(0, 1) + "****" + oldName.substring(length - 2);
        } else {
            result = oldName;
        }
        return result;
    }

    /**
     * 隐藏海外手机号码. 号码部分保留前后约三分之一, 中间用*代替
     */
    public static String hideOversea(String phoneNumber) {
        String result = phoneNumber;

        int index = phoneNumber.indexOf('-');
        // The dash must be neither the first nor the last character, and the split must give
        // exactly two parts; any other input is returned unchanged.
        if (index > 0 && index < phoneNumber.length() - 1) {
            String[] phoneinfo = phoneNumber.split("-");

            if (2 == phoneinfo.length) {
                int count3;

                // count3 is floor(n/3) and is the number of trailing digits kept. headCount rounds
                // up to ceil(n/3) leading digits, and stars cover the rest. For "44-7700900123",
                // n=10 gives 4 kept, 3 stars and 3 kept, so the result is "44-7700***123".
                count3 = phoneinfo[1].length() / 3;
                int headCount = count3;
                if (phoneinfo[1].length() % 3 != 0) {
                    headCount++;
                }

                int starCount = phoneinfo[1].length() - headCount - count3;

                StringBuilder builder = new StringBuilder(phoneNumber.length());

                builder.append(phoneinfo[0]);
                builder.append('-');
                builder.append(phoneinfo[1].substring(0, headCount));

                for (int i = 0; i < starCount; ++i) {
                    builder.append('*');
                }

                builder.append(phoneinfo[1].substring(headCount + starCount));
                result = builder.toString();
            }
        }

        return result;
    }

    /**
     * 中国手机号隐藏:保留前3位和后2位.
     */
    public static String hidePhone(String mobile) {
        // The input needs at least three characters or substring throws. An 11-digit number keeps
        // its length: "13812345678" becomes "138******78".
        String afterHideMiddle = mobile.substring(0, 3) + "******"
            + mobile.substring(mobile.length() - 2, mobile.length());
        return afterHideMiddle;
    }

    /**
     * 香港和澳门号码隐藏:中间替换为****, 保留后2位.
     */
    public static String hideHongkongOrMacou(String mobile) {
        StringBuilder tmp = new StringBuilder(mobile);

        int indexOfLine = mobile.indexOf('-');
        // Two digits after the dash and the last two characters are kept, and always exactly four
        // stars go between them: "852-91234567" becomes "852-91****67". Without a dash, masking
        // starts at index 2.
        if (indexOfLine > 0) {
            tmp = tmp.replace(indexOfLine + 3, mobile.length() - 2, "****");
        } else {
            tmp = tmp.replace(2, mobile.length() - 2, "****");
        }
        return tmp.toString();
    }

    /**
     * 中国台湾隐藏:中间替换为****, 保留后3位.
     */
    public static String hideTaiwan(String mobile) {
        StringBuilder tmp = new StringBuilder(mobile);
        int indexOfLine = mobile.indexOf('-');
        if (indexOfLine > 0) {
            // Same as hideHongkongOrMacou but keeps the last three characters: "886-912345678"
            // becomes "886-91****678".
            tmp = tmp.replace(indexOfLine + 3, mobile.length() - 3, "****");
        } else {
            tmp = tmp.replace(2, mobile.length() - 3, "****");
        }
        return tmp.toString();
    }

    /**
     * 是否是中国手机.
     */
    public static boolean isChina(String mobile) {
        return mobile.matches("^(86){0,1}1\\d{10}$");
    }

    /**
     * 是否是香港手机.
     */
    public static boolean isHongKong(String mobile) {
        return mobile.matches("^(00){0,1}(852-){1}0{0,1}(?:\\d{8}|\\d{9}|\\d{13})$");
    }

    /**
     * 是否是大陆, 香港, 台湾或海外手机号码.
     */
    public static boolean isMobile(String mobile) {
        // There is no Macau check, but dashed Macau numbers such as "853-61234567" still pass
        // through isOversea, as do dashed Hong Kong and Taiwan numbers.
        return isChina(mobile) || isHongKong(mobile) || isTaiwan(mobile) || isOversea(mobile);
    }

    /**
     * True only for a single dash that splits the string into two non-empty, all-digit parts.
     * "1-2025550123" is true, while "+1-2025550123", "12--34" and "-123" are false.
     */
    public static boolean isOversea(String phoneNumber) {
        boolean result = true;

        int index = phoneNumber.indexOf('-');
        if (index > 0 && index < phoneNumber.length() - 1) {
            String[] phoneinfo = phoneNumber.split("-");

            if (2 == phoneinfo.length) {
                String countryCode = phoneinfo[0];
                String mobile = phoneinfo[1];
                if (!countryCode.matches("\\d{1,}") || !mobile.matches("\\d{1,}")) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 是否是手机号码.
     */
    public static boolean isPhone(String mobile) {
        return AccountUtils.isPhone(mobile);
    }

    /**
     * 是否是台湾手机.
     */
    public static boolean isTaiwan(String mobile) {
        return mobile.matches("^(00){0,1}(886-){1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
    }

}
