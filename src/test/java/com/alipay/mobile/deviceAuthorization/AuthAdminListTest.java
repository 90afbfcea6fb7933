package com.alipay.mobile.deviceAuthorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.deviceAuthorization.ui.AuthAdminActivity;
import com.alipay.mobile.deviceAuthorization.ui.AuthDetailsInfoActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobilesecurity.core.model.auth.AuthInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The authorization list page, opened in the running auth manager app, lists the server's
 * authorizations; a row opens that authorization's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthAdminListTest {

    @Test
    public void listShowsTheAuthorizationsAndOpensADetail() throws Exception {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobile.security.account.auth.list.json").toPath(),
                ("{\"success\":true,\"hasNext\":false,\"currentPageNum\":1,\"authModels\":[{\"authId\":\"a1\","
                        + "\"authType\":\"t\",\"title\":\"Shop\",\"content\":\"Reads your name\"}]}").getBytes(StandardCharsets.UTF_8));
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000305", null);
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        AuthAdminActivity page = Robolectric.buildActivity(AuthAdminActivity.class).setup().get();
        ListView list = page.findViewById(R.id.auth_info_list);
        Await.until("the auth tips shown", () -> page.findViewById(R.id.auth_info_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.auth_info_tips).getVisibility());
        assertEquals("Shop", ((AuthInfo) list.getAdapter().getItem(1)).title);

        list.performItemClick(null, 1, 1);
        Intent started = Await.startedActivity(AuthDetailsInfoActivity_.class);
        assertNotNull(started);
        assertEquals(AuthDetailsInfoActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("AUTH_ID"));
    }
}
