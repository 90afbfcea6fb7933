/*
 * Builds and sends behavior-log records for the add-component card: a click when it is closed, a
 * click when it is added, and an exposure event when it is shown. Each record carries the same
 * behaviour product, a seed ID specific to the action, and the appId as the "appid" extra
 * parameter.
 */
package com.alipay.mobile.openplatform.biz.home.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class SpmLogUtil {

    /**
     * 卡片：关闭 点击
     */
    public static void logCloseComponent(String appId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ALIPAYHOME");
        behavor.setSeedID("a14.b3453.c9793.d17639");
        behavor.addExtParam("appid", appId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 卡片：添加 点击
     */
    public static void logAddComponent(String appId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ALIPAYHOME");
        behavor.setSeedID("a14.b3453.c9793.d17638");
        behavor.addExtParam("appid", appId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 卡片：曝光
     */
    public static void logComponentExposure(String appId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ALIPAYHOME");
        behavor.setSeedID("a14.b3453.c9793");
        behavor.addExtParam("appid", appId);
        // Exposure goes through event with the "exposure" type, while the other two records go
        // through click.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
}
