package com.alipay.securityassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.securityassistant.common.service.FlowAuthorizationService;
import com.alipay.securityassistant.common.service.facade.flow.OnResultCallback;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flow authorization service, found by its interface, asks the server and gives the caller the page to open. */
@RunWith(RobolectricTestRunner.class)
public class FlowAuthorizationServiceTest {

    @Test
    public void serviceGivesTheServersAuthorization() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.security.assistant.authorize.json").toPath(),
                "{\"success\":true,\"url\":\"https://report.example/page\"}".getBytes(StandardCharsets.UTF_8));

        FlowAuthorizationService service = context.findServiceByInterface(FlowAuthorizationService.class.getName());
        assertNotNull(service);
        final FlowAuthResultPB[] got = new FlowAuthResultPB[1];
        service.request("chat", "report", FlowAuthorizationService.SCENE_CODE_REPORT, null,
                FlowAuthorizationService.DEFAULT_EXPIRE_TIME, new HashMap<String, String>(), new OnResultCallback() {
                    @Override
                    public void onResult(FlowAuthResultPB result) {
                        got[0] = result;
                    }

                    @Override
                    public void onException(RpcException exception) {
                    }
                });
        Await.until("the authorization answer", () -> got[0] != null);
        assertNotNull(got[0]);
        assertTrue(got[0].success);
        assertEquals("https://report.example/page", got[0].url);
    }
}
