package com.alipay.android.substitute.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Ask a friend to pay" with the "phone" channel: once the user picks the friend in the phone book,
 * the app opens the social channel page with the request and the friend; the page boots the phone
 * cashier with the request's order (the cashier stand-in answers "not paid": nothing is sent) and
 * closes when it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialChannelPageTest {

    @Test
    public void pickedFriendOpensTheChannelPageWhichBootsTheCashier() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("channel", "phone");
        params.putString("session", "presession-1");
        params.putString("backScheme", "caller://payresult?x=1");
        context.startApp(null, "20001099", params);

        // the phone book picker opens (the contact SDK may load first on its own thread)
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        NextOperationCallback pick = Await.value("the picker's callback", () -> contacts.getNextOperationCallback());
        assertNotNull(pick);
        while (app.getNextStartedActivity() != null) {
            // the picker's own start
        }

        // the user picks a friend in the phone book
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        List<ContactAccount> picked = new ArrayList<ContactAccount>();
        picked.add(friend);
        assertTrue(pick.handleNextOperation(1, null, null, picked));
        ShadowLooper.idleMainLooper();

        Intent page = null;
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (next.getComponent() != null
                    && SocialChannelActivity.class.getName().equals(next.getComponent().getClassName())) {
                page = next;
            }
        }
        assertNotNull(page);
        assertEquals("2088000000000002", page.getStringExtra("friend_id"));
        assertEquals("phone", page.getStringExtra("channel"));

        ActivityController<SocialChannelActivity> controller = Robolectric.buildActivity(SocialChannelActivity.class, page);
        SocialChannelActivity activity = controller.setup().get();
        // the cashier answers on the main thread
        ShadowLooper.idleMainLooper();
        assertTrue(activity.payFinished);
        assertFalse(activity.isFinishing());

        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }
}
