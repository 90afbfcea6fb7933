package com.alipay.mobile.homefeeds;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.homefeeds.service.CardListService;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home card list, set up as the home view does, follows the app being left once the social
 * SDK has loaded: the leave hint goes to the data change service's log.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListLeaveHintTest {

    @Test
    public void leavingTheAppIsLoggedByTheHomeList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        final List<Object> logged = new CopyOnWriteArrayList<Object>();
        DataSetNotificationService notifications = context.findServiceByInterface(DataSetNotificationService.class.getName());
        notifications.registerContentObserver(Uri.parse("content://log/change"), true, new DataContentObserver() {
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object extra) {
                logged.add(extra);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardListService cards = context.findServiceByInterface(CardListService.class.getName());
        cards.initListView(activity, new FrameLayout(activity), new HomeListView(activity));
        Await.until("the leave hint logged", () -> {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.alipay.mobile.framework.USERLEAVEHINT"));
            return logged.contains("leavehint_20000002");
        });
        assertTrue(String.valueOf(logged), logged.contains("leavehint_20000002"));
    }
}
