package com.alipay.mobile.redenvelope.proguard.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import com.alipay.android.phone.discovery.envelope.received.ReceivedDetailActivity;

/**
 * The envelope app started with the group receive detail target, for a crowd with a template,
 * shows the received detail as the template page: the template detail over the receive list.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTemplatePageTest {

    @Test
    public void templatedCrowdShowsTheTemplateDetail() throws Exception {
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
                ("{\"success\":true,\"resultCode\":\"1000\",\"giftCrowdInfo\":{\"crowdNo\":\"c1\",\"prodCode\":\"CROWD_RANDOM_CASH\","
                        + "\"giftHbTemplateViewInfo\":{\"hbTemplateId\":\"t1\"}},"
                        + "\"giftCrowdFlowInfo\":{\"receiveAmount\":\"1.20\",\"receiver\":{\"userName\":\"Me\"}},"
                        + "\"giftCrowdFlowInfoList\":[{\"receiveAmount\":\"1.20\",\"receiver\":{\"userName\":\"Ann\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "groupReceiveDetail");
        params.putString("crowdNo", "c1");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(ReceivedDetailActivity.class);
        assertEquals(ReceivedDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ReceivedDetailActivity> page = Robolectric.buildActivity(ReceivedDetailActivity.class, started).setup();
        View head = Await.value("the template head", () -> page.get().findViewById(R.id.coupon_template_info));
        assertNotNull(head);
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().findViewById(R.id.second_fragment_container));
        assertEquals("Envelope no. c1", ((TextView) page.get().findViewById(R.id.crowd_no)).getText().toString());
    }

    /**
     * A detail answer with no result code, for a page opened with its gender text (as the open
     * page passes it): the template detail takes the answer as unusable, but it still sets up its
     * view, so the blank over the page goes and the receive list shows.
     */
    @Test
    public void unreadableDetailStillShowsTheReceiveList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.crowd.query.json").toPath(),
                ("{\"success\":true,\"giftCrowdInfo\":{\"crowdNo\":\"c1\",\"prodCode\":\"CROWD_RANDOM_CASH\","
                        + "\"giftHbTemplateViewInfo\":{\"hbTemplateId\":\"t1\"}},"
                        + "\"giftCrowdFlowInfo\":{\"receiveAmount\":\"1.20\",\"receiver\":{\"userName\":\"Me\"}},"
                        + "\"giftCrowdFlowInfoList\":[{\"receiveAmount\":\"1.20\",\"receiver\":{\"userName\":\"Ann\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "groupReceiveDetail");
        params.putString("crowdNo", "c1");
        params.putString("key_detail_gender_disc", "For the women only");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(ReceivedDetailActivity.class);

        ActivityController<ReceivedDetailActivity> page = Robolectric.buildActivity(ReceivedDetailActivity.class, started).setup();
        Await.until("the receive list", () -> {
            View list = page.get().findViewById(R.id.second_fragment_container);
            return list != null && list.isShown();
        });
        assertEquals(View.GONE, page.get().findViewById(R.id.blank_shader).getVisibility());
        assertFalse(page.get().isFinishing());
    }
}
