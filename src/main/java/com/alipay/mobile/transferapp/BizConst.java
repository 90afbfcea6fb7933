/*
 * Holds an enum of order-entry sources whose string form is a fixed lowercase tag.
 */
package com.alipay.mobile.transferapp;

/**
 * 业务相关的常量
 */
public class BizConst {

    public static enum OrderSource {
        HISTORY("history"),// 从订单列表页入口进入
        FORM("form"),// 转账表单
        LOCAL_SEARCH("local_search");// 搜索页

        private String value;
        OrderSource(String value) {
            this.value = value;
        }

        /**
         * toString returns that tag, e.g. LOCAL_SEARCH gives "local_search".
         */
        @Override
        public final String toString() {
            return value;
        }
    }
}
