package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.contactsapp.ui.NewFriendsActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The new friends page (20000186, newFriends) lists a stored friend request; accepting it sends
 * handleRelation and, on the server's yes, stores the user as a friend and the row says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsPageTest {

    @Test
    public void aStoredRequestIsListedAndAcceptingItStoresTheFriend() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000664");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        RecommendationFriend request = new RecommendationFriend();
        request.userId = "2088000000000665";
        request.account = "erin@example.com";
        request.nickName = "Erin Asking";
        request.requestType = 1;
        request.creator = true;
        request.mark = "Hello from Erin";
        request.time = System.currentTimeMillis();
        UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class)
                .updateRecommendationList(Collections.singletonList(request));
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.handleRelation.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write(("{\"resultCode\":100,\"friendVO\":{\"userId\":\"2088000000000665\","
                    + "\"account\":\"erin@example.com\",\"nickName\":\"Erin Asking\",\"friendStatus\":1}}").getBytes("UTF-8"));
        }

        Bundle params = new Bundle();
        params.putString("actionType", "newFriends");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(NewFriendsActivity_.class);
        assertEquals(NewFriendsActivity_.class.getName(), started.getComponent().getClassName());
        NewFriendsActivity_ page = Robolectric.buildActivity(NewFriendsActivity_.class, started).setup().get();
        assertNotNull(Await.value("the request's row", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Erin Asking")));
        View shown = ContactMainPageTest.layOut(page);
        assertNotNull(ContactMainPageTest.find(shown, "Hello from Erin"));
        ContactMainPageTest.find(shown, "Accept").performClick();

        AliAccountDaoOp stored = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        Await.until("the accepted user stored as a friend", () -> {
            ContactAccount friend = stored.getAccountById("2088000000000665");
            return friend != null && friend.isMyFriend();
        });
        TextView added = Await.value("the row's added state", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Added"));
        assertEquals(View.VISIBLE, added.getVisibility());
    }
}
