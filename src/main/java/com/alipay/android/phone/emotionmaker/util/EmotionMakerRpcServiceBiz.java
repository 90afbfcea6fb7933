/*
 * Looks up the framework's RpcService through the ActivityApplication once, at construction, and
 * keeps it in a final field.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public class EmotionMakerRpcServiceBiz {
    public final RpcService rpcService;

    public EmotionMakerRpcServiceBiz(ActivityApplication activityApplication) {
        this.rpcService = (RpcService) activityApplication.getServiceByInterface(RpcService.class.getName());
    }
}
