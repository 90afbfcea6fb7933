package com.alipay.mobile.deviceAuthorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.deviceAuthorization.ui.OtpInsideManageActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobilesecurity.service.OtpInsideManageAppService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device authorization service, found by its interface, opens the page of the parties the
 * user authorized, which lists the server's authorizations.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthorizationTest {

    @Test
    public void serviceOpensTheAuthorizationList() throws Exception {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobile.security.otp.auth.infos.json").toPath(),
                ("{\"success\":true,\"authModel\":{\"authModels\":[{\"authId\":\"a1\",\"title\":\"Watch\","
                        + "\"content\":\"Pays by code\"}]}}").getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000725", null);
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OtpInsideManageAppService service = context.findServiceByInterface(OtpInsideManageAppService.class.getName());
        Bundle params = new Bundle();
        params.putString("scope", "auth_pay");
        service.startApp(context.getTopApplication(), params);
        Intent started = Await.startedActivity(OtpInsideManageActivity.class);
        assertNotNull(started);
        assertEquals(OtpInsideManageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OtpInsideManageActivity> page = Robolectric.buildActivity(OtpInsideManageActivity.class, started).setup();
        ListView list = page.get().findViewById(R.id.paymng_inside_list);
        Await.until("the list shown", () -> list.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.inside_tip).getVisibility());
    }
}
