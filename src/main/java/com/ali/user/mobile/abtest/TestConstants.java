/*
 * Holds string constants for experiments: scene names, new or old user values, and, in Guide, the
 * keys and values of a home-page-back guide config whose "msg" value decides whether the guide
 * page pops up.
 */
package com.ali.user.mobile.abtest;

public class TestConstants {
    /**
     * 运营商配置
     */
    public static final String SCENE_CARRIER                 = "CARRIER_OPERATOR_CONFIG";

    /**
     * v1版本
     */
    public static final String SCENE_RECOMMEND               = "APP_LOGIN_RECOMMEND";

    /**
     * v2版本
     */
    public static final String SCENE_RECOMMEND_V2               = "APP_LOGIN_RECOMMEND_V2";

    /**
     * 新用户
     */
    public static final String NEW_USER = "new";

    /**
     * Counterpart of NEW_USER for the returning-user value.
     */
    public static final String OLD_USER = "old";

    /**
     * Guide is a non-static inner class, but its fields are compile-time constants, so code reads
     * them as TestConstants.Guide.NAME without any instance.
     */
    public class Guide {
        public static final String NAME         = "HOME_PAGE_BACK_DISPLAY";
        public static final String ACTION       = "action";
        public static final String ACTION_LOGIN = "login";
        public static final String ACTION_REG   = "reg";
        public static final String ACTION_SSO     = "sso";
		public static final String ACTION_URL     = "http";
        public static final String INTERVAL     = "interval";
        public static final String COUNT        = "count";
        public static final String MSG          = "msg";
        /**
         * "msg":"ok" 弹出引导页
         */
        public static final String OK_MSG            = "ok";
        /**
         * "msg":"no" 不弹出引导页
         */
        public static final String NO_MSG            = "no";
    }

}
