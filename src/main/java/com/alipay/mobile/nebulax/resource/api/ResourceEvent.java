/*
 * Enum of three resource events: LOGIN, PROCESS_LAUNCH and USER_LEAVE.
 */
package com.alipay.mobile.nebulax.resource.api;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum ResourceEvent {

    /**
     * 登录并提供userId通知
     */
    LOGIN,

    /**
     * app进程启动
     */
    PROCESS_LAUNCH,

    /**
     * 用户离开
     */
    USER_LEAVE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
