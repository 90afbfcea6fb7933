package com.alipay.mobile.publicappdetail.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.life.view.activity.LifeDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account entry (20000047) asked for a life account's detail opens the detail page while
 * the user does not follow the account; the page shows the account the server describes and
 * offers to follow it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAppDetailAppTest {

    @Test
    public void anAccountNotFollowedOpensItsDetailPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000047");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.queryOfficialDetail.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"officialAccount\":{\"publicId\":\"2015000000000047\","
                        + "\"name\":\"Harbour Gas\",\"desc\":\"Gas bills and meter readings\","
                        + "\"publicBizType\":\"LIFE_APP\",\"isFollow\":\"0\"}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("publicId", "2015000000000047");
        params.putString("publicBizType", "LIFE_APP");
        params.putString("gotoLifeDetail", "true");
        context.startApp(null, "20000047", params);
        Intent started = Await.startedActivity(LifeDetailActivity.class);
        assertEquals(LifeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2015000000000047", started.getStringExtra("publicId"));

        final Activity page = Robolectric.buildActivity(LifeDetailActivity.class, started).setup().get();
        final TextView name = (TextView) page.findViewById(ResourceIds.Id.detail_name);
        Await.until("the account's name", () -> "Harbour Gas".equals(name.getText().toString()));
        Button follow = (Button) page.findViewById(ResourceIds.Id.add_button);
        assertEquals(page.getString(ResourceIds.StringRes2.immediately_add), follow.getText().toString());
        assertFalse(page.isFinishing());
    }
}
