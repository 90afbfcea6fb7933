/*
 * Launcher variant that skips the invitation step. launchWithoutInvitation stores the question and
 * goes straight to onUserAccept, so the survey page opens directly.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.QuestionInfo;

public class TargetedQuestionInProcessLauncher extends TargetedQuestionLauncher {

    public TargetedQuestionInProcessLauncher(int invitationType) {
        super(invitationType);
    }

    @Override
    protected final void launchWithoutInvitation(QuestionInfo quesInfo, Activity act, RapidSurveyCallback callback) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedInProcessLauncher", "无邀约的精准运营，直接起页面");
        // The cast requires a TargetedQuestionInfo; any other QuestionInfo type throws
        // ClassCastException here.
        questionInfo = (TargetedQuestionInfo) quesInfo;
        onUserAccept(act, quesInfo, callback);
    }

}
