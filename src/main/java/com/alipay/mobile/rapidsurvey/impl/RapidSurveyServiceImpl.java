/*
 * Implements the rapid survey service by logging each request and handing it to a newly built
 * launcher, so no launcher state is kept between calls. The integer given to each launcher's
 * constructor is fixed per entry point. Plain and targeted requests use 0, in-process requests use
 * 1, and requests without invitation use 2. onCreate forces the Questionnaire singleton to exist
 * and registers a local broadcast receiver for login events. When that receiver sees an account
 * switch, it rebuilds Questionnaire through newInstance so later requests start from fresh state.
 */
package com.alipay.mobile.rapidsurvey.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyService;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessLauncher;
import com.alipay.mobile.rapidsurvey.question.QuestionLauncher;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionInProcessLauncher;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionLauncher;

import java.util.Map;

public class RapidSurveyServiceImpl extends RapidSurveyService {

    @Override
    protected void onCreate(Bundle bundle) {
        // The returned instance is discarded. The call only forces creation before any survey
        // request arrives.
        Questionnaire.getInstance(); // 触发初始化
        // Registered with LocalBroadcastManager on the application context, so only in-process
        // broadcasts with this exact action reach loginReceiver.
        LocalBroadcastManager.getInstance(getMicroApplicationContext().getApplicationContext()).registerReceiver(loginReceiver, new IntentFilter("com.alipay.security.login"));
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public void questionInProcess(String surveyCode, Activity activity, RapidSurveyCallback surveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "流程中的快速问卷调查:" + surveyCode + "," + activity + "," + surveyCallback);
        // A new in-process launcher built with 1 is created for every call. This overload passes
        // no extParam.
        new QuestionInProcessLauncher(1).onNewQuestion(surveyCode, activity, surveyCallback);
    }

    @Override
    public void questionInProcessWithoutInvitation(String surveyCode, Activity activity, RapidSurveyCallback surveyCallback) {
        // Forwards with a null extParam so both overloads share the same logging and the launcher
        // built with 2.
        questionInProcessWithoutInvitation(surveyCode, activity, null, surveyCallback);
    }

    @Override
    public void questionInProcess(String surveyCode, Activity activity, Map<String, String> extParam, RapidSurveyCallback rapidSurveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "流程中的快速问卷调查:" + surveyCode + "," + activity + "," + rapidSurveyCallback
                + "," + extParam);
        new QuestionInProcessLauncher(1).onNewQuestion(surveyCode, activity, extParam, rapidSurveyCallback);
    }

    @Override
    public void questionInProcessWithoutInvitation(String surveyCode, Activity activity, Map<String, String> extParam, RapidSurveyCallback rapidSurveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "无邀约的流程中的快速问卷调查:" + surveyCode + ","
                + activity + "," + rapidSurveyCallback + "," + extParam);
        // Uses 2 rather than the 1 used by questionInProcess; that value is the only difference
        // between the two paths.
        new QuestionInProcessLauncher(2).onNewQuestion(surveyCode, activity, extParam, rapidSurveyCallback);
    }

    @Override
    public void requestSurvey(String surveyCode, Activity activity, RapidSurveyCallback surveyCallback) {
        // Pure alias for the three-argument requestQuestion.
        requestQuestion(surveyCode, activity, surveyCallback);
    }

    @Override
    public void requestQuestion(String surveyCode, Activity activity, RapidSurveyCallback surveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "请求快速问卷调查:" + surveyCode + "," + activity + "," + surveyCallback);
        // Plain requests use QuestionLauncher built with 0, not the in-process launcher.
        new QuestionLauncher(0).onNewQuestion(surveyCode, activity, surveyCallback);
    }

    @Override
    public void requestQuestion(String surveyCode, Activity activity, Map<String, String> extParam, RapidSurveyCallback surveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "请求快速问卷调查:" + surveyCode + "," + activity + "," + surveyCallback
                + "," + extParam);
        new QuestionLauncher(0).onNewQuestion(surveyCode, activity, extParam, surveyCallback);
    }

    @Override
    public void requestTargetedQuestion(String surveyCode, Activity activity, Map<String, String> extParam,
                                        RapidSurveyCallback surveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "请求流程中的精准运营问卷:" + surveyCode + "," + activity + "," + surveyCallback + "," + extParam);
        // Targeted requests go to TargetedQuestionLauncher built with 0. The without-invitation
        // variant below uses a different launcher class.
        new TargetedQuestionLauncher(0).onNewQuestion(surveyCode, activity, extParam, surveyCallback);
    }

    @Override
    public void targetedQuestionWithoutInvitation(String surveyCode, Activity activity, Map<String, String> extParam,
                                                  RapidSurveyCallback surveyCallback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "请求精准运营问卷:" + surveyCode + "," + activity + "," + surveyCallback
                + "," + extParam);
        // Unlike requestTargetedQuestion, this uses the in-process targeted launcher built with 2.
        new TargetedQuestionInProcessLauncher(2).onNewQuestion(surveyCode, activity, extParam, surveyCallback);
    }

    /**
     * Field initialised before onCreate runs, so the receiver object exists when registerReceiver
     * is called.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three checks must pass. A login broadcast without the "switchaccount" extra
            // defaults to false and is ignored, so only account switches reset the survey state.
            if (null != intent && "com.alipay.security.login".equals(intent.getAction()) && intent.getBooleanExtra("switchaccount", false)) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]RapidSurveyServiceImpl", "切换账号，重新初始化问卷调查");
                // Replaces the singleton so data held for the previous account is not reused.
                Questionnaire.newInstance();
            }
        }
    };
}
