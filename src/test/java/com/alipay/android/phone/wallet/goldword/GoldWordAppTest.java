package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertEquals;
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
 * The gold word app, started through the framework by its app id with target "detail", opens the
 * detail page of the crowd, which loads the crowd's detail and shows it: here a crowd the user
 * sent, still waiting to be received.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldWordAppTest {

    @Test
    public void goldWordAppShowsTheDetailOfACrowd() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer for the crowd, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.word.crowd.queryCrowd.json").toPath(),
                ("{\"success\":true,\"status\":\"CAN_RECEIVE\",\"prodCode\":\"CROWD_GOLD\",\"refundHour\":\"24\","
                        + "\"giftFlowModels\":[],\"giftInstanceModel\":{\"crowdNo\":\"20170101000001\","
                        + "\"creatorId\":\"2088000000000001\",\"userPortraitUrl\":\"avatar-cloud-id\",\"nickName\":\"Tester\","
                        + "\"wordDetail\":{\"word\":\"F\",\"unicode\":\"0x0046\",\"goldValue\":100,\"amount\":\"2.80\","
                        + "\"remark\":\"Good luck\"}}}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("crowdNo", "20170101000001");
        params.putString("prodCode", "CROWD_GOLD");
        context.startApp(null, GoldWordApp.APP_ID, params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(DetailActivity.class);
        assertNotNull(started);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, started).setup();
        TextView creator = page.get().findViewById(R.id.tv_creator_name);
        String sentByYou = page.get().getString(R.string.detail_creator_you);
        Await.until("the creator line", () -> sentByYou.contentEquals(creator.getText()));
        assertFalse(page.get().isFinishing());
        // the user sent this crowd: the page says so, with its number, value and the time it waits
        assertEquals(sentByYou, creator.getText().toString());
        assertEquals(page.get().getString(R.string.detail_crowd_no, "20170101000001"),
                ((TextView) page.get().findViewById(R.id.tv_crowd_no)).getText().toString());
        assertEquals(page.get().getString(R.string.detail_value_text_format, "100"),
                ((TextView) page.get().findViewById(R.id.tv_gold_value)).getText().toString());
        TextView returnTip = page.get().findViewById(R.id.tv_coupon_return_tip);
        assertEquals(View.VISIBLE, returnTip.getVisibility());
        assertEquals(page.get().getString(R.string.return_tip_gold, "24"), returnTip.getText().toString());
        // a word without a picture is drawn from its text
        assertEquals("F", ((TextView) page.get().findViewById(R.id.word)).getText().toString());
    }
}
