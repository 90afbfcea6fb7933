package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

/**
 * <br>
 *      用于接收询问个人群聊信息的回调.
 */
public interface QueryDisBriefCallback {
    
    /**
     * 查询个人群聊信息的回调通知.
     * @param briefInfo 查询结果
     */
    public void queryDisBriefCallback(Bundle briefInfo);
}
