/*
 * Holds the business-ID strings passed when fetching multimedia resources. Each page has a pair:
 * the plain ID and the cooperating-merchant ID, which is the same string with an "_mc" suffix.
 * BUSINESS_ID_COMMON is shared across pages.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

/**
 * 多媒体资源获取bizId常量
 *
 */
public class IntlMultimediaBizHelper {

    /** 共用 */
    public static final String BUSINESS_ID_COMMON = "O2OIntl_common";
    /** 首页-普通 */
    public static final String BUSINESS_ID_HOME = "O2OIntl_home";
    /** 首页-合作 */
    public static final String BUSINESS_ID_HOME_MERCHANT = "O2OIntl_home_mc";
    /** 商户列表页-普通 */
    public static final String BUSINESS_ID_MC_LIST = "O2OIntl_mc_list";
    /** 商户列表页-合作 */
    public static final String BUSINESS_ID_MC_LIST_MERCHANT = "O2OIntl_mc_list_mc";
    /** 商户详情页-普通 */
    public static final String BUSINESS_ID_DETAIL = "O2OIntl_detail";
    /** 商户详情页-合作 */
    public static final String BUSINESS_ID_DETAIL_MERCHANT = "O2OIntl_detail_mc";
    /** 优惠列表页-普通 */
    public static final String BUSINESS_ID_PROMOTION_LIST = "O2OIntl_promotion_list";
    /** 优惠列表页-合作 */
    public static final String BUSINESS_ID_PROMOTION_LIST_MERCHANT = "O2OIntl_promotion_list_mc";
    /** 商圈列表页-普通 */
    public static final String BUSINESS_ID_BIZ_DISTRICT = "O2oIntl_biz_district";
    /** 商圈列表页-合作 */
    public static final String BUSINESS_ID_BIZ_DISTRICT_MERCHANT = "O2oIntl_biz_district_mc";

    /**
     * Key for the home tab image; unlike the page IDs above, it has no O2OIntl prefix and no
     * plain/merchant pair.
     */
    public static final String BUSINESS_TAB_IMAGE = "intl_home_tab";
}
