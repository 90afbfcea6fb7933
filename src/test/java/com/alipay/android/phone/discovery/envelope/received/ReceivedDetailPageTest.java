package com.alipay.android.phone.discovery.envelope.received;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * The envelope app started with the group receive detail target routes to the received detail
 * page, which queries the crowd and shows its receive flow in the detail list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedDetailPageTest {

    @Test
    public void groupReceiveDetailShowsTheCrowdsReceivers() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.crowd.query.json").toPath(),
                ("{\"success\":true,\"resultCode\":\"1000\",\"giftCrowdInfo\":{\"crowdNo\":\"c1\",\"prodCode\":\"CROWD_RANDOM_CASH\"},"
                        + "\"giftCrowdFlowInfoList\":[{\"receiveAmount\":\"1.20\",\"best\":true,"
                        + "\"receiver\":{\"userName\":\"Ann\",\"realFriend\":true}}]}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "groupReceiveDetail");
        params.putString("crowdNo", "c1");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(ReceivedDetailActivity.class);
        assertEquals(ReceivedDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ReceivedDetailActivity> page = Robolectric.buildActivity(ReceivedDetailActivity.class, started).setup();
        ListView list = Await.value("the list", () -> page.get().findViewById(R.id.list));
        assertNotNull(list);
        assertFalse(page.get().isFinishing());
        assertEquals(View.GONE, page.get().findViewById(R.id.blank_shader).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView amount = row.findViewById(R.id.right_first_tv);
        assertTrue(amount.getText().toString().startsWith("1.20"));
    }
}
