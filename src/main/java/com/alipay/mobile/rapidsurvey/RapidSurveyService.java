/*
 * Declares the abstract service entry points for survey requests. Every method takes a product id,
 * an activity and a RapidSurveyCallback and returns void, so no result comes back as a return
 * value. Overloads add either a String map of extra parameters or a biz type map.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

public abstract class RapidSurveyService extends ExternalService {

    public abstract void requestQuestion(String productId, Activity activity, RapidSurveyCallback callback);

    public abstract void requestQuestion(String productId, Activity activity, Map<String, String> params, RapidSurveyCallback callback);

    public abstract void requestTargetedQuestion(String productId, Activity activity,
                                                 Map<String, String> bizTypeMap, RapidSurveyCallback callback);

    public abstract void targetedQuestionWithoutInvitation(String productId,
                                                    Activity activity, Map<String, String> bizTypeMap,
                                                           RapidSurveyCallback callback);

    public abstract void questionInProcess(String productId, Activity activity,
                                           RapidSurveyCallback callback);

    public abstract void questionInProcess(String productId, Activity activity, Map<String, String> params,
                                           RapidSurveyCallback callback);

    public abstract void questionInProcessWithoutInvitation(String productId,
                                                    Activity activity, RapidSurveyCallback callback);

    public abstract void questionInProcessWithoutInvitation(String productId,
                                                            Activity activity, Map<String, String> params,
                                                            RapidSurveyCallback callback);


    /**
     * Marked deprecated, so the compiler warns at each call; it has the same product id, activity
     * and callback shape as the first requestQuestion.
     */
    @Deprecated
    public abstract void requestSurvey(String productId, Activity activity,RapidSurveyCallback callback);
}
