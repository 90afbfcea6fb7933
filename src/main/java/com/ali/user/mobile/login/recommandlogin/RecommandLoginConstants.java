/*
 * Holds string keys and tag values for the recommended-login page. The top-level keys name views,
 * sizes and flags passed along with account-login events. SPM groups click-tracking ids under one
 * business tag, and LOGIN_SOURCE lists values marking where a login was started. Every top-level
 * key and every SPM click id is the string of its own field name, so a value seen at runtime
 * points straight back to the constant that produced it.
 */
package com.ali.user.mobile.login.recommandlogin;

public class RecommandLoginConstants {
    /**
     * accountLogin事件传递统一的账号输入容器view
     */
    public static String RECOMMAND_CONTAINER_LOGIN_ACCOUNT = "RECOMMAND_CONTAINER_LOGIN_ACCOUNT";
    /**
     * accountLogin事件传递的输入账号view
     */
    public static String RECOMMAND_ACCOUNT_INPUT_VIEW = "RECOMMAND_ACCOUNT_INPUT_VIEW";
    /**
     * accountLogin事件传递的输入账号的输入框 box
     */
    public static String RECOMMAND_ACCOUNT_INPUT_BOX_VIEW = "RECOMMAND_ACCOUNT_INPUT_BOX_VIEW";
    /**
     * Event key with no doc comment. Like every other top-level key, its value is its own field
     * name, so it cannot collide with another key unless the names match.
     */
    public static String RECOMMAND_ACCOUNT_INPUT_NAME_WIDTH = "RECOMMAND_ACCOUNT_INPUT_NAME_WIDTH";
    /**
     * accountLogin事件传递的可用登录方式
     */
    public static String RECOMMAND_AVAILABLE_LOGIN_METHODS = "RECOMMAND_AVAILABLE_LOGIN_METHODS";
    /**
     * recommand登录页，账户视图区域的内部image view
     */
    public static String RECOMMAND_CONTAINER_ACCOUNT_IMAGE_VIEW = "RECOMMAND_CONTAINER_ACCOUNT_IMAGE_VIEW";
    /**
     * recommand登录页，账户视图区域的内部 shadow view view
     */
    public static String RECOMMAND_CONTAINER_ACCOUNT_SHADOW_VIEW = "RECOMMAND_CONTAINER_ACCOUNT_SHADOW_VIEW";
    /**
     * recommand登录页，账户视图区域的内部外边框 rec view
     */
    public static String RECOMMAND_CONTAINER_ACCOUNT_RECT_VIEW = "RECOMMAND_CONTAINER_ACCOUNT_RECT_VIEW";

    /**
     * recommand登录页，accountInputView 输入框的左边距
     */
    public static String RECOMMAND_UPDATE_INPUT_LEFT_MARGIN = "RECOMMAND_UPDATE_INPUT_LEFT_MARGIN";

    /**
     * recommand登录页，accountInputView 输入框的右边ImageView
     */
    public static String RECOMMAND_UPDATE_ACCOUNT_HISTORY_ARROW = "RECOMMAND_UPDATE_ACCOUNT_HISTORY_ARROW";

    /**
     * recommand登录页，初始化输入框信息
     */
    public static String RECOMMAND_INIT_INPUT_ACCOUNT = "RECOMMAND_INIT_INPUT_ACCOUNT";

    /**
     * recommand登录页，是否选了 软键盘上面提示的账号
     */
    public static String RECOMMAND_IS_SELECTED_ACCOUNT = "RECOMMAND_IS_SELECTED_ACCOUNT";
    /**
     * recommand登录页，是否清除左边账户内容
     */
    public static String RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO = "RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO";
    /**
     * recommand登录页，是否更新账户名
     */
    public static String RECOMMAND_UPDATE_ACCOUNT_INPUT_MARGIN = "RECOMMAND_UPDATE_ACCOUNT_INPUT_MARGIN";
	/**
	 * Click-tracking ids for the page's buttons. Because each id equals its field name, a reported
	 * id can be matched to its constant without a lookup table.
	 */
	public static final class SPM{

        /**
         * Business tag shared by the ids below. It is the only entry in SPM whose value differs
         * from its field name.
         */
        public static final String RECOMMAND_SPM_BIZ = "registerLogin";
        /**
         * 点击注册按钮
         */
        public static final String RECOMMAND_SPMID_REGISTER = "RECOMMAND_SPMID_REGISTER";
        /**
         * 点击更多问题按钮
         */
        public static final String RECOMMAND_SPMID_QUESTION = "RECOMMAND_SPMID_QUESTION";
        /**
         * 点击返回按钮
         */
        public static final String RECOMMAND_SPMID_BACK_PRESSED = "RECOMMAND_SPMID_BACK_PRESSED";
        /**
         * 点击忘记密码按钮
         */
        public static final String RECOMMAND_SPMID_FORGET_PWD = "RECOMMAND_SPMID_FORGET_PWD";

        /**
         * 点击切换不同的登录方式按钮
         */
        public static final String RECOMMAND_SPMID_SWITCH_LOGIN_METHOD = "RECOMMAND_SPMID_SWITCH_LOGIN_METHOD";

        /**
         * 点击切换更多账户按钮
         */
        public static final String RECOMMAND_SWITCH_ACCOUNT = "RECOMMAND_SWITCH_ACCOUNT";

    }

    /**
     * Values that name the entry point that led to the login. Unlike the keys above, they are
     * short camelCase strings. All eleven are distinct, so a single equality check identifies the
     * source.
     */
    public static final class LOGIN_SOURCE {

        /**
         * 手势解锁
         */
        public static final String GESTURE = "gesture";

        /**
         * 引导页
         */
        public static final String GUIDE_PAGE = "guidePage";

        /**
         * 新用户首次引导页
         */
        public static final String NEW_INSTALL_FROM_GUIDE_PAGE = "newInstallFromGuidePage";

        /**
         * 设备锁
         */
        public static final String DEVICE_LOCK = "deviceLock";

        /**
         * 登出
         */
        public static final String LOGOUT = "logout";

        /**
         * RPCAuth
         */
        public static final String RPC_AUTH = "rpcAuth";

        /**
         * securityInit
         */
        public static final String SECURITY_INIT = "securityInit";

        /**
         * 切换账号
         */
        public static final String SWITCH_ACCOUNT = "switchAccount";

        /**
         * 快捷账户选择(tab launcher ui)
         */
        public static final String TABLAUNCHER = "tablauncher";

        /**
         * 快捷账户选择(Account Manager)
         */
        public static final String ACCOUNT_MANAGER = "accountManager";

        /**
         * 快捷账户选择(Avater Click)
         */
        public static final String AVATER_CLICK = "avaterClick";

    }
}
