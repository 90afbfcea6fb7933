package com.alipay.android.phone.mobilesdk.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The experiment service, found by its interface, fetches the signed-in user's experiments when the
 * app comes to the foreground and hands a scenario its parameters; the page of the experiment then
 * logs its tracking info.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestServiceTest {

    @Test
    public void foregroundFetchesTheExperimentsAndTheScenarioGetsItsParams() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000077");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: one experiment of the scenario
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "ant.abtest.configlite.json").toPath(),
                ("{\"status_code\":\"SUCCESS\",\"identification_code\":\"c1\",\"experiment_list\":[{"
                        + "\"app_id\":\"20000001\",\"experiment_id\":\"e42\",\"start_time\":0,\"end_time\":4102444800000,"
                        + "\"scenario_id\":7,\"spm_list\":[\"a1.b2\"],\"app_name\":\"testApp\","
                        + "\"scenario_entrance\":\"entrance\",\"params\":[{\"key\":\"color\",\"value\":\"blue\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        ABTestService service = (ABTestService) context.getExtServiceByInterface(ABTestService.class.getName());
        assertNotNull(service);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"));

        List<ExperimentParam> params = null;
        for (int i = 0; i < 100 && (params == null || params.isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            params = service.getExperimentParams("testApp", "entrance");
        }
        assertNotNull(params);
        assertEquals(1, params.size());
        assertEquals("color", params.get(0).getKey());
        assertEquals("blue", params.get(0).getValue());
        // the experiment was handed out, so its page's logs carry its tracking info
        String tracker = service.getExtInfoForSpmID("a1.b2").get("darwinTracker");
        assertNotNull(tracker);
        assertTrue(tracker, tracker.contains("evid:e42"));
    }
}
