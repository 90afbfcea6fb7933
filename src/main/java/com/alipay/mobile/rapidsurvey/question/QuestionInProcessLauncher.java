/*
 * Starts a survey invitation inside the app's own process. A launcherType of 2 skips the
 * invitation and opens the survey through onUserAccept. Any other type stores this launcher and
 * the callback in RapidSurveyHelper, then starts QuestionInProcessFloatActivity in the top running
 * micro-app with the question id, type and, for page-back questions, the target page.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestionInfo;

/**
 * 在当前进程内展示问卷邀约浮层的启动器
 */
public class QuestionInProcessLauncher extends QuestionLauncher {

    public QuestionInProcessLauncher(int type) {
        super(type);
    }

    @Override
    protected final void launchInvitation(final QuestionInfo info, final Activity activity, final RapidSurveyCallback callback) {
        if (launcherType == 2) {
            // 无邀约流程拦截问卷，直接打开问卷
            LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionLauncher", "无邀约流程拦截问卷，直接打开问卷");
            onUserAccept(activity, info, callback);
        } else {
            // 在当前顶层应用中打开邀约浮层
            RapidSurveyHelper.updateQuestionLauncher(this);
            RapidSurveyHelper.updateQuestionCallback(callback);
            MicroApplicationContext maContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            Intent intent = new Intent(activity, QuestionInProcessFloatActivity.class);
            intent.putExtra("questionId", info.questionId);
            intent.putExtra("type", info.type);
            // Only page-back questions send targetpage; the overlay needs it to look up
            // non-default types by page.
            if (info instanceof PageBackQuestionInfo) {
                intent.putExtra("targetpage", ((PageBackQuestionInfo) info).mTargetPage.value);
            }
            maContext.startActivity(maContext.findTopRunningApp(), intent);
        }
    }

    @Override
    protected final boolean isOutOfProcess() {
        return false;
    }
}
