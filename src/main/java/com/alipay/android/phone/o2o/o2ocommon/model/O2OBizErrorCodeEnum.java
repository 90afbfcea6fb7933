/*
 * Collects error-code constants for O2O business calls: a key name and an enum that maps each
 * failure case to an integer code. Codes are grouped by feature into ranges, such as 2xxx for the
 * home page, 4xxx for store details and 12xxx for questions and answers. Declaration order does
 * not follow numeric order. The static lookup to turns a number back into its constant.
 */
package com.alipay.android.phone.o2o.o2ocommon.model;

/**
 * O2O 错误码定义
 */
public class O2OBizErrorCodeEnum {

    public static final String RPC_ERROR_CODE = "RPC_ERROR_CODE";

    /**
     * Each constant carries its numeric code in value, and all the codes are distinct, so a code
     * identifies exactly one constant.
     */
    public enum ErrorCode {
        BIZ_O2O_HOME_MRP_FAILED(2001),//橱窗接口失败
        BIZ_O2O_HOME_FAILED(2002),//首页入口接口失败
        BIZ_O2O_HOME_SUB_FAILED(2003),//首页滚动接口失败
        BIZ_O2O_LBS_INNER_FAILED(2100),//lbs内部提供数据读取失败

        BIZ_O2O_MERCHANT_DETAIL_FAILED(4001),//门店详情接口失败
        BIZ_O2O_MERCHANT_MARKETING_FAILED(4002),//门店的优惠活动的接口失败
        BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED(4003),//门店二级接口
        BIZ_O2O_FAST_VOUCHER_LIST_FAILED(4004),//快速购券列表

        BIZ_O2O_ITEM_DETAIL_FAILED(5001),//单品详情查询失败
        BIZ_O2O_ITEM_USE_FAILED(5002),// 单品点击使用失败
        BIZ_O2O_APPLY_FAILED(5003),//单品点击申请失败
        BIZ_O2O_DISCOUNT_CAN_USE_FAILED(5004),//单品使用时间段失败
        BIZ_O2O_GO_TO_BUY_FAILED(5005),// 单品点击购买失败

        BIZ_O2O_SEARCH_FAILED(6001),//搜索的错误
        BIZ_O2O_SEARCH_MENU_FAILED(6002),//搜索菜单加载错误
        BIZ_O2O_SEARCH_HOT_WORD_FAILED(6003),//搜索热词加载错误
        BIZ_O2O_SEARCH_HINT_WORD_FAILED(6004),//搜索联想词加载错误
        BIZ_O2O_SEARCH_TOPIC_FAILED(6005),//搜索专题加载错误


        /**
         * The dining sub-menu and list codes sit in the 14xxx range, although they are declared
         * between the search group and the repeat-customer group.
         */
        BIZ_O2O_DININGSHOPS_MENU_FAILED(14012),//餐饮子菜单加载错误
        BIZ_O2O_DININGSHOPS_LIST_FAILED(14013),//餐饮子列表菜单加载错误
        BIZ_O2O_PREDININGSHOPS_MENU_FAILED(14014),//点餐子菜单加载错误
        BIZ_O2O_PREDININGSHOPS_LIST_FAILED(14015),//点餐子列表菜单加载错误


        BIZ_O2O_ALWAYS_RESERVE_FAILED(6020),//回头客接口失败
        BIZ_O2O_SCORE_RANK_FAILED(6100),//排序接口失败

        BIZ_ALIPASS_LIST_FAILED(8001),//支付宝卡包加载卡券列表失败
        BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED(8002),//支付宝卡包加载卡券详情失败
        BIZ_ALIPASS_CARD_DETAIL_FALIED(8003),//支付宝卡包加载会员卡详情失败
        BIZ_ALIPASS_PRESENT_FALIED(8004),//支付宝卡包赠送失败
        BIZ_ALIPASS_SHARE_FAILED(8005),// 支付宝卡包分享优惠券失败
        BIZ_ALIPASS_CANCEL_SHARE_FAILED(8006),// 支付宝卡包取消分享优惠券失败

        BIZ_O2O_ADD_COMMENT_FAILED(9001),//添加商户点评失败

        /**
         * The shop purchase group mixes ranges: its order-list and product-detail codes are 16101
         * and 16007, while the rest run from 10002 to 10008. A check on 10xxx alone therefore
         * misses two of its cases.
         */
        BIZ_O2O_PURCHASE_ORDERLIST_FAILED(16101),//商家小店
        BIZ_O2O_PURCHASE_ORDERLIST_REFRESH_FAILED(10002),
        BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED(10003),
        BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED(10004),
        BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED(10005),
        BIZ_O2O_PURCHASE_PRODUCTLIST_FAILED(10006),
        BIZ_O2O_PURCHASE_PRODUCTDETAIL_FAILED(16007),
        BIZ_O2O_PURCHASE_SELECTSHOP_FAILED(10008),

        BIZ_O2O_POPEYE_HOTSHOP_FAILED(11001),//发现热门店铺
        BIZ_O2O_POPEYE_HOTSHOP_CATEGORY_FAILED(11002),//发现热门店铺分类
        BIZ_O2O_POPEYE_FUTURE_FAILED(11011),//今日新开
        BIZ_O2O_POPEYE_FUTURE_CATEROTY_FAILED(11012),//今日新开分类


        BIZ_O2O_COLLECTLIST_LIST_FAILED(12001),//我喜欢的加载
        BIZ_O2O_COLLECTLIST_CANCEL_FAILED(12002),//我喜欢取消收藏
        BIZ_O2O_LC_QUESTION_CREATE_CHECK(12003),//提问条件校验
        BIZ_O2O_LC_MY_QUESTION(12004),//我的问题查询
        BIZ_O2O_LC_RECOMMEND_MERCHANT(12005),//推荐候选商家查询
        BIZ_O2O_LC_SEARCH_MERCHANT(12006),//搜索候选商家查询
        BIZ_O2O_LC_RECOMMEND_QUESTION(12007),//推荐问题查询
        BIZ_O2O_LC_SEARCH_QUESTION(12008),//搜索问题查询
        BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME(12009),//创建问题搜索话题
        BIZ_O2O_LC_CREATE_QUESTION_PUBLIC(12010),//发布问题
        BIZ_O2O_LC_THEME_DETAIL(12011),//问答话题详情接口
        BIZ_O2O_LC_QUESTION_DETAIL(12012),//问题详情接口
        BIZ_O2O_LC_ADD_ANSWER(12013),//问题详情添加回答
        BIZ_O2O_LC_RANDOM_QUERY_AUTHOR(12014),//从当前登录人关注签约达人中随机拉取n个达人
        BIZ_O2O_LC_SET_ACCEPT_INVITED(12015),//用户设置是否愿意接受问题邀请
        BIZ_O2O_LC_QUERY_ACCEPT_INVITED(12016),//用户查询否愿意接受问题邀请

        BIZ_O2O_DINING_CART_ADD_FAILED(13001),//餐饮购物车增加单品失败
        BIZ_O2O_DINING_CART_REDUCE_FAILED(13002),//餐饮购物车删除单品失败
        BIZ_O2O_DINING_CART_DELETE_FAILED(13003),//餐饮购物车直接删除单品失败
        BIZ_O2O_DINING_CART_CLEAR_FAILED(13004),//餐饮购物车清空失败
        BIZ_O2O_DINING_CART_QUERY_FAILED(13005),//餐饮购物车查询失败
        BIZ_O2O_DINING_REQUEST_MAIN_FAILED(13006),//餐饮一级菜单信息失败
        BIZ_O2O_DINING_REQUEST_DISH_DETAIL_FAILED(13007),//餐饮获取菜品详情失败
        BIZ_O2O_DINING_REQUEST_COOK_FAILED(13008),//餐饮获取锅底信息失败

        BIZ_O2O_PERSONAL_DELETE_NEXUS_RECORD_FAILED(23001),//个人中心删除搜索历史

        /**
         * The lone semicolon ends the constant list before the field and constructor; a new
         * constant goes above this line, with a comma after the previous one.
         */
        ;
        /**
         * Callers read the code through this public field, and to compares against it.
         */
        public int value;

        private ErrorCode(int value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose value matches.
         * For example, to(5001) returns BIZ_O2O_ITEM_DETAIL_FAILED, while an unlisted code such as
         * 7000 returns null, so callers need a null check.
         */
        public static ErrorCode to(int value) {
            for (ErrorCode errorCode : ErrorCode.values()) {
                if (errorCode.value == value) {
                    return errorCode;
                }
            }
            return null;
        }

    }
}
