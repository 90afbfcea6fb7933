package com.alipay.mobile.rapidsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessFloatActivity;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The survey service, looked up by its interface, asks a survey by its code: the questionnaire the
 * config switches on holds the question, the user is invited on the caller's page and, accepting,
 * gets the question's page in the H5 container.
 */
@RunWith(RobolectricTestRunner.class)
public class RapidSurveyServiceTest {

    @Test
    public void requestQuestionInvitesAndOpensTheQuestionPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        Map<String, String> configs = new HashMap<>();
        configs.put("questionnaire_total_switch", "{\"open\":\"YES\",\"index\":[\"q1\"]}");
        configs.put("q1", "{\"type\":1,\"title\":\"Tell us about paying\",\"url\":\"https://survey.example/q1\"}");
        config.saveConfigs(configs);
        // the questionnaire is one for the process: another test's one is not this config's
        Questionnaire.newInstance();

        RapidSurveyService service = context.findServiceByInterface(RapidSurveyService.class.getName());
        assertNotNull(service);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        service.requestQuestion("q1", page, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                results.add(result.code);
            }
        });
        ShadowLooper.idleMainLooper();

        // invited: the invitation shows the question's title
        assertEquals(RapidSurveyResult.RET_OK, (int) results.get(0));
        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tell us about paying", Shadows.shadowOf(invitation).getMessage().toString());

        Thread.sleep(600);
        invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RapidSurveyResult.RET_USER_ACCEPT, (int) results.get(results.size() - 1));
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);

        // a code the questionnaire does not hold is answered at once
        service.requestQuestion("q2", page, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                results.add(result.code);
            }
        });
        assertEquals(RapidSurveyResult.RET_QUESTION_NOT_EXIST, (int) results.get(results.size() - 1));
    }

    @Test
    public void targetedQuestionOpensItsPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        Map<String, String> configs = new HashMap<>();
        configs.put("questionnaire_total_switch", "{\"open\":\"YES\",\"index\":[\"t1\"]}");
        configs.put("t1", "{\"type\":10001,\"title\":\"How was your order?\",\"subTitle\":\"Two questions\","
                + "\"mainBtnText\":\"Answer\",\"url\":\"https://survey.example/t1\"}");
        config.saveConfigs(configs);
        Questionnaire.newInstance();

        RapidSurveyService service = context.findServiceByInterface(RapidSurveyService.class.getName());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        service.requestTargetedQuestion("t1", page, null, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                results.add(result.code);
            }
        });
        ShadowLooper.idleMainLooper();

        // invited with the question's sub-title and button
        assertEquals(RapidSurveyResult.RET_OK, (int) results.get(0));
        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Two questions", Shadows.shadowOf(invitation).getMessage().toString());
        Thread.sleep(600);
        invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RapidSurveyResult.RET_USER_ACCEPT, (int) results.get(results.size() - 1));

        // the targeted question's page opens with its url in the H5 view
        Intent started = Await.startedActivity(TargetedQuestionActivity.class);
        assertNotNull(started);
        assertEquals(TargetedQuestionActivity.class.getName(), started.getComponent().getClassName());
        TargetedQuestionActivity question = Robolectric.buildActivity(TargetedQuestionActivity.class, started).setup().get();
        assertFalse(question.isFinishing());
        ViewGroup webViewContainer = question.findViewById(R.id.webview_container);
        assertEquals(1, webViewContainer.getChildCount());
    }

    @Test
    public void inProcessInvitationReopenedWithoutItsLauncherCloses() throws Exception {
        // the invitation page comes back (the process was restarted) after its launcher is gone
        RapidSurveyHelper.updateQuestionLauncher(null);
        RapidSurveyHelper.updateQuestionCallback(null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(page, QuestionInProcessFloatActivity.class);
        intent.putExtra("questionId", "q1");
        intent.putExtra("type", 1);

        QuestionInProcessFloatActivity invitation = Robolectric.buildActivity(QuestionInProcessFloatActivity.class, intent).setup().get();
        assertTrue(invitation.isFinishing());
    }
}
