package com.alipay.mobile.framework.service.common.share;

import com.alipay.mobile.common.share.ShareException;

/**
 * 分享动作的监听器，在分享网络请求结束或过程抛出异常时监听。<br>
 */
public interface CommonShareActionListener {
    /**
     * 分享动作有结果时回调。
     * 
     * @param targetType 操作的类型，如AT_ALIPAY
     */
    void onComplete(int targetType);

    /**
     * 分享动作出现异常时回调。
     * 
     * @param targetType 操作的类型，如AT_ALIPAY
     * @param e 分享动作中发生的异常
     */
    void onException(int targetType, ShareException e);
}
