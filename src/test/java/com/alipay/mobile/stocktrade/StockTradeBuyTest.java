package com.alipay.mobile.stocktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The stock trade app, started by its app id for a buy, opens the account check in trade mode; of
 * the two bound accounts, with no default one kept, only the first can trade, so the buy goes on
 * with it (the signed link page for that account) rather than telling the user no account can
 * trade.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeBuyTest {

    @Test
    public void buyGoesOnWithTheFirstAccountWhenOnlyItCanTrade() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: two bound accounts, the second
        // one disabled
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.wealthbffweb.stock.bind.query.json").toPath(),
                ("{\"success\":true,\"bindList\":[{\"instId\":\"BROKER1\",\"name\":\"Broker one\",\"enable\":\"true\"},"
                        + "{\"instId\":\"BROKER2\",\"name\":\"Broker two\",\"enable\":\"false\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle buy = new Bundle();
        buy.putString("action", "stockTradeBuy");
        buy.putString("code", "600000");
        context.startApp(null, "20001089", buy);
        Intent started = Await.startedActivity(AccountCheckActivity.class);
        assertNotNull(started);
        ActivityController<AccountCheckActivity> page = Robolectric.buildActivity(AccountCheckActivity.class, started).setup();

        // the check ends with the query
        Await.until("the check to end", () -> page.get().isFinishing());
        assertNotEquals("你目前没有可用于交易的证券账户", ShadowToast.getTextOfLatestToast());
        Intent signUrl = Await.startedActivity(CreateStockSignUrlActivity.class);
        assertNotNull(signUrl);
        Bundle param = signUrl.getBundleExtra("sign_url_param");
        assertEquals("buy", param.getString("type"));
        assertEquals("BROKER1", param.getString("instId"));
        assertEquals("600000", param.getString("code"));
    }
}
