/*
 * Holds the failure keys used for business-error monitoring, and the one method that reports them.
 * A caller passes one of these key strings as subName to bizLogMonitor, together with a numeric
 * failure code and optional extra fields. The method sends them through the framework monitor
 * logger under the fixed business type in MTBIZ_O2O, then writes the same values to the debug log.
 * Every member is static and nothing is kept between calls, so calls need no particular order.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

/**
 * O2O重要业务错误监控类
 */
public class MonitorBizLogHelper {

	/**
	 * 口碑发布，报名活动错误
	 */
	public static final String BIZ_O2O_APPLY_FAILED = "BIZ_O2O_APPLY_FAILED";
	/**
	 * 口碑详情，前往购买错误
	 */
	public static final String BIZ_O2O_GO_TO_BUY_FAILED = "BIZ_O2O_GO_TO_BUY_FAILED";
	/**
	 * 口碑首页，首页主推荐连接串错误
	 */
	public static final String BIZ_O2O_HOME_MRP_FAILED = "BIZ_O2O_HOME_MRP_FAILED";
	/**
	 * 口碑首页，首页长尾连接串错误
	 */
	public static final String BIZ_O2O_HOME_SUB_FAILED = "BIZ_O2O_HOME_SUB_FAILED";
	/**
	 * 首页拉取菜单失败
	 */
	public static final String BIZ_O2O_DININGSHOPS_MENU_FAILED = "BIZ_O2O_DININGSHOPS_MENU_FAILED";

	/**
	 * 首页Pop拉取失败
	 */
	public static final String BIZ_O2O_HOME_FAILED = "BIZ_O2O_HOME_FAILED";


	/**
	 * Each key's string value is the same text as its field name, so the subName seen in a report
	 * is the constant's own name; changing a value changes what gets reported.
	 */
	public static final String BIZ_O2O_DINING_CART_QUERY_FAILED = "BIZ_O2O_DINING_CART_QUERY_FAILED";

	public static final String BIZ_O2O_DINING_CART_ADD_FAILED = "BIZ_O2O_DINING_CART_ADD_FAILED";

	public static final String BIZ_O2O_DINING_CART_DELETE_FAILED = "BIZ_O2O_DINING_CART_DELETE_FAILED";

	public static final String BIZ_O2O_DINING_CART_REDUCE_FAILED = "BIZ_O2O_DINING_CART_REDUCE_FAILED";

	public static final String BIZ_O2O_DINING_CART_CLEAR_FAILED = "BIZ_O2O_DINING_CART_CLEAR_FAILED";

	/**
	 * 在店专享券：预定菜单
	 */
	public static final String BIZ_O2O_PREDININGSHOPS_MENU_FAILED = "BIZ_O2O_PREDININGSHOPS_MENU_FAILED";


	/**
	 * 在店专享券：预定
	 */
	public static final String BIZ_O2O_DINING_REQUEST_COOK_FAILED = "BIZ_O2O_DINING_REQUEST_COOK_FAILED";

	/**
	 * 口碑详情，预订菜单错误
	 */
	public static final String BIZ_O2O_DININGSHOPS_LIST_FAILED = "BIZ_O2O_DININGSHOPS_LIST_FAILED";
	/**
	 * 口碑详情，我也想要接口错误
	 */
	public static final String BIZ_O2O_ALWAYS_RESERVE_FAILED = "BIZ_O2O_ALWAYS_RESERVE_FAILED";
	/**
	 * 口碑详情，提交评论接口错误
	 */
	public static final String BIZ_O2O_ADD_COMMENT_FAILED = "BIZ_O2O_ADD_COMMENT_FAILED";

	/**
	 * 口碑详情，详情接口错误
	 */
	public static final String BIZ_O2O_MERCHANT_DETAIL_FAILED = "BIZ_O2O_MERCHANT_DETAIL_FAILED";
	/**
	 * 口碑详情，子单品详情错误
	 */
	public static final String BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED = "BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED";
	/**
	 * 口碑详情，单品详情错误
	 */
	public static final String BIZ_O2O_ITEM_DETAIL_FAILED = "BIZ_O2O_ITEM_DETAIL_FAILED";
	/**
	 * 口碑详情，智能认可错误
	 */
	public static final String BIZ_O2O_SCORE_RANK_FAILED = "BIZ_O2O_SCORE_RANK_FAILED";

	/**
	 * 口碑详情，使用说明错误
	 */
	public static final String BIZ_O2O_ITEM_USE_FAILED = "BIZ_O2O_ITEM_USE_FAILED";
	/**
	 * 口碑详情，广告及推荐
	 */
	public static final String BIZ_O2O_MERCHANT_MARKETING_FAILED = "BIZ_O2O_MERCHANT_MARKETING_FAILED";
	/**
	 * 口碑详情，商家优惠/商品详情优惠
	 */
	public static final String BIZ_O2O_DISCOUNT_CAN_USE_FAILED = "BIZ_O2O_DISCOUNT_CAN_USE_FAILED";

	/**
	 * These six keys come in pairs that share a prefix, one ending in LIST and one in CANCEL; like
	 * every key here, they have no effect of their own until passed as subName to bizLogMonitor.
	 */
	public static final String BIZ_O2O_ARTICLE_COLLECTLIST_LIST_FAILED = "BIZ_O2O_ARTICLE_COLLECTLIST_LIST_FAILED";

	public static final String BIZ_O2O_ARTICLE_COLLECTLIST_CANCEL_FAILED = "BIZ_O2O_ARTICLE_COLLECTLIST_CANCEL_FAILED";

	public static final String BIZ_O2O_COLLECTLIST_LIST_FAILED = "BIZ_O2O_COLLECTLIST_LIST_FAILED";

	public static final String BIZ_O2O_COLLECTLIST_CANCEL_FAILED = "BIZ_O2O_COLLECTLIST_CANCEL_FAILED";

	public static final String BIZ_O2O_GOODS_COLLECTLIST_LIST_FAILED = "BIZ_O2O_GOODS_COLLECTLIST_LIST_FAILED";

	public static final String BIZ_O2O_GOODS_COLLECTLIST_CANCEL_FAILED = "BIZ_O2O_GOODS_COLLECTLIST_CANCEL_FAILED";

	/**
	 * 卡券 详情
	 */
	public static final String BIZ_ALIPASS_CARD_DETAIL_FALIED = "BIZ_ALIPASS_CARD_DETAIL_FALIED";

	/**
	 * The value keeps the FALIED spelling of the field name letter for letter, so anything
	 * matching reports by text must use it exactly.
	 */
	public static final String BIZ_ALIPASS_PRESENT_FALIED = "BIZ_ALIPASS_PRESENT_FALIED";
	/**
	 * 卡券 分享
	 */
	public static final String BIZ_ALIPASS_SHARE_FAILED = "BIZ_ALIPASS_SHARE_FAILED";
	/**
	 * 卡券 取消分享
	 */
	public static final String BIZ_ALIPASS_CANCEL_SHARE_FAILED = "BIZ_ALIPASS_CANCEL_SHARE_FAILED";
	/**
	 * 口碑列表，劵列表接口错误
	 */
	public static final String BIZ_O2O_FAST_VOUCHER_LIST_FAILED = "BIZ_O2O_FAST_VOUCHER_LIST_FAILED";

	/**
	 * 口碑列表，劵详情接口错误
	 */
	public static final String BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED = "BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED";

	/**
	 * 口碑列表，劵列表接口错误
	 */
	public static final String BIZ_ALIPASS_LIST_FAILED = "BIZ_ALIPASS_LIST_FAILED";

	/**
	 * From here through BIZ_O2O_PREDININGSHOPS_LIST_FAILED the keys have no description, so their
	 * meaning rests only on their names and on where callers pass them.
	 */
	public static final String BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED = "BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED";

	public static final String BIZ_O2O_PURCHASE_PRODUCTDETAIL_FAILED = "BIZ_O2O_PURCHASE_PRODUCTDETAIL_FAILED";

	public static final String BIZ_O2O_PURCHASE_ORDERLIST_FAILED = "BIZ_O2O_PURCHASE_ORDERLIST_FAILED";

	public static final String BIZ_O2O_PURCHASE_ORDERLIST_REFRESH_FAILED = "BIZ_O2O_PURCHASE_ORDERLIST_REFRESH_FAILED";

	public static final String BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED = "BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED";

	public static final String BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED = "BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED";

	public static final String BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED = "BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED";

	/**
	 * The POPEYE keys, including the CATEROTY spelling, are sent exactly as written; changing any
	 * letter produces a different subName.
	 */
	public static final String BIZ_O2O_POPEYE_HOTSHOP_FAILED = "BIZ_O2O_POPEYE_HOTSHOP_FAILED";

	public static final String BIZ_O2O_POPEYE_HOTSHOP_CATEGORY_FAILED = "BIZ_O2O_POPEYE_HOTSHOP_CATEGORY_FAILED";

	public static final String BIZ_O2O_POPEYE_FUTURE_FAILED = "BIZ_O2O_POPEYE_FUTURE_FAILED";

	public static final String BIZ_O2O_POPEYE_FUTURE_CATEROTY_FAILED = "BIZ_O2O_POPEYE_FUTURE_CATEROTY_FAILED";

	public static final String BIZ_O2O_PURCHASE_SELECTSHOP_FAILED = "BIZ_O2O_PURCHASE_SELECTSHOP_FAILED";
	
	/**
	 * Nothing here checks that a subName passed to bizLogMonitor is one of these constants, so any
	 * non-empty string is reported the same way.
	 */
	public static final String BIZ_O2O_SEARCH_FAILED = "BIZ_O2O_SEARCH_FAILED";
	
	public static final String BIZ_O2O_SEARCH_HOT_WORD_FAILED = "BIZ_O2O_SEARCH_HOT_WORD_FAILED";
	
	public static final String BIZ_O2O_SEARCH_MENU_FAILED = "BIZ_O2O_SEARCH_MENU_FAILED";
	
	
	public static final String BIZ_O2O_SEARCH_TOPIC_FAILED = "BIZ_O2O_SEARCH_TOPIC_FAILED";
	
	public static final String BIZ_O2O_SEARCH_HINT_WORD_FAILED = "BIZ_O2O_SEARCH_HINT_WORD_FAILED";
	
	public static final String BIZ_O2O_PREDININGSHOPS_LIST_FAILED = "BIZ_O2O_PREDININGSHOPS_LIST_FAILED";


	/**
	 * 服务端url里,没有flybird tempId的配置
	 */
	public static final String BIZ_O2O_NO_BRALETRO_TEMPLATEID = "BIZ_O2O_NO_BRALETRO_TEMPLATEID";
	/**
	 * 定位错误
	 */
	public static final String BIZ_O2O_LBS_INNER_FAILED            = "BIZ_O2O_LBS_INNER_FAILED";
	
	/**
	 * 口碑名医
	 */
	public static final String BIZ_O2O_LC_ADD_ANSWER_FAILED = "BIZ_O2O_LC_ADD_ANSWER_FAILED";
	
	public static final String BIZ_O2O_LC_MY_QUESTION_FAILED = "BIZ_O2O_LC_MY_QUESTION_FAILED";
	
	public static final String BIZ_O2O_LC_RECOMMEND_QUESTION_FAILED = "BIZ_O2O_LC_RECOMMEND_QUESTION_FAILED";
	
	public static final String BIZ_O2O_LC_SEARCH_QUESTION_FAILED = "BIZ_O2O_LC_SEARCH_QUESTION_FAILED";
	
	public static final String BIZ_O2O_LC_CREATE_QUESTION_PUBLIC_FAILED = "BIZ_O2O_LC_CREATE_QUESTION_PUBLIC_FAILED";
	
	public static final String BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED = "BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED";
	
	public static final String BIZ_O2O_LC_QUESTION_DETAIL_FAILED = "BIZ_O2O_LC_QUESTION_DETAIL_FAILED";
	
	public static final String BIZ_O2O_LC_RANDOM_QUERY_AUTHOR_FAILED = "BIZ_O2O_LC_RANDOM_QUERY_AUTHOR_FAILED";
	
	public static final String BIZ_O2O_LC_THEME_DETAIL_FAILED = "BIZ_O2O_LC_THEME_DETAIL_FAILED";
	
	public static final String BIZ_O2O_LC_QUERY_ACCEPT_INVITED_FAILED = "BIZ_O2O_LC_QUERY_ACCEPT_INVITED_FAILED";
	public static final String BIZ_O2O_LC_SET_ACCEPT_INVITED_FAILED = "BIZ_O2O_LC_SET_ACCEPT_INVITED_FAILED";
	public static final String BIZ_O2O_LC_QUESTION_CREATE_CHECK_FAILED = "BIZ_O2O_LC_QUESTION_CREATE_CHECK_FAILED";
	
	public static final String BIZ_O2O_LC_SEARCH_MERCHANT_FAILED = "BIZ_O2O_LC_SEARCH_MERCHANT_FAILED";
	
	public static final String BIZ_O2O_LC_RECOMMEND_MERCHANT_FAILED = "BIZ_O2O_LC_RECOMMEND_MERCHANT_FAILED";
	
	/**
	 * This is the first argument of every mtBizReport call made here; the text sent is BIZ_O2O,
	 * not the field name MTBIZ_O2O.
	 */
	public static final String MTBIZ_O2O = "BIZ_O2O";

    /**
     * MonitorLog 业务错误打点上报
     *
     * @param subName   子类型业务描述,
     * @param faiCode   失败码
     * @param extParams 扩展参数
     */
    public static void bizLogMonitor(
            String subName, int faiCode, Map<String, String> extParams) {
        // TextUtils.isEmpty is true for both null and "", so an absent subName drops the call
        // entirely: nothing is reported and nothing is logged. faiCode and extParams are not
        // checked.
        if (!TextUtils.isEmpty(subName)) {
            // The failure code travels as decimal text; for example, -1 becomes "-1" and 404
            // becomes "404".
            String param3 = String.valueOf(faiCode);
            // Arguments go in the order business type, subName, code text, extParams; the
            // extParams reference is forwarded as given, with no filtering.
            LoggerFactory.getMonitorLogger().mtBizReport(MTBIZ_O2O, subName, param3, extParams);
            // The debug line is written only after the report call returns; the map is printed
            // through string concatenation, so a null map shows as "null".
            O2OLog.getInstance().debug("MonitorBizLogHelper", "subName=" + subName + ", faiCode=" + faiCode + ", extParams=" + extParams);
        }
    }
}
