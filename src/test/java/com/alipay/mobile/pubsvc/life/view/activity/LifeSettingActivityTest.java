package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.ui.PubSetRemarkNameActivity_;
import com.alipay.mobile.pubsvc.ui.ThirdAccountSettingActivity_;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A life account's settings, opened as its home page's title button opens them, show the account
 * and its linked account; the linked account's page leads to its remark name, which is saved and
 * handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeSettingActivityTest {

    @Test
    public void aLinkedAccountGetsARemarkName() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000109");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.life.queryLifeAccountSetMsg.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"lifeAccountSetInfo\":{\"publicId\":\"2015000000000109\","
                        + "\"name\":\"Dock Bakery\",\"isFollow\":\"1\",\"publicBizType\":\"LIFE_APP\"},"
                        + "\"thirdPartyAccountInfos\":[{\"thirdAccountId\":\"T-8812\",\"agreementId\":\"AG-1\","
                        + "\"displayName\":\"Card 8812\"}]}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.publiccore.thirdAccount.updateThirdAccount.json").toPath(),
                "{\"success\":true,\"resultCode\":200}".getBytes(StandardCharsets.UTF_8));

        // the account's life home is up (the public account app), whose title button opens the settings
        Bundle params = new Bundle();
        params.putString("publicId", "2015000000000109");
        params.putString("publicBizType", "LIFE_APP");
        context.startApp(null, "20000042", params);
        assertEquals(LifeHomeActivity_.class.getName(), Await.startedActivity(LifeHomeActivity_.class).getComponent().getClassName());

        PublicRouteUtil.openPublicSettings(RuntimeEnvironment.getApplication(), "2015000000000109");
        Intent started = Await.startedActivity(LifeSettingActivity_.class);
        assertEquals(LifeSettingActivity_.class.getName(), started.getComponent().getClassName());
        final Activity settings = Robolectric.buildActivity(LifeSettingActivity_.class, started).setup().get();
        final TextView name = (TextView) settings.findViewById(ResourceIds.Id.pub_name);
        Await.until("the account's name", () -> "Dock Bakery".equals(name.getText().toString()));
        final APTableView linked = (APTableView) settings.findViewById(ResourceIds.Id.third_account);
        Await.until("the linked account", () -> "Card 8812".equals(linked.getLeftText()));

        linked.performClick();
        Intent opened = Await.startedActivity(ThirdAccountSettingActivity_.class);
        assertEquals(ThirdAccountSettingActivity_.class.getName(), opened.getComponent().getClassName());
        Activity account = Robolectric.buildActivity(ThirdAccountSettingActivity_.class, opened).setup().get();
        assertEquals("Card 8812",
                ((TextView) account.findViewById(ResourceIds.Id.pub_third_account_name)).getText().toString());

        account.findViewById(ResourceIds.Id.pub_set_remark_name).performClick();
        Intent remarkPage = Await.startedActivity(PubSetRemarkNameActivity_.class);
        assertEquals(PubSetRemarkNameActivity_.class.getName(), remarkPage.getComponent().getClassName());
        final Activity remark = Robolectric.buildActivity(PubSetRemarkNameActivity_.class, remarkPage).setup().get();
        ((APInputBox) remark.findViewById(ResourceIds.Id.pub_set_remark_edit_text)).setText("Home gas");
        ((APTitleBar) remark.findViewById(ResourceIds.Id.action_bar)).getGenericButton().performClick();
        Await.until("the remark page closes", remark::isFinishing);
        assertEquals(514, shadowOf(remark).getResultCode());
        assertEquals("Home gas", shadowOf(remark).getResultIntent().getStringExtra("savedRemarkName"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aRefusedReceiveAgainLeavesTheButtonAsItWas() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000110");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        // an account the user no longer follows, whose messages the user stopped receiving
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.life.queryLifeAccountSetMsg.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"lifeAccountSetInfo\":{\"publicId\":\"2015000000000110\","
                        + "\"name\":\"Harbour Deli\",\"isFollow\":\"0\",\"publicBizType\":\"LIFE_APP\","
                        + "\"showSubscribeButton\":true}}").getBytes(StandardCharsets.UTF_8));
        // the server turns the request down
        Files.write(new File(answers, "alipay.publiccore.life.unsubscribeTemplate.pb.json").toPath(),
                "{\"success\":false,\"resultCode\":500,\"resultMsg\":\"Try again later\"}".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeSettingActivity_.class);
        intent.putExtra("publicId", "2015000000000110");
        final Activity settings = Robolectric.buildActivity(LifeSettingActivity_.class, intent).setup().get();
        final Button receive = (Button) settings.findViewById(ResourceIds.Id.life_set_no_receive);
        final String receiveAgain = settings.getString(ResourceIds.StringRes2.life_setting_receive_again);
        Await.until("the receive-again button", () -> receiveAgain.equals(receive.getText().toString()));

        final int toastsBefore = ShadowToast.shownToastCount();
        receive.performClick();
        Await.until("the server's answer", () -> ShadowToast.shownToastCount() > toastsBefore);
        // messages are still not received, so the button still offers to receive them again
        assertEquals(receiveAgain, receive.getText().toString());
    }
}
