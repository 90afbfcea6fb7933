package com.alipay.mobile.chatapp.util;

import android.content.Context;

import java.util.Map;

/**
 * 
 * @ClassName: SWebClickableSpanListener
 * @Description:S好友链接点击处理
 */
public interface SWebClickableSpanListener {
    /**
     * 
     * @Title: onSpanClicked 
     * @Description: SWeb处理处理,sourceId入口id, appId 应用（入口）的id, params入口入的参数.
     */
    public void onSpanClicked(Context context, String sourceId, String appId, Map<String, Object> params);
}
