package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.goldword.detail.view.DetailActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail page of a crowd lists who received it; tapping the avatar of a receiver whose row
 * the server sent without a login id leaves the user on the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailReceiverAvatarTest {

    @Test
    public void tappingTheAvatarOfAReceiverWithoutLoginIdKeepsTheDetailPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // a crowd the user sent and someone received, whose row carries no login id
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.word.crowd.queryCrowd.json").toPath(),
                ("{\"success\":true,\"status\":\"CAN_RECEIVE\",\"prodCode\":\"CROWD_GOLD\",\"refundHour\":\"24\","
                        + "\"giftFlowModels\":[{\"receiverId\":\"2088000000000002\",\"nickName\":\"Receiver\","
                        + "\"userPortraitUrl\":\"receiver-cloud-id\",\"status\":\"RECEIVE_SUCCESS\",\"gmtReceive\":1483228800000}],"
                        + "\"giftInstanceModel\":{\"crowdNo\":\"20170101000002\","
                        + "\"creatorId\":\"2088000000000001\",\"userPortraitUrl\":\"avatar-cloud-id\",\"nickName\":\"Tester\","
                        + "\"wordDetail\":{\"word\":\"F\",\"unicode\":\"0x0046\",\"goldValue\":100,\"amount\":\"2.80\","
                        + "\"remark\":\"Good luck\"}}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("crowdNo", "20170101000002");
        params.putString("prodCode", "CROWD_GOLD");
        context.startApp(null, GoldWordApp.APP_ID, params);
        Intent started = Await.startedActivity(DetailActivity.class);
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, started).setup();

        TextView receiver = Await.valueWithClock("the receiver's row", () -> {
            View row = page.get().findViewById(R.id.tv_receiver_name);
            return row instanceof TextView && "Receiver".contentEquals(((TextView) row).getText()) ? (TextView) row : null;
        });
        View avatar = ((View) receiver.getParent()).findViewById(R.id.iv_receiver_avatar);
        assertNotNull(avatar);
        avatar.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
    }
}
