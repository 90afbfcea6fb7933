package com.alipay.mobile.egg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's tab change to the chat tab (20000217) reaches the chat eggs' receiver, which the
 * framework registers at start; it asks the egg config server (local data of the RPC stand-in)
 * for the configs newer than the stored version and stores the list and its version.
 */
@RunWith(RobolectricTestRunner.class)
public class EggConfigRefreshTest {

    @Test
    public void chatTabChangeRefreshesTheEggConfigs() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilechat.queryEggConfig.json").toPath(),
                "{\"resultStatus\":100,\"version\":5,\"configs\":[{\"eggId\":\"E1\",\"keyword\":\"hello\"}]}"
                        .getBytes(StandardCharsets.UTF_8));

        Intent tabChanged = new Intent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        tabChanged.putExtra("data", "20000217");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(tabChanged);

        // the next version is the last of the three values the task stores
        Await.until("the next version 5", () -> "5".equals(EggHelper.getString(EggHelper.EGG_CONFIG_NEXT_VERSION)));
        String version = EggHelper.getString(EggHelper.EGG_CONFIG_NEXT_VERSION);
        assertEquals("5", version);
        assertEquals("5", EggHelper.getString(EggHelper.EGG_CONFIG_VERSION));
        assertEquals(true, EggHelper.getString(EggHelper.EGG_CONFIG_LIST).contains("E1"));
    }
}
