package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Click logs of the "add to home" component that an app shows: its close and its add buttons,
 * under the home's behaviour pro, with the same seeds as the home's logs of that component.
 */
public class SpmLogUtil {

    private static void logClick(String seedId, String appId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ALIPAYHOME");
        behavor.setSeedID(seedId);
        behavor.addExtParam("appid", appId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** The component's close button was clicked. */
    public static void AddComponentCloseAction(String appId) {
        logClick("a14.b3453.c9793.d17639", appId);
    }

    /** The component's add button was clicked. */
    public static void AddComponentAddAction(String appId) {
        logClick("a14.b3453.c9793.d17638", appId);
    }
}
