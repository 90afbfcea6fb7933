package com.alipay.mobile.framework.LoadingCache;

/**
 * 用于获取跳转链接scheme的View接口
 */

public interface IBaseViewMessage {
    /**
     * 跳转的scheme时，获取跳转连接
     *
     * @return nullable
     */
    String getScheme();

    /**
     * 跳转类型
     */
    int getActionType();

    /**
     * 跳转的操作单元
     *
     * @return nullable
     */
    String getJsonStr();
}
