package com.alipay.mobile.homefeeds;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.eg.android.AlipayGphone.AlipayLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The feed's server answers with cards of other templates: a biz003 comparison card (two sides
 * of words) and a biz010 picture card (words on a big picture); the home tab shows each card's
 * words.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the list lays out both cards
@Config(qualifiers = "h1600dp")
public class HomeFeedCardTypesTest {

    private static final String ANSWER = "{\"base\":{\"success\":true,\"resultCode\":100},"
            + "\"lastQueryTime\":1700000000000,\"hasMoreCategory\":false,\"categoryFeeds\":["
            + "{\"feedId\":\"feed-compare\",\"clientId\":\"client-compare\",\"createTime\":1700000000000,"
            + "\"bizType\":\"test\",\"templatedId\":\"biz003\",\"templateData\":"
            + "\"{\\\"leftTitle\\\":\\\"This month\\\",\\\"leftDesc\\\":\\\"1,250.00\\\","
            + "\\\"rightTitle\\\":\\\"Last month\\\",\\\"rightDesc\\\":\\\"980.00\\\"}\"},"
            + "{\"feedId\":\"feed-picture\",\"clientId\":\"client-picture\",\"createTime\":1700000000000,"
            + "\"bizType\":\"test\",\"templatedId\":\"biz010\",\"templateData\":"
            + "\"{\\\"title\\\":\\\"Lakeside photo walk\\\",\\\"subTitle\\\":\\\"Saturday morning\\\",\\\"bgImg\\\":\\\"\\\"}\"}"
            + "]}";

    @Test
    public void homeTabShowsAComparisonCardAndAPictureCard() throws Exception {
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "rpc-data/alipay.contentfusion.zhome.pb.fetchIndexLatest.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ANSWER.getBytes(StandardCharsets.UTF_8));

        AccountService accounts = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000149");
        user.setLogonId("cards@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        // the launcher goes on once its window has focus or a second later
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TabHost host = Await.value("the tab host", () -> (TabHost) launcher.findViewById(android.R.id.tabhost));
        host.setCurrentTabByTag("20000002");
        View content = launcher.findViewById(android.R.id.content);
        Await.until("the comparison card on the home tab", () -> hasText(content, "This month"));
        assertTrue(hasText(content, "1,250.00"));
        assertTrue(hasText(content, "Last month"));
        Await.until("the picture card on the home tab", () -> hasText(content, "Lakeside photo walk"));
        assertTrue(hasText(content, "Saturday morning"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
