package com.alipay.android.widget.fh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.android.widget.fh.view.FortuneHomeView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.eg.android.AlipayGphone.AlipayLogin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher of a logged-in user has the wealth tab (app id 20001688), named in the tab bar;
 * chosen, it shows the wealth home, whose assets head shows the user's total from the wealth
 * gateway's cards, and the insurance line as the card's style config words it.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneTabTest {

    @Test
    public void theWealthTabShowsTheUsersTotal() throws Exception {
        AccountService accounts = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the gateway's answer, as local data of the RPC stand-in: the assets card with the total
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.finaggexpbff.alert.index.json").toPath(),
                ("{\"success\":true,\"result\":{\"templateId\":\"FORTUNE_HOME\",\"timestamp\":1,\"cardModel\":["
                        + "{\"cardTypeId\":\"ALIPAY_WEALTH_TAB_ASSET_V2\",\"dataModel\":{\"success\":true,\"subModels\":["
                        + "{\"key\":\"asset\",\"pbResult\":{\"asset\":{\"latestTotalView\":\"12,345.67\"}}}]}}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        // the launcher goes on once its window has focus or a second later
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TabHost host = Await.value("the tab launcher", () -> (TabHost) launcher.findViewById(android.R.id.tabhost));
        host.setCurrentTabByTag("20001688");
        assertEquals("Wealth", ((TextView) host.getCurrentTabView().findViewById(R.id.tab_description)).getText().toString());
        assertTrue(host.getCurrentView() instanceof FortuneHomeView);
        FortuneHomeView page = (FortuneHomeView) host.getCurrentView();
        Await.until("the user's total", () -> {
            TextView total = page.findViewById(R.id.fh_tv_assets_amount_num);
            return total != null && "12,345.67".equals(total.getText().toString());
        });
        assertTrue(page.isShown());
    }

    @Test
    public void theAssetsHeadWordsTheInsuranceAsItsStyleSays() throws Exception {
        AccountService accounts = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the assets card with the user's open insurance and a style config that words it
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.finaggexpbff.alert.index.json").toPath(),
                ("{\"success\":true,\"result\":{\"templateId\":\"FORTUNE_HOME\",\"timestamp\":1,\"cardModel\":["
                        + "{\"cardTypeId\":\"ALIPAY_WEALTH_TAB_ASSET_V2\",\"configModel\":{\"clientConfig\":{"
                        + "\"alert\":\"alert://native?resourceId=fh_asset\",\"refreshScene\":31,\"maxAge\":1,"
                        + "\"styleValue\":\"{\\\"cellId_zhxOpenDesc\\\":\\\"Covered by your plan\\\"}\"}},"
                        + "\"dataModel\":{\"success\":true,\"subModels\":["
                        + "{\"key\":\"asset\",\"pbResult\":{\"asset\":{\"latestTotalView\":\"12,345.67\","
                        + "\"zhx\":{\"open\":true}}}}]}}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        // the launcher goes on once its window has focus or a second later
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TabHost host = Await.value("the tab launcher", () -> (TabHost) launcher.findViewById(android.R.id.tabhost));
        host.setCurrentTabByTag("20001688");
        FortuneHomeView page = (FortuneHomeView) host.getCurrentView();
        Await.until("the user's total", () -> {
            TextView total = page.findViewById(R.id.fh_tv_assets_amount_num);
            return total != null && "12,345.67".equals(total.getText().toString());
        });
        TextView insurance = page.findViewById(R.id.fh_tv_assets_insurance_desc);
        assertEquals("Covered by your plan", insurance.getText().toString());
    }
}
