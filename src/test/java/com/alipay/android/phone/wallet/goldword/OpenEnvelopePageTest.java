package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.goldword.open.view.OpenEnvelopeActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gold word app with target "open" opens a friend's envelope: the page asks the server whether
 * the crowd can be received and shows the sender's name with the open button.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenEnvelopePageTest {

    @Test
    public void aFriendsEnvelopeShowsTheOpenButton() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer for a friend's crowd, as local data of the RPC stand-in
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.word.crowd.preReceive.json").toPath(),
                ("{\"success\":true,\"status\":\"CAN_RECEIVE\",\"prodCode\":\"CROWD_GOLD\",\"giftInstanceModel\":"
                        + "{\"crowdNo\":\"20170101000002\",\"creatorId\":\"2088000000000002\",\"userPortraitUrl\":\"\","
                        + "\"nickName\":\"Alice\",\"wordDetail\":{\"word\":\"F\",\"unicode\":\"0x0046\",\"goldValue\":100,"
                        + "\"amount\":\"2.80\"}}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "open");
        params.putString("crowdNo", "20170101000002");
        context.startApp(null, GoldWordApp.APP_ID, params);
        Intent started = Await.startedActivity(OpenEnvelopeActivity.class);
        assertEquals(OpenEnvelopeActivity.class.getName(), started.getComponent().getClassName());

        OpenEnvelopeActivity page = Robolectric.buildActivity(OpenEnvelopeActivity.class, started).setup().get();
        TextView sender = page.findViewById(R.id.tv_creator_name);
        Await.until("the sender's name", () -> "Alice".equals(sender.getText().toString()));
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_btn_open).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_coupon_card).getVisibility());
    }
}
