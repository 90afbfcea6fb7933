package com.alipay.android.phone.authmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.authmanager.otpinside.AuthInfoPB;
import com.alipay.android.phone.authmanager.ui.OtpInsideManageActivity;
import com.alipay.android.phone.wear.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The inside auth manager app, started by its app id (the switch config not degrading it), opens
 * the authorization list page, which lists the server's inside authorizations.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpInsideManageAppTest {

    @Test
    public void authManagerAppListsTheInsideAuthorizations() throws Exception {
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobile.security.otp.auth.infos.json").toPath(),
                ("{\"success\":true,\"switchs\":[{\"name\":\"Pay code\",\"status\":true}],\"authModel\":{\"authModels\":"
                        + "[{\"authId\":\"w1\",\"title\":\"My watch\",\"content\":\"Pays offline\"}]}}").getBytes(StandardCharsets.UTF_8));
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000305", null);
        Intent started = Await.startedActivity(OtpInsideManageActivity.class);
        assertNotNull(started);
        assertEquals(OtpInsideManageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OtpInsideManageActivity> page = Robolectric.buildActivity(OtpInsideManageActivity.class, started).setup();
        ListView list = page.get().findViewById(R.id.paymng_inside_list);
        Await.until("the inside authorizations listed", () -> list.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("My watch", ((AuthInfoPB) list.getAdapter().getItem(0)).title);
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.inside_title).getVisibility());
    }
}
