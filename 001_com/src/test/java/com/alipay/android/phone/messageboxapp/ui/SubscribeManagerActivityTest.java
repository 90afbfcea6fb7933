package com.alipay.android.phone.messageboxapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.android.phone.messageboxapp.R;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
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
import org.robolectric.RuntimeEnvironment;

/**
 * The message box (20000235) opens; its remind settings (as the box's settings button opens them)
 * lead to the message management page, which lists the services the user unsubscribed from as
 * the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerActivityTest {

    @Test
    public void theUnsubscribedServicesAreListed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000112");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers,
                "com.alipay.gotone.biz.service.rpc.facade.MsgBoxRpcService.queryUnSubscribeRecords.json").toPath(),
                "{\"success\":true,\"msgBoxRecords\":[{\"serviceCode\":\"BILL_REMIND\",\"bizName\":\"Bill reminders\"}]}"
                        .getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000235", null);
        Intent box = Await.startedActivity();
        assertEquals(MessageBoxActivity.class.getName(), box.getComponent().getClassName());
        Activity boxPage = Robolectric.buildActivity(MessageBoxActivity.class, box).setup().get();

        Intent settingsIntent = new Intent(boxPage, RemindSettingActivity.class);
        Activity settings = Robolectric.buildActivity(RemindSettingActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.manage).performClick();
        Intent manager = Await.startedActivity();
        assertEquals(SubscribeManagerActivity.class.getName(), manager.getComponent().getClassName());

        final Activity page = Robolectric.buildActivity(SubscribeManagerActivity.class, manager).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.list_view);
        Await.until("the unsubscribed service", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ListAdapter rows = list.getAdapter();
        AUSingleTitleListItem row = (AUSingleTitleListItem) rows.getView(0, null, list);
        assertEquals("Bill reminders", row.getLeftTextView().getText().toString());
        assertFalse(page.isFinishing());
    }
}
