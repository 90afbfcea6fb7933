package com.alipay.mobile.rapidsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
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
}
