/*
 * Classifies quote metadata strings by exact, case-sensitive comparison against the constants
 * below: market codes for the US, HK and mainland markets, security type ids, specific index
 * codes, and a market state name mapped to an int. The compound checks each pair a type test with
 * a market test, and isNotStockOrIndex combines six of those. Each comparison is written as
 * constant.equals(argument) or a literal's equals, so a null argument yields false or 0 and never
 * throws.
 */
package com.belrovia.wealth.financechart;

import android.text.TextUtils;

public class QuotationTypeUtil {

    /*************证券代码抽象************/
    public static final String TYPE_ID_RISE = "R"; // 权证
    public static final String TYPE_ID_ETF = "ETF"; // etf
    public static final String TYPE_ID_LOF = "LOF";
    public static final String TYPE_ID_OTHERS = "OTHERS"; // 其他/外来数据源
    public static final String TYPE_ID_INDEX = "MRI"; // 指数
    public static final String TYPE_ID_BOND = "D"; // 债券

    /**
     * The type id that isGP tests for; isGP_A, isGP_B and the three market stock checks all depend
     * on it.
     */
    public static final String INTERNATIONAL_TYPE_ID = "ES";

    /**
     * isHS accepts all five of these codes, while isHSGP accepts only SH and SZ.
     */
    public static final String PRC_MARKET_CODE_SH = "SH";
    public static final String PRC_MARKET_CODE_SZ = "SZ";
    public static final String PRC_MARKET_CODE_PLT = "PLT";
    public static final String PRC_MARKET_CODE_CSI = "CSI"; // 中证指数
    public static final String PRC_MARKET_CODE_SWI = "SWI"; // 申万指数

    /**
     * isUS and isUSIndex accept all four codes, but isUSGP accepts only O, N and A, so a USI code
     * never counts as a US stock.
     */
    public static final String US_MARKET_CODE_N = "N"; // 纽交所
    public static final String US_MARKET_CODE_A = "A"; // 美交所
    public static final String US_MARKET_CODE_O = "O"; // 纳斯达克
    public static final String US_MARKET_CODE_USI = "USI";

    public static final String HK_MARKET_CODE_HK = "HK";


    // 分类方法
    public static boolean isN(String marketcode) {
        return US_MARKET_CODE_N.equals(marketcode);
    }

    public static boolean isA(String marketcode) {
        return US_MARKET_CODE_A.equals(marketcode);
    }

    public static boolean isO(String marketcode) {
        return US_MARKET_CODE_O.equals(marketcode);
    }

    public static boolean isUSI(String marketcode) {
        return US_MARKET_CODE_USI.equals(marketcode);
    }

    /**
     * Checks run in order and stop at the first match; an unknown or null code gives false.
     */
    public static boolean isUS(String marketCode) {
        return isO(marketCode)
                || isN(marketCode)
                || isA(marketCode)
                || isUSI(marketCode);
    }

    public static boolean isHK(String marketCode) {
        return HK_MARKET_CODE_HK.equals(marketCode);
    }


    /**
     * 是否是上证/深圳/中证，不包含国际
     */
    public static boolean isHS(String marketCode) {
        return isSH(marketCode) || isSZ(marketCode) || isPLT(marketCode)
                || isCSI(marketCode) || isSWI(marketCode);
    }

    public static boolean isSH(String marketCode) {
        return PRC_MARKET_CODE_SH.equals(marketCode);
    }

    public static boolean isSZ(String marketCode) {
        return PRC_MARKET_CODE_SZ.equals(marketCode);
    }

    public static boolean isPLT(String marketCode) {
        return PRC_MARKET_CODE_PLT.equals(marketCode);
    }

    public static boolean isCSI(String marketCode) {
        return PRC_MARKET_CODE_CSI.equals(marketCode);
    }

    public static boolean isSWI(String marketCode) {
        return PRC_MARKET_CODE_SWI.equals(marketCode);
    }

    public static boolean isZQ(String typeId) {
        return TYPE_ID_BOND.equals(typeId);
    }

    public static boolean isIndex(String typeId) {
        return TYPE_ID_INDEX.equals(typeId);
    }

    public static boolean isGP(String typeId) {
        return INTERNATIONAL_TYPE_ID.equals(typeId);
    }

    public static boolean isETF(String typeId) {
        return TYPE_ID_ETF.equals(typeId);
    }

    public static boolean isLOF(String typeId) {
        return TYPE_ID_LOF.equals(typeId);
    }

    /**
     * Compares against the literal "EU" rather than one of the named constants above.
     */
    public static boolean isJJ(String typeId) {
        return "EU".equals(typeId);
    }

    /**
     * Both parts must match exactly: ("ES", "A") is true, while ("ES", "a") or ("MRI", "A") is
     * false.
     */
    public static boolean isGP_A(String typeId, String subType) {
        return isGP(typeId) && "A".equals(subType);
    }

    public static boolean isGP_B(String typeId, String subType) {
        return isGP(typeId) && "B".equals(subType);
    }

    public static boolean isQZ(String typeId) {
        return TYPE_ID_RISE.equals(typeId);
    }

    public static boolean isOthers(String typeId) {
        return TYPE_ID_OTHERS.equals(typeId);
    }

    /**
     * Takes (marketCode, typeId) but the helpers take (typeId, marketCode), so the arguments are
     * swapped on each call. For example ("SH", "ES") matches isHSGP and returns false, ("SH",
     * "EU") matches nothing and returns true, and ("USI", "ES") also returns true because isUSGP
     * leaves out USI.
     */
    public static boolean isNotStockOrIndex(String marketCode, String typeId) {
        boolean isHSGP = isHSGP(typeId, marketCode) || isHSIndex(typeId, marketCode);
        boolean isHKGP = isHkGP(typeId, marketCode) || isHKIndex(typeId, marketCode);
        boolean isUSGP = isUSGP(typeId, marketCode) || isUSIndex(typeId, marketCode);
        return !(isHSGP || isHKGP || isUSGP);
    }

    /**
     * Only SH and SZ count here; PLT, CSI and SWI are accepted by isHSIndex but not by this check.
     */
    public static boolean isHSGP(String typeId, String marketCode) {
        return isGP(typeId) && (isSH(marketCode) || isSZ(marketCode));
    }

    public static boolean isHkGP(String typeId, String marketCode) {
        return isGP(typeId) && isHK(marketCode);
    }

    public static boolean isUSGP(String typeId, String marketCode) {
        return isGP(typeId) && (isO(marketCode) || isN(marketCode) || isA(marketCode));
    }

    /**
     * Uses isHS, so an index on PLT, CSI or SWI counts, unlike isSHIndex and isSZIndex, which each
     * accept one market.
     */
    public static boolean isHSIndex(String typeId, String marketCode) {
        return isIndex(typeId) && isHS(marketCode);
    }

    public static boolean isHKIndex(String typeId, String marketCode) {
        return isIndex(typeId) && isHK(marketCode);
    }

    public static boolean isUSIndex(String typeId, String marketCode) {
        return isIndex(typeId) && isUS(marketCode);
    }

    public static boolean isSHIndex(String typeId, String marketCode) {
        return isIndex(typeId) && isSH(marketCode);
    }

    public static boolean isSZIndex(String typeId, String marketCode) {
        return isIndex(typeId) && isSZ(marketCode);
    }



    /**
     * Codes matched one to one by the ByCode methods below; those methods compare their argument
     * with these values, not with the market codes above.
     */
    public static final String QUOTATION_TYPE_SSECOMPOSITE = "1A0001"; //上证综指
    public static final String QUOTATION_TYPE_SZCOMPOSITE = "2A01"; //深证成指
    public static final String QUOTATION_TYPE_CYB = "399006"; //创业板
    public static final String QUOTATION_TYPE_SZ300 = "CES300";
    public static final String QUOTATION_TYPE_SZ100 = "CES100";
    public static final String QUOTATION_TYPE_GQ = "HZ5014"; //中证国企
    public static final String QUOTATION_TYPE_HC = "HZ5015"; //中证红筹
    public static final String QUOTATION_TYPE_HHT = "1B0159";
    public static final String QUOTATION_TYPE_HS = "HSI"; //恒生指数

    public static boolean isSHByCode(String marketCode) {
        return QUOTATION_TYPE_SSECOMPOSITE.equals(marketCode);
    }

    public static boolean isSZByCode(String marketCode) {
        return QUOTATION_TYPE_SZCOMPOSITE.equals(marketCode);
    }

    public static boolean isCYBByCode(String marketCode) {
        return QUOTATION_TYPE_CYB.equals(marketCode);
    }

    public static boolean isCES300ByCode(String marketCode) {
        return QUOTATION_TYPE_SZ300.equals(marketCode);
    }

    public static boolean isCES100ByCode(String marketCode) {
        return QUOTATION_TYPE_SZ100.equals(marketCode);
    }

    public static boolean isGuoQiByCode(String marketCode) {
        return QUOTATION_TYPE_GQ.equals(marketCode);
    }

    public static boolean isHongChouByCode(String marketCode) {
        return QUOTATION_TYPE_HC.equals(marketCode);
    }

    public static boolean isHTGByCode(String marketCode) {
        return QUOTATION_TYPE_HHT.equals(marketCode);
    }

    public static boolean isHengShengByCode(String marketCode){
        return QUOTATION_TYPE_HS.equals(marketCode);
    }


    /**
     * Maps a state name to an int code; null or empty returns 0 at once. For example "TRADE" gives
     * 2 and "END" gives 6, while "BREAK", an unknown name or a differently cased "trade" all give
     * 0, so 0 alone cannot tell them apart.
     */
    public static int initMarketInfoState(String marketInfoState) {
        int mMarketInfoState = 0;
        if (TextUtils.isEmpty(marketInfoState)) {
            return mMarketInfoState;
        } else {
            // Each name matches at most one branch; a name matching none leaves the initial 0 in
            // place.
            if ("CALL_AUCTION".equals(marketInfoState)) {
                //集合竞价
                mMarketInfoState = 1;
            } else if ("TRADE".equals(marketInfoState)) {
                // 交易
                mMarketInfoState = 2;
            } else if ("BREAK".equals(marketInfoState)) {
                // 休息
                mMarketInfoState = 0;
            } else if ("AFTER_CALL_AUCTION".equals(marketInfoState)) {
                // 盘后定价
                mMarketInfoState = 3;
            } else if ("MELT_DOWN".equals(marketInfoState)) {
                // 暂停交易
                mMarketInfoState = 4;
            } else if ("UNSTOP_MELT_DOWN".equals(marketInfoState)) {
                // 复盘
                mMarketInfoState = 5;
            } else if ("END".equals(marketInfoState)) {
                // 收盘
                mMarketInfoState = 6;
            } else if ("NULL".equals(marketInfoState)) {
                // 未开市
                mMarketInfoState = 7;
            }
        }
        // Returns the code from the branch that matched, or the 0 it started with.
        return  mMarketInfoState;
    }
}
