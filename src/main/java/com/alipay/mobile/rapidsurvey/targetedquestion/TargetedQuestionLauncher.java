package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestionInfo;
import com.alipay.mobile.rapidsurvey.question.QuestionInfo;
import com.alipay.mobile.rapidsurvey.question.QuestionLauncher;

/**
 * 精准运营问卷启动器：邀约（invitationType 0、1）后或直接（2）打开精准运营的H5承载窗口
 * （TargetedQuestionActivity）。
 */
public class TargetedQuestionLauncher extends QuestionLauncher {

    private static final String TAG = "[Questionnaire]TargetedLauncher";

    protected TargetedQuestionInfo questionInfo;

    public TargetedQuestionLauncher(int invitationType) {
        super(invitationType);
    }

    @Override
    protected void launchInvitation(final QuestionInfo info, final Activity activity,
                                    final RapidSurveyCallback callback) {
        if (!(info instanceof TargetedQuestionInfo)) {
            callback(callback, info.questionId, RapidSurveyResult.RET_QUESTION_NOT_EXIST);
            return;
        }
        questionInfo = (TargetedQuestionInfo) info;
        if (launcherType == 2) {
            launchWithoutInvitation(info, activity, callback);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String button = TextUtils.isEmpty(questionInfo.mainBtnText)
                        ? activity.getString(android.R.string.ok) : questionInfo.mainBtnText;
                new AlertDialog.Builder(activity)
                        .setTitle(info.title)
                        .setMessage(questionInfo.subTitle)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onUserAccept(activity, info, callback);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                questionInfo.userCloseCount++;
                                info.onClose();
                                callback(callback, info.questionId, RapidSurveyResult.RET_USER_CANCEL);
                            }
                        })
                        .show();
                info.onImpresion();
                callback(callback, info.questionId, RapidSurveyResult.RET_OK);
            }
        });
    }

    /**
     * Without an invitation the window opens at once.
     */
    protected void launchWithoutInvitation(QuestionInfo quesInfo, Activity act, RapidSurveyCallback callback) {
        LoggerFactory.getTraceLogger().info(TAG, "无邀约的精准运营，直接起页面");
        onUserAccept(act, quesInfo, callback);
    }

    /**
     * Opens the targeted question's window in the top running app; the window takes the callback
     * from the helper.
     */
    @Override
    public void onUserAccept(Activity activity, QuestionInfo info, RapidSurveyCallback callback) {
        if (info == null) {
            return;
        }
        info.onAnswer();
        RapidSurveyHelper.updateQuestionCallback(callback);
        String url = SurveyUtil.addExternalQuerys(info.url, extParam);
        MicroApplicationContext maContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(activity != null ? activity : maContext.getApplicationContext(),
                TargetedQuestionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", info.type);
        intent.putExtra("questionId", info.questionId);
        if (info instanceof PageQuestionInfo && ((PageQuestionInfo) info).mTargetPage != null) {
            intent.putExtra("targetpage", ((PageQuestionInfo) info).mTargetPage.value);
        }
        intent.putExtra("trigger", info.launchMode);
        maContext.startActivity(maContext.findTopRunningApp(), intent);
        callback(callback, info.questionId, RapidSurveyResult.RET_USER_ACCEPT);
    }
}
