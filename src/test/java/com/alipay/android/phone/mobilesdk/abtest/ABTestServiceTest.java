package com.alipay.android.phone.mobilesdk.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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

        // Tests share one process: the LocalBroadcastManager outlives each test's framework, so the
        // event receivers of the experiment services that earlier tests started get the broadcast
        // too, and each fetches again. A fetch that read the experiments before the scenario was
        // handed out and stores its copy after would set the experiment back to not handed out, so
        // every fetch ends before the scenario asks: the receivers schedule them (main thread), the
        // scheduler hands them to the NORMAL pool.
        ShadowLooper.idleMainLooper();
        TaskScheduleService scheduler = context.findServiceByInterface(TaskScheduleService.class.getName());
        awaitEarlierTasks((ThreadPoolExecutor) scheduler.acquireScheduledExecutor());
        awaitEarlierTasks(scheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL));

        List<ExperimentParam> params = service.getExperimentParams("testApp", "entrance");
        assertNotNull(params);
        assertEquals(1, params.size());
        assertEquals("color", params.get(0).getKey());
        assertEquals("blue", params.get(0).getValue());
        // the experiment was handed out, so its page's logs carry its tracking info
        String tracker = service.getExtInfoForSpmID("a1.b2").get("darwinTracker");
        assertNotNull(tracker);
        assertTrue(tracker, tracker.contains("evid:e42"));
    }

    /** Returns once the tasks given to the pool before the call have ended: each of its threads runs one of ours. */
    private static void awaitEarlierTasks(ThreadPoolExecutor pool) throws InterruptedException {
        int threads = pool.getCorePoolSize();
        final CountDownLatch running = new CountDownLatch(threads);
        final CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            pool.execute(() -> {
                running.countDown();
                try {
                    release.await(Await.DEADLINE_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        running.await(Await.DEADLINE_MS, TimeUnit.MILLISECONDS);
        release.countDown();
    }
}
