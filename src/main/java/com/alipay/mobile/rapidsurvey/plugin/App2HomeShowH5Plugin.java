/*
 * Handles the "questionaireApp2HomeShow" bridge call by passing the current top page URL from
 * SurveyUtil to RapidSurveyHelper.updateApp2HomeShow, then reports the event as handled.
 */
package com.alipay.mobile.rapidsurvey.plugin;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

/**
 * app2home的消息通知
 *
 */
public class App2HomeShowH5Plugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        // Without this registration the container never routes the action to handleEvent.
        filter.addAction("questionaireApp2HomeShow");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        boolean result = false;
        if (event != null && "questionaireApp2HomeShow".equals(event.getAction())) {
            LoggerFactory.getTraceLogger().info("[questionnaire]", "收到添加小蓝条的通知");
            RapidSurveyHelper.updateApp2HomeShow(SurveyUtil.getTopUrl());
            // True marks the event consumed. A null event or any other action returns false so
            // other plugins can handle it.
            result = true;
        }
        return result;
    }
}
