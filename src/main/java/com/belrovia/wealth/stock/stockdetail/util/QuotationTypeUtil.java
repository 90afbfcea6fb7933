/*
 * Classifies quote records by comparing market and type codes against fixed strings, and maps
 * trade-phase and term-flag strings to codes. Every check puts the literal on the left of equals,
 * so null input returns false instead of throwing. Composite checks such as isMriChina and isMriUs
 * combine isMri with the market groups isChinaMarket and isUsMarket.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.text.TextUtils;

/**
 * 行情判断类型
 */
public class QuotationTypeUtil {

    public static boolean isMri(String type) {
        /** 类型为MRI */
        return "MRI".equals(type);
    }

    /**
     * Argument order matters: the first string is matched against ES and the second against SH or
     * SZ.
     */
    public static boolean isEsShareA(String market, String type) {
        /** 市场代码为ES且股票代码为SH或SZ */
        return "ES".equals(market) && ("SH".equals(type) || "SZ".equals(type));
    }

    public static boolean isEs(String type) {
        /** 市场代码为ES */
        return "ES".equals(type);
    }

    public static boolean isEsHk(String market, String type) {
        /** 市场代码为ES且股票代码为HK */
        return "ES".equals(market) && "HK".equals(type);
    }

    public static boolean isEu(String type) {
        /** 类型为EU */
        return "EU".equals(type);
    }

    /**
     * Only O, N and A qualify here; USI, which isUsMarket also accepts, does not.
     */
    public static boolean isEsUs(String market, String type) {
        /** 市场代码为ES且股票代码为O、N或A */
        return "ES".equals(market) && ("O".equals(type) || "N".equals(type) || "A".equals(type));
    }

    public static boolean isEtf(String type) {
        /** ETF */
        return "ETF".equals(type);
    }

    public static boolean isMriChina(String type, String market) {
        /** 类型为MRI且为A股相关市场 */
        return isMri(type) && isChinaMarket(market);
    }

    public static boolean isLof(String type) {
        //LOF
        return "LOF".equals(type);
    }

    public static boolean isMriHk(String type, String market) {
        /** 类型为MRI且股票代码为HK */
        return isMri(type) && "HK".equals(market);
    }

    public static boolean isSh(String market) {
        return "SH".equals(market);
    }

    public static boolean isMriUs(String type, String market) {
        /** 类型为MRI且为美股相关市场 */
        return isMri(type) && isUsMarket(market);
    }

    public static boolean isSz(String market) {
        return "SZ".equals(market);
    }

    public static boolean isEsCdr(String type, String market) {
        /** 市场代码为ES且股票代码为CDR */
        return "ES".equals(type) && "CDR".equals(market);
    }

    public static boolean isChinaMarket(String market) {
        // Matching is exact and case-sensitive: "sh" or a padded "SH " is not a China market.
        return isSh(market) || isSz(market) || "PLT".equals(market) || "CSI".equals(market) || "SWI".equals(market);
    }

    public static boolean isOtherType(String foID, String market) {
        // Negates the OR of the six ES and MRI checks, each called with the two strings in the
        // order written here; a null or unknown pair fails every check, so the result is true.
        return !(isEsShareA(market, foID) || isMriChina(market, foID)
                || isEsHk(market, foID) || isMriHk(market, foID)
                || isEsUs(market, foID) || isMriUs(market, foID));
    }

    public static boolean isHk(String market) {
        return "HK".equals(market);
    }


    public static boolean isUsMarket(String market) {
        return "O".equals(market) || "N".equals(market) || "A".equals(market) || "USI".equals(market);
    }

    /**
     * 获取交易阶段对应的标识
     * @param tradePhase 交易阶段
     * @return 返回当前交易阶段的标识
     */
    public static int getTradePhaseCode(String tradePhase) {
        // Zero is shared by empty input, unknown phases and BREAK, which assigns nothing; matching
        // is case-sensitive, so "END" gives 6 but "end" gives 0.
        int code = 0;
        if (!TextUtils.isEmpty(tradePhase)) {
            if ("CALL_AUCTION".equals(tradePhase)) {
                code = 1; // 集合竞价
            } else if ("TRADE".equals(tradePhase)) {
                code = 2; //交易中
            } else if ("BREAK".equals(tradePhase)) {
                ; //暂停交易
            } else if ("AFTER_CALL_AUCTION".equals(tradePhase)) {
                code = 3; // 集合竞价后
            } else if ("MELT_DOWN".equals(tradePhase)) {
                code = 4; //熔断
            } else if ("UNSTOP_MELT_DOWN".equals(tradePhase)) {
                code = 5; //停止熔断
            } else if ("END".equals(tradePhase)) {
                code = 6; //结束
            } else if ("NULL".equals(tradePhase)) {
                code = 7; //空白
            }
        }
        return code;
    }

    public static String getTermFlag(String termFlag) {
        // The comparison ignores case, so "yes" or "Long_Term" give "1"; null and every other
        // value give "0".
        if ("YES".equalsIgnoreCase(termFlag) || "LONG_TERM".equalsIgnoreCase(termFlag) ||
                "SHORT_TERM".equalsIgnoreCase(termFlag)) {
            return "1";
        }
        return "0";
    }

}
