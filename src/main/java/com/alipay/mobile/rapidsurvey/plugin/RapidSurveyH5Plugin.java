/*
 * Exposes three JS bridge actions that let H5 pages start surveys or close survey UI. For both
 * start actions, the page sends a required "code", an optional numeric "type" that picks which
 * launcher runs, and an optional "extParam" object that parseExtParam flattens into a String map.
 * Results come back through a callback that writes "resultCode" into the original request object
 * and sends it to the page with the callback kept. The close action either removes the invitation
 * layer from the invitation activity or finishes the question activity, both looked up through
 * RapidSurveyHelper.
 */
package com.alipay.mobile.rapidsurvey.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessLauncher;
import com.alipay.mobile.rapidsurvey.question.QuestionLauncher;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionInProcessLauncher;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionLauncher;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 问卷调查H5插件
 *
 */
public class RapidSurveyH5Plugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "register jsapi [questionaireJSAPI]");
        h5EventFilter.addAction("questionaireJSAPI");
        h5EventFilter.addAction("questionaireH5Close");
        h5EventFilter.addAction("questionaireInProcessJSAPI");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        boolean result = false;
        if (h5Event != null) {
            if ("questionaireJSAPI".equals(h5Event.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "handle jsapi [questionaireJSAPI]");
                // Set before validation, so a request without a code is still consumed but gets no
                // reply.
                result = true;
                final JSONObject param = h5Event.getParam();
                if (param == null || TextUtils.isEmpty(param.getString("code"))) {
                    return result;
                }
                final String code = param.getString("code");
                // Defaults to 0. A missing "type" makes getInteger return null, and unboxing it
                // throws, which is caught, so type stays 0 and the plain launcher runs.
                int type = 0;
                try {
                    type = param.getInteger("type");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("[Questionnaire]H5Plugin", e);
                }
                LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "H5请求的问卷调查code：" + code + ",type:" + type);
                // The callback closes over the page's own param object and mutates it. Each result
                // therefore echoes the request fields plus "resultCode". Keeping the callback
                // allows more than one result to reach the page.
                RapidSurveyCallback surveyCallback = new RapidSurveyCallback() {
                    @Override
                    public void onResult(RapidSurveyResult result) {
                        // A null result or bridge context is silently dropped.
                        if (result == null || h5BridgeContext == null) {
                            return;
                        }
                        LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "H5请求问卷[" + code + "]结果：" + result.code);
                        param.put("resultCode", result.code);
                        h5BridgeContext.sendBridgeResultWithCallbackKept(param);
                    }
                };
                // May be null when no "extParam" is sent or parsing fails. Launchers receive null
                // then.
                Map<String, String> stringMap = parseExtParam(param);
                // Type mapping: 1 gives the in-process launcher built with 1, 2 gives it built
                // with 2, 3 gives the targeted launcher, and 4 gives the in-process targeted
                // launcher. Any other value, including the default 0 or 7, gives QuestionLauncher
                // built with 0. No activity is passed in any branch.
                if (type == 1) {
                    new QuestionInProcessLauncher(1).
                            onNewQuestion(code, null, stringMap, surveyCallback);
                } else if (type == 2) {
                    new QuestionInProcessLauncher(2).
                            onNewQuestion(code, null, stringMap, surveyCallback);
                } else if (type == 3) {
                    new TargetedQuestionLauncher(0).onNewQuestion(code, null, stringMap, surveyCallback);
                } else if (type == 4) {
                    new TargetedQuestionInProcessLauncher(2).onNewQuestion(code, null, stringMap, surveyCallback);
                } else {
                    new QuestionLauncher(0).onNewQuestion(code, null, stringMap, surveyCallback);
                }
            } else if ("questionaireH5Close".equals(h5Event.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "handle jsapi [questionaireH5Close]");
                result = true;
                final JSONObject param = h5Event.getParam();
                // "active", in any letter case, closes the invitation layer. Every other value, a
                // missing type, or a null param closes the question page instead.
                if (param != null && "active".equalsIgnoreCase(param.getString("type"))) {
                    try {
                        LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "前端请求关闭邀约");
                        Activity invitationActivity = RapidSurveyHelper.getInvitationActivity();
                        // Skipped when no invitation activity is recorded or it is already
                        // finishing, so repeated close calls do nothing.
                        if (invitationActivity != null && !invitationActivity.isFinishing()) {
                            FloatLayerInflator.removeSurvey(invitationActivity);
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("[Questionnaire]H5Plugin", "关闭问卷邀约异常", e);
                    }
                } else {
                    try {
                        LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "前端请求关闭问卷");
                        Activity questionActivity = RapidSurveyHelper.getQuestionActivity();
                        // Same guard for the question page; finish is called only on a live
                        // activity.
                        if (questionActivity != null && !questionActivity.isFinishing()) {
                            questionActivity.finish();
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("[Questionnaire]H5Plugin", "关闭问卷页面异常", e);
                    }
                }
            } else if ("questionaireInProcessJSAPI".equals(h5Event.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "handle jsapi [questionaireInProcessJSAPI]");
                result = true;
                final JSONObject param = h5Event.getParam();
                if (param == null || TextUtils.isEmpty(param.getString("code"))) {
                    return result;
                }
                final String code = param.getString("code");
                // Defaults to 1 here, unlike questionaireJSAPI, so a missing or unreadable type
                // runs the in-process launcher built with 1.
                int type = 1;
                try {
                    type = param.getInteger("type");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("[Questionnaire]H5Plugin", e);
                }
                LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "H5请求流程中的问卷调查code：" + code + ",type:" + type);
                RapidSurveyCallback surveyCallback = new RapidSurveyCallback() {
                    @Override
                    public void onResult(RapidSurveyResult result) {
                        if (result == null || h5BridgeContext == null) {
                            return;
                        }
                        LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "H5请求流程中的问卷[" + code + "]结果：" + result.code);
                        param.put("resultCode", result.code);
                        h5BridgeContext.sendBridgeResultWithCallbackKept(param);
                    }
                };
                // Only type 2 selects the launcher built with 2. Every other value, such as 3 or
                // 0, falls back to 1.
                if (type == 2) {
                    new QuestionInProcessLauncher(2).onNewQuestion(code, null, parseExtParam(param), surveyCallback);
                } else {
                    new QuestionInProcessLauncher(1).onNewQuestion(code, null, parseExtParam(param), surveyCallback);
                }
            }
        }
        return result;
    }

    /**
     * Copies each key of "extParam" into a String map using getString, so {"a":1,"b":"x"} becomes
     * {a="1", b="x"}. It returns null when "extParam" is absent or not an object. Any exception is
     * logged and also yields null.
     */
    private static Map<String, String> parseExtParam(JSONObject param) {
        Map<String, String> result = null;
        try {
            JSONObject extParam = param.getJSONObject("extParam");
            LoggerFactory.getTraceLogger().info("[Questionnaire]H5Plugin", "前端传入的扩展参数：" + extParam);
            if (extParam != null) {
                result = new HashMap<String, String>();
                Set<String> strings = extParam.keySet();
                for (String key : strings) {
                    result.put(key, extParam.getString(key));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]H5Plugin", "解析业务扩展参数异常", e);
        }
        return result;
    }
}
