package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

/**
 * 接收当前登录用户用户信息的回调
 */
public interface SelfInfoCallback {
    /**
     * 接收当前用户用户信息的回调，回调中的各个键对应值不保证为非空，取值时应判断非空
     * @param userInfo 当前用户用户信息
     */
    void onReceiveSelfInfo(Bundle userInfo);
}
