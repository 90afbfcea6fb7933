package com.alipay.android.phone.messageboxapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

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

/**
 * The message box, started by its app id; its subscription manager (opened as the remind settings
 * page opens it) lists the services the server says the user unsubscribed from.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerActivityTest {

    @Test
    public void subscribeManagerListsTheUnsubscribedServices() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000047");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data: two services the user unsubscribed from
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.gotone.biz.service.rpc.facade.MsgBoxRpcService.queryUnSubscribeRecords.json").toPath(),
                ("{\"success\":true,\"msgBoxRecords\":[{\"serviceCode\":\"S1\",\"bizName\":\"Water bills\"},"
                        + "{\"serviceCode\":\"S2\",\"bizName\":\"Parcel notices\"}]}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000235", null);
        Intent started = Await.startedActivity(MessageBoxActivity.class);
        assertNotNull(started);
        assertEquals(MessageBoxActivity.class.getName(), started.getComponent().getClassName());

        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), SubscribeManagerActivity.class);
        intent.putExtra("message-type", "");
        ActivityController<SubscribeManagerActivity> page = Robolectric.buildActivity(SubscribeManagerActivity.class, intent).setup();
        Await.until("the services listed", () -> page.get().adapter.getCount() == 2);
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().listView.getVisibility());
        assertEquals("Water bills", page.get().adapter.records.get(0).bizName);
        assertEquals("Parcel notices", page.get().adapter.records.get(1).bizName);
    }
}
