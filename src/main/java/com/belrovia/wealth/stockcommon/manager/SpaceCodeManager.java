/*
 * Returns the notice space code for each page slot, choosing between two fixed strings on every
 * call by StockCompat.isAlipay(). The getters hold no state and differ only in which pair they
 * choose.
 */
package com.belrovia.wealth.stockcommon.manager;

import com.belrovia.wealth.stockcommon.utils.StockCompat;

public class SpaceCodeManager {
    //支付宝版本坑位
    private static final String ALIPAYHSSPACECODE = "QIANBAO_HUSHEN_NOTICE";//沪深
    private static final String ALIPAY_PORTFOLI_PLACEHOLDER_SPACECODE = "QIANBAO_STOCK_TOPNOTICE";//自选占位坑位
    private static final String ALIPAYHKSPACECODE = "QIANBAO_GANGGU_NOTICE";//港股
    private static final String ALIPAYPORTFOLISPACECODE = "QIANBAO_STOCK_NOTICE";//自选股"QIANBAO_STOCK_NOTICE"
    private static final String ALIPAYUSSPACECODE = "QIANBAO_MEIGU_NOTICE";//美股
    private static final String ALIPAYDETAILSPACECODE = "QIANBAO_STOCKDETAIL_NOTICE";//股票详情页内

    //途额版本坑位
    private static final String WEALTHHSSPACECODE = "JUBAO_SHARE_SHSZ_NOTICE";//沪深
    private static final String WEALTH_PORTFOLI_PLACEHOLDER_SPACECODE = "";//自选占位坑位
    private static final String WEALTHHKSPACECODE = "JUBAO_SHARE_HK_NOTICE";//港股
    private static final String WEALTHPORTFOLISPACECODE = "JUBAO_SHARE_OPTIONAL_NOTICE";//自选坑位
    private static final String WEALTHUSSPACECODE = "JUBAO_SHARE_USA_NOTICE";//美股
    private static final String WEALTHDERAILSPACECODE = "JUBAO_SHAREDETAIL_NOTICE";//股票详情页内

    //行情互动--板块详情页
    private static final String WEALTH_PLATE_DETAIL_SPACE_CODE = "ALIPAY_STOCK_BANKUAI_ANNOUCEMENT";
    /**
     * The two plate detail codes differ only by a _MAIN suffix, and getPlateDetailSpaceCode
     * returns the suffixed one when isAlipay() is true.
     */
    private static final String ALIPAY_PLATE_DETAIL_SPACE_CODE = "ALIPAY_STOCK_BANKUAI_ANNOUCEMENT_MAIN";

    /**
     * Nothing is cached, so a change in isAlipay() during the process shows up on the next call.
     */
    public static String getHSSpaceCode() {

        return StockCompat.isAlipay() ? ALIPAYHSSPACECODE : WEALTHHSSPACECODE;
    }

    /**
     * The placeholder slot has its own pair, separate from the portfolio codes returned by
     * getPortfolioSpaceCode.
     */
    public static String getPortfoliPlaceholderSpacecode() {
        return StockCompat.isAlipay() ? ALIPAY_PORTFOLI_PLACEHOLDER_SPACECODE : WEALTH_PORTFOLI_PLACEHOLDER_SPACECODE;
    }

    public static String getHKSpaceCode() {

        return StockCompat.isAlipay() ? ALIPAYHKSPACECODE : WEALTHHKSPACECODE;
    }

    public static String getPortfolioSpaceCode() {

        return StockCompat.isAlipay() ? ALIPAYPORTFOLISPACECODE : WEALTHPORTFOLISPACECODE;
    }

    public static String getUSSpaceCode() {

        return StockCompat.isAlipay() ? ALIPAYUSSPACECODE : WEALTHUSSPACECODE;
    }

    /**
     * Detail page codes are QIANBAO_STOCKDETAIL_NOTICE on the isAlipay branch and
     * JUBAO_SHAREDETAIL_NOTICE otherwise.
     */
    public static String getDetailSpaceCode() {

        return StockCompat.isAlipay() ? ALIPAYDETAILSPACECODE : WEALTHDERAILSPACECODE;
    }

    public static String getPlateDetailSpaceCode() {
        return StockCompat.isAlipay() ? ALIPAY_PLATE_DETAIL_SPACE_CODE : WEALTH_PLATE_DETAIL_SPACE_CODE;
    }
}
