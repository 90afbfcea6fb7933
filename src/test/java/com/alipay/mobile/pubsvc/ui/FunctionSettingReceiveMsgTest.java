package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PPChatDao;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.publiccore.client.model.OfficialAccountSetInfo;
import com.alipay.publiccore.core.model.account.LayoutModel;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The account setting page's receive-messages switch: turned off on the server, it is turned off
 * in the account's settings that the chat page stored (the public-account chat store).
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionSettingReceiveMsgTest {

    @Test
    public void switchingReceiveMessagesOffChangesTheStoredSetting() throws Exception {
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000716");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.queryOfficialAccountSetMsg.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"officialAccountSetInfo\":{\"publicId\":\"2015000000000716\","
                        + "\"name\":\"City Library\",\"isFollow\":\"1\",\"acceptMsg\":true}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.publiccore.officialAccount.modifyPushSwitch.json").toPath(),
                "{\"success\":true,\"resultCode\":200}".getBytes(StandardCharsets.UTF_8));

        // what the account's chat page stored before: its layout and its settings
        PPChatDao store = DaoHelper.getPpchatDaoInstance();
        UserAccountLayoutResult layout = new UserAccountLayoutResult();
        layout.layoutModel = new LayoutModel();
        layout.layoutModel.publicId = "2015000000000716";
        store.savtAccountInfo(layout);
        PubSvcSetBean settings = new PubSvcSetBean();
        settings.officialAccountSetInfo = new OfficialAccountSetInfo();
        settings.officialAccountSetInfo.acceptMsg = true;
        store.updatePubSvcSetBean(settings, "2015000000000716", user.getUserId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionSettingActivity_.class);
        intent.putExtra("publicId", "2015000000000716");
        intent.putExtra("followType", "PUBLIC");
        FunctionSettingActivity_ page = Robolectric.buildActivity(FunctionSettingActivity_.class, intent).setup().get();
        Await.until("the off button shown", () -> page.functionOffButton.getVisibility() == View.VISIBLE);
        assertEquals(true, page.receiveNewsCheck.isChecked());

        page.receiveNewsCheck.performClick();
        Await.until("the messages switched off", () -> !store.queryPubSvcSetBean("2015000000000716", user.getUserId())
                .officialAccountSetInfo.acceptMsg);
        assertEquals(false, store.queryPubSvcSetBean("2015000000000716", user.getUserId()).officialAccountSetInfo.acceptMsg);
        assertEquals(false, page.receiveNewsCheck.isChecked());
    }
}
