package com.alipay.mobile.verifyidentity.alipay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.module.shield.ui.ShieldActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A verification started by its verify id: the identity core (its answers as local data of the
 * RPC stand-in) names the privacy questions step, the questions page shows the question, the
 * user's answer passes the core's check, and the caller's listener hears 1000.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyByVerifyIdTest {

    private static void answer(File answers, JSONObject response) throws Exception {
        Files.write(new File(answers, "com.alipay.mobile.verifyidentity.rpc.biz.MICRpcFacade.dispatch.json").toPath(),
                response.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void answeredQuestionsPassTheVerification() throws Exception {
        JSONObject option = new JSONObject();
        option.put("value", "hz");
        option.put("displayText", "Hangzhou");
        JSONObject other = new JSONObject();
        other.put("value", "sh");
        other.put("displayText", "Shanghai");
        JSONObject question = new JSONObject();
        question.put("questionId", "q1");
        question.put("displayType", "text");
        question.put("text", "Where did you open the account?");
        question.put("correctNum", 1);
        JSONArray options = new JSONArray();
        options.add(option);
        options.add(other);
        question.put("options", options);
        JSONObject questions = new JSONObject();
        questions.put("token", "st_131");
        JSONArray views = new JSONArray();
        views.add(question);
        questions.put("privacyQuestionQueryView", views);
        JSONObject moduleData = new JSONObject();
        moduleData.put("HAS_OTHERS", false);
        moduleData.put("data", questions.toJSONString());
        JSONObject step = new JSONObject();
        step.put("token", "tk_131");
        step.put("nextStep", "PRIVACY_SHIELD");
        step.put("data", moduleData.toJSONString());
        JSONObject first = new JSONObject();
        first.put("success", true);
        first.put("data", step.toJSONString());
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        answer(answers, first);

        VerifyIdentityService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(VerifyIdentityService.class.getName());
        AtomicReference<VerifyIdentityResult> result = new AtomicReference<>();
        service.startVerifyByVerifyId("vid_131", null, "test", null,
                (verifyId, token, bizName, r) -> result.set(r));

        Intent started = Await.startedActivity(ShieldActivity.class);
        assertEquals(ShieldActivity.class.getName(), started.getComponent().getClassName());
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, started).setup().get();
        Fragment fragment = Await.value("the questions", () -> shield.getSupportFragmentManager().findFragmentByTag("mShieldFragment"));
        View view = fragment.getView();
        assertEquals("Where did you open the account?", ((TextView) view.findViewById(R.id.question_text)).getText().toString());

        // the core's check of the answer: passed
        JSONObject passed = new JSONObject();
        passed.put("success", true);
        passed.put("verifySuccess", true);
        answer(answers, passed);
        GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        view.findViewById(R.id.nextStep).performClick();

        assertEquals("1000", Await.value("the verification's end", result::get).getCode());
        assertTrue(shield.isFinishing());
    }
}
