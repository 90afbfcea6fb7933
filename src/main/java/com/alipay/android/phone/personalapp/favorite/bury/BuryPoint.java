/*
 * Reports favorites monitoring events: each search report goes under the favorites business tag
 * and the cannot-search subtype, with the caller's code as its detail.
 */
package com.alipay.android.phone.personalapp.favorite.bury;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 行为埋点类
 */
public class BuryPoint {
    /**
     * 行为埋点业务类型：收藏
     */
    private static String bizTag = "BIZ_FAVORITE";

    /**
     * SearchBuryPoint
     * 行为埋点-全局搜索
     *
     */
	public static class SearchBuryPoint {
		/**
		 * 无法搜索的埋点子类型
		 */
		private static String searchFailCode = "CANNOT_SEARCH";

        /**
         * 上报搜索相关的埋点
         *
         * @param strCode 埋点码
         */
		public static void reportSearchEvent(String strCode) {
			// No extra parameter map is sent.
			LoggerFactory.getMonitorLogger().mtBizReport(bizTag, searchFailCode, strCode, null);
		}
	}
}
