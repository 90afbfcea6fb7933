package com.alipay.mobile.stocktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.stocktrade.activity.AccountCheckActivity;
import com.alipay.mobile.stocktrade.activity.CreateStockSignUrlActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The stock trade app, started by its app id with no action, opens the account check page, which
 * asks for the user's bound broker accounts; with one account bound it starts the app again for
 * that account's signed home link and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeAppTest {

    @Test
    public void stockTradeAppChecksTheAccountsAndOpensTheSignedLinkPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: one bound broker account
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.wealthbffweb.stock.bind.query.json").toPath(),
                "{\"success\":true,\"bindList\":[{\"instId\":\"BROKER1\",\"name\":\"Broker\",\"enable\":\"true\"}]}"
                        .getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20001089", null);
        Intent started = next(AccountCheckActivity.class);
        assertNotNull(started);
        assertEquals(AccountCheckActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountCheckActivity> page = Robolectric.buildActivity(AccountCheckActivity.class, started).setup();
        // the page is the blank pass-through layout
        View content = page.get().findViewById(android.R.id.content);
        assertEquals(1, ((ViewGroup) content).getChildCount());

        Intent signUrl = next(CreateStockSignUrlActivity.class);
        assertNotNull(signUrl);
        assertEquals(CreateStockSignUrlActivity.class.getName(), signUrl.getComponent().getClassName());
        Bundle param = signUrl.getBundleExtra("sign_url_param");
        assertEquals("home", param.getString("type"));
        assertEquals("BROKER1", param.getString("instId"));
        // the check ends with the query
        assertTrue(page.get().isFinishing());
    }

    private static Intent next(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }
}
