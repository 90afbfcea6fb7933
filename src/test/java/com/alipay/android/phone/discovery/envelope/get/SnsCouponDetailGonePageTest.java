package com.alipay.android.phone.discovery.envelope.get;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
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
 * Opening a personal envelope that is already gone shows the server's text on the open card.
 * A class of its own: the program's process-wide singletons hold the first test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsCouponDetailGonePageTest {

    @Test
    public void openingAnEnvelopeThatIsGoneShowsTheServersText() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.crowd.query.json").toPath(),
                ("{\"success\":true,\"resultCode\":\"1000\",\"giftCrowdInfo\":{\"crowdNo\":\"c1\",\"prodCode\":\"CROWD_P_CASH\","
                        + "\"creator\":{\"userId\":\"2088000000000002\",\"userName\":\"Ann\"}}}").getBytes(StandardCharsets.UTF_8));
        // the receive answer of an envelope already gone carries no crowd info
        Files.write(new File(answers, "alipay.giftprod.biz.crowd.receive.json").toPath(),
                "{\"success\":false,\"resultCode\":\"1352\",\"resultView\":\"All taken\"}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "personalPre");
        params.putString("crowdNo", "c1");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(SnsCouponDetailActivity.class);

        ActivityController<SnsCouponDetailActivity> page = Robolectric.buildActivity(SnsCouponDetailActivity.class, started).setup();
        Await.value("the coupon", () -> page.get().findViewById(R.id.coupon));
        page.get().findViewById(R.id.action_chai).performClick();
        Await.until("the gone text", () -> "All taken".equals(
                ((TextView) page.get().findViewById(R.id.sns_coupon_detail_desc)).getText().toString()));
        assertFalse(page.get().isFinishing());
    }
}
