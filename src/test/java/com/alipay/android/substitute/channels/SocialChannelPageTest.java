package com.alipay.android.substitute.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Ask a friend to pay" with the "phone" channel: once the user picks the friend in the phone book,
 * the app opens the social channel page with the request and the friend; the page boots the phone
 * cashier with the request's order (the cashier stand-in answers "not paid": nothing is sent) and
 * closes when it is left. When the cashier answers that it sent the request's card, the chat with
 * the friend opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialChannelPageTest {

    /** Starts 20001099 for the phone book, picks a friend and gives the channel page's start. */
    private static Intent channelPageFor(String backScheme) throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("channel", "phone");
        params.putString("session", "presession-1");
        if (backScheme != null) {
            params.putString("backScheme", backScheme);
        }
        context.startApp(null, "20001099", params);

        // the phone book picker opens (the contact SDK may load first on its own thread)
        SocialSdkContactService contacts = context.findServiceByInterface(SocialSdkContactService.class.getName());
        NextOperationCallback pick = Await.value("the picker's callback", () -> contacts.getNextOperationCallback());
        assertNotNull(pick);

        // the user picks a friend in the phone book
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        List<ContactAccount> picked = new ArrayList<ContactAccount>();
        picked.add(friend);
        assertTrue(pick.handleNextOperation(1, null, null, picked));
        ShadowLooper.idleMainLooper();

        Intent page = Await.startedActivity(SocialChannelActivity.class);
        assertNotNull(page);
        assertEquals("2088000000000002", page.getStringExtra("friend_id"));
        assertEquals("phone", page.getStringExtra("channel"));
        return page;
    }

    @Test
    public void pickedFriendOpensTheChannelPageWhichBootsTheCashier() throws Exception {
        Intent page = channelPageFor("caller://payresult?x=1");
        ActivityController<SocialChannelActivity> controller = Robolectric.buildActivity(SocialChannelActivity.class, page);
        SocialChannelActivity activity = controller.setup().get();
        // the cashier answers on the main thread
        ShadowLooper.idleMainLooper();
        assertTrue(activity.payFinished);
        assertFalse(activity.isFinishing());

        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSentRequestOpensTheChatWithTheFriend() throws Exception {
        Intent page = channelPageFor(null);
        // the cashier sent the card message for the friend
        PhoneCashierPaymentResult sent = new PhoneCashierPaymentResult();
        sent.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        sent.setExtendInfo("{\"msg_data\":\"{\\\"title\\\":\\\"Please pay for me\\\"}\",\"send_success\":true}");
        PhoneCashierServiceImpl.setNextResult(sent);
        Robolectric.buildActivity(SocialChannelActivity.class, page).setup();

        Intent chat = Await.startedActivity(PersonalChatMsgActivity_.class);
        assertEquals("2088000000000002", chat.getExtras().getString("tUserId"));
    }
}
