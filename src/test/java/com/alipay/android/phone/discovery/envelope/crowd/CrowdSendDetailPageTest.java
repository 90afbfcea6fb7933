package com.alipay.android.phone.discovery.envelope.crowd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The envelope app started with the group send detail target routes to the crowd host page, which
 * queries the crowd's receive flow and shows it in the send detail list.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdSendDetailPageTest {

    @Test
    public void groupSendDetailShowsTheReceiveFlow() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.crowd.queryFlow.json").toPath(),
                ("{\"success\":true,\"resultCode\":\"1000\",\"giftCrowdInfo\":{\"crowdNo\":\"c1\",\"prodCode\":\"CROWD_G_CASH\"},"
                        + "\"giftCrowdFlowInfoList\":[{\"receiveAmount\":\"1.20\",\"receiver\":{\"userName\":\"Ann\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "groupSendDetail");
        params.putString("crowdNo", "c1");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(CrowdHostActivity.class);
        assertEquals(CrowdHostActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CrowdHostActivity> page = Robolectric.buildActivity(CrowdHostActivity.class, started).setup();
        ListView list = Await.value("the list with its adapter", () -> {
            ListView shown = page.get().findViewById(R.id.list);
            return shown != null && shown.getAdapter() != null ? shown : null;
        });
        assertNotNull(list);
        assertFalse(page.get().isFinishing());
        assertEquals(1, list.getAdapter().getCount());
    }
}
