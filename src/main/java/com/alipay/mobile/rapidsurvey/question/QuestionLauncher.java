package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

import java.util.Map;

/**
 * Starts a survey: checks that surveys are switched on and that the question exists and may be
 * shown, invites the user and opens the question page when the user accepts. Every outcome goes
 * to the caller's callback as a RapidSurveyResult code (101 invitation shown, 102 accepted, 105
 * cancelled, -1 switched off, -2 no such question, -3 may not be shown, -5 failure).
 * Subclasses show the invitation their own way.
 */
public class QuestionLauncher {

    private static final String TAG = "[Questionnaire]QuestionLauncher";

    /**
     * 0 the plain launcher; the in-process launchers use 1 (with an invitation) and 2 (without).
     */
    protected int launcherType;

    /**
     * The caller's extra query parameters, added to the question page's url.
     */
    protected Map<String, String> extParam;

    public QuestionLauncher(int type) {
        this.launcherType = type;
    }

    public void onNewQuestion(String code, Activity activity, RapidSurveyCallback callback) {
        onNewQuestion(code, activity, null, callback);
    }

    public void onNewQuestion(String code, Activity activity, Map<String, String> extParam,
                              RapidSurveyCallback callback) {
        LoggerFactory.getTraceLogger().info(TAG, "onNewQuestion:" + code + ", type:" + launcherType);
        try {
            Questionnaire questionnaire = Questionnaire.getInstance();
            if (!questionnaire.isOpen()) {
                callback(callback, code, RapidSurveyResult.RET_SWITCH_CLOSE);
                return;
            }
            QuestionInfo info = TextUtils.isEmpty(code) ? null : questionnaire.getQuestion(code);
            if (info == null) {
                callback(callback, code, RapidSurveyResult.RET_QUESTION_NOT_EXIST);
                return;
            }
            tryRequestQuestion(info, activity, extParam, callback);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onNewQuestion", e);
            callback(callback, code, RapidSurveyResult.RET_EXCEPTION);
        }
    }

    /**
     * Invites the user to the given question if it may be shown now, on the given activity or,
     * without one, on the top one.
     */
    public void tryRequestQuestion(QuestionInfo info, Activity activity, Map<String, String> extParam,
                                   RapidSurveyCallback callback) {
        String questionId = info == null ? null : info.questionId;
        try {
            if (info == null) {
                callback(callback, null, RapidSurveyResult.RET_QUESTION_NOT_EXIST);
                return;
            }
            if (!info.available()) {
                LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]不可展示");
                callback(callback, questionId, RapidSurveyResult.RET_CAN_NOT_SHOW);
                return;
            }
            Activity target = activity != null ? activity : SurveyUtil.getTopActivity();
            if (target == null || target.isFinishing()) {
                callback(callback, questionId, RapidSurveyResult.RET_CAN_NOT_SHOW);
                return;
            }
            this.extParam = extParam;
            launchInvitation(info, target, callback);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "tryRequestQuestion", e);
            callback(callback, questionId, RapidSurveyResult.RET_EXCEPTION);
        }
    }

    /**
     * Asks the user on the activity whether to answer the question.
     */
    protected void launchInvitation(final QuestionInfo info, final Activity activity,
                                    final RapidSurveyCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(info.title)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onUserAccept(activity, info, callback);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                info.onClose();
                                callback(callback, info.questionId, RapidSurveyResult.RET_USER_CANCEL);
                                SurveyUtil.logBehavor("UC-QTN-180101-03", "inviteclose", info.questionId);
                            }
                        })
                        .show();
                info.onImpresion();
                callback(callback, info.questionId, RapidSurveyResult.RET_OK);
                SurveyUtil.logBehavor("UC-QTN-180101-02", "inviteshow", info.questionId);
            }
        });
    }

    /**
     * The user takes the survey: the question counts as answered and its page opens.
     */
    public void onUserAccept(Activity activity, QuestionInfo info, RapidSurveyCallback callback) {
        if (info == null) {
            return;
        }
        String url = SurveyUtil.addExternalQuerys(info.url, extParam);
        url = SurveyUtil.addDeviceInfo(url, info.questionId, info.type, String.valueOf(launcherType));
        LoggerFactory.getTraceLogger().info(TAG, "打开问卷[" + info.questionId + "]:" + url
                + ", outOfProcess:" + isOutOfProcess());
        info.onAnswer();
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        if (h5Service != null && !TextUtils.isEmpty(url)) {
            Bundle params = new Bundle();
            params.putString("url", url);
            H5Bundle h5Bundle = new H5Bundle();
            h5Bundle.setParams(params);
            h5Service.startPage(null, h5Bundle);
        }
        callback(callback, info.questionId, RapidSurveyResult.RET_USER_ACCEPT);
    }

    /**
     * Whether the launcher works outside the screens of the process that asked; the plain launcher
     * answers true, the in-process launchers false. Only logged here.
     */
    protected boolean isOutOfProcess() {
        return true;
    }

    public void callback(RapidSurveyCallback callback, String questionId, int code) {
        LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]结果:" + code);
        if (callback == null) {
            return;
        }
        RapidSurveyResult result = new RapidSurveyResult(questionId);
        result.code = code;
        callback.onResult(result);
    }
}
