/*
 * Relays "targetedOperateJSAPI" calls from the page to the currently shown
 * TargetedQuestionActivity. The activity's stored bridge context is first replaced with the
 * caller's. Then the "action" field picks a title and back-button update, a feedback-button status
 * change, a user close, or an automatic close. Calls without an "action" key, with an unknown
 * action, or arriving when no targeted question activity is current still count as handled and
 * change nothing.
 */
package com.alipay.mobile.rapidsurvey.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionActivity;

/**
 * 精准运营插件
 *
 */
public class TargetedQuestionH5Plugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionH5Plugin", "register jsapi [targetedOperateJSAPI]");
        // Registration is needed for the container to send this action to handleEvent.
        filter.addAction("targetedOperateJSAPI");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        boolean result = false;
        if (event != null && "targetedOperateJSAPI".equals(event.getAction())) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionH5Plugin", "handle jsapi [targetedOperateJSAPI]");
            JSONObject param = event.getParam();
            if (param != null && param.containsKey("action")) {
                Activity activity = RapidSurveyHelper.getQuestionActivity();
                // Also false when no question activity is recorded, so requests arriving before
                // the panel opens or after it closes are ignored.
                if (activity instanceof TargetedQuestionActivity) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionH5Plugin", "精准运营面板页面接收回调");
                    TargetedQuestionActivity questionActivity = (TargetedQuestionActivity) activity;
                    // Done before any action is applied, so the activity holds the latest bridge
                    // context even for an unknown action.
                    questionActivity.updateH5BridgeContext(h5BridgeContext); // 更新参数
                    if ("updateTitleBar".equals(param.getString("action"))) {
                        questionActivity.updateTitle(param.getString("title"));
                        // "backStyle" is read with getInteger, so an absent key passes null.
                        questionActivity.updateBackButton(param.getInteger("backStyle"));
                    } else if ("updateButtonStatus".equals(param.getString("action"))) {
                        questionActivity.updateFeedbackButtonStatus(param.getBoolean("status"));
                    } else if ("close".equals(param.getString("action"))) {
                        // "close" and "autoclose" call different finish methods on the activity.
                        questionActivity.userFinish();
                    } else if ("autoclose".equals(param.getString("action"))) {
                        questionActivity.autoFinish();
                    }
                }
            }
            // Set for every matching action, including ignored ones, so the event is never left
            // for other plugins.
            result = true;
        }
        return result;
    }
}
