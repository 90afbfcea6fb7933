package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A caller's friend picker (the contact service's selectSingleAccount) lists the user's stored
 * friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendSelectListTest {

    @Test
    public void theStoredFriendsAreListedInThePicker() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000071");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(friend("2088000000000072", "Ann Picker"));
        contacts.createOrUpdateAccountInfo(friend("2088000000000073", "Bob Picker"));

        SocialSdkContactService service = context.findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle params = new Bundle();
        params.putString("title", "Pick a friend");
        service.selectSingleAccount(params, new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int op, Activity activity, View view, List<ContactAccount> list) {
                return false;
            }
        });
        Intent started = Await.startedActivity(FriendSelectActivity.class);
        assertEquals(FriendSelectActivity.class.getName(), started.getComponent().getClassName());
        FriendSelectActivity page = Robolectric.buildActivity(FriendSelectActivity.class, started).setup().get();
        assertNotNull(Await.value("the friends in the picker", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Bob Picker")));
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Ann Picker"));
    }

    private static ContactAccount friend(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }
}
