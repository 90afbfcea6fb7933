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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A signed-in user opens the program: the home tab's card list asks the feed's server
 * (alipay.contentfusion.zhome.pb.fetchIndexLatest, answered from rpc-data) and shows its card:
 * a biz002 link card with the answer's title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedCardTest {

    @Test
    public void homeTabShowsTheFeedAnswersCard() {
        AccountService accounts = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000049");
        user.setLogonId("feed@example.com");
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
        Await.until("the feed's card on the home tab", () -> hasText(content, "Weekend coffee offer"));
        assertTrue(hasText(content, "Half price at the corner cafe"));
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
