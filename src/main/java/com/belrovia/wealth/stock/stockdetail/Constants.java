package com.belrovia.wealth.stock.stockdetail;

import com.belrovia.wealth.stockcommon.utils.StockCompat;

/**
 * The stock pages' business code for the tracker (clicks, exposures, page pauses): "Stock" in the
 * wallet client, "FORTUNEAPP" in the wealth client, as the module's other constants give it.
 */
public final class Constants {
    private static final String ALIPAY_BIZ_CODE = "Stock";
    private static final String WEALTH_BIZ_CODE = "FORTUNEAPP";

    /** Evaluated once, when the class loads. */
    public static final String BIZ_CODE = StockCompat.isAlipay() ? ALIPAY_BIZ_CODE : WEALTH_BIZ_CODE;
    public static final String SPM_BIZ_CODE = BIZ_CODE;

    private Constants() {
    }
}
