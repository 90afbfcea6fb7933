package com.alipay.mobile.fund.util;

/**
 * Keys and ids shared by the fund pages.
 */
public final class FundConstant {

    /** The image service's business id of the fund pages' images. */
    public static final String IMAGE_BUSINESS_ID = "wealth_fund";

    /** The same business id, under its short name. */
    public static final String a = IMAGE_BUSINESS_ID;

    /** The result page's extras: the result's view text and the supported banks' view text. */
    public static final String KEY_RESULT_VIEW = "resultView";
    public static final String KEY_SUPPORT_BANK_VIEW = "supportBankView";

    private FundConstant() {
    }
}
