/*
 * Shows the in-process invitation overlay, where the user either starts the survey or dismisses
 * it. onCreate takes the launcher and callback that QuestionInProcessLauncher stored in
 * RapidSurveyHelper, clears them, finds the QuestionInfo by id or by target page, and reports a
 * result code to the launcher at each outcome. Start hands off to launcher.onUserAccept; Cancel
 * and Back both go through closeByUser, which marks the survey as closed.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.rapidsurvey.R;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

/**
 * 流程中问卷邀约浮层界面，用户可选择开始答卷或关闭。
 */
public class QuestionInProcessFloatActivity extends BaseActivity {

    RapidSurveyCallback callback;

    QuestionLauncher launcher;

    QuestionInfo questionInfo;

    private String questionId;

    private String targetPage;

    private int type;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递过来的参数
        callback = RapidSurveyHelper.getQuestionCallback();
        launcher = RapidSurveyHelper.getQuestionLauncher();
        // The stored launcher and callback are cleared right after reading, so a later overlay
        // cannot pick up stale ones.
        RapidSurveyHelper.updateQuestionCallback(null);
        RapidSurveyHelper.updateQuestionLauncher(null);
        // With no launcher there is nowhere to report, so the overlay closes without any callback.
        if (launcher == null) {
            finish();
            return;
        }

        try {
            questionId = getIntent().getStringExtra("questionId");
            type = getIntent().getIntExtra("type", 1);
            targetPage = getIntent().getStringExtra("targetpage");

            // Types 1 and 10001, and a missing extra (which defaults to 1), are looked up by id
            // alone. Every other type is looked up by target page and id; targetpage is null when
            // the launcher did not set it.
            if (type == 1 || type == 10001) {
                questionInfo = Questionnaire.getInstance().getQuestion(questionId);
            } else {
                questionInfo = Questionnaire.getInstance().getAutoQuestionInfo(targetPage, questionId);
            }

            LoggerFactory.getTraceLogger().info("[Questionnaire]InProcessFloatActivity",
                "questionId：" + questionId + ", mQuestionInfo:" + questionInfo);
            // An empty id or an unknown question reports -2, and an exception reports -5. In both
            // cases no view is built and no impression is counted.
            if (TextUtils.isEmpty(questionId) || questionInfo == null) {
                launcher.callback(callback, questionId, -2);
                finish();
                return;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]InProcessFloatActivity", "展示流程中问卷浮层异常！", e);
            launcher.callback(callback, questionId, -5);
            finish();
            return;
        }

        setContentView(R.layout.question_in_process_floatlayer);

        // An empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(questionInfo.title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(questionInfo.title);
        }

        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher.onUserAccept(QuestionInProcessFloatActivity.this, questionInfo, callback);
                finish();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeByUser();
            }
        });

        // From Lollipop on, the status bar is drawn transparent over the overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The impression is counted and 101 reported only after the overlay is fully set up.
        questionInfo.onImpresion();
        launcher.callback(callback, questionId, 101);
        SurveyUtil.logBehavor("UC-QTN-180101-02", "inviteshow", questionId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Back is consumed and counted as a user close, not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeByUser();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * onClose raises the operation count, which makes the base available() false afterwards
     * outside debug mode; code 105 is then reported.
     */
    final void closeByUser() {
        questionInfo.onClose();
        launcher.callback(callback, questionId, 105);
        SurveyUtil.logBehavor("UC-QTN-180101-03", "inviteclose", questionId);
        finish();
    }

}
