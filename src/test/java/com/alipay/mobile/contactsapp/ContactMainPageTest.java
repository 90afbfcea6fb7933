package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.fragment.ContactListMainPageFragment_;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The contacts app (20000186) started with no action opens the contacts main page: the new
 * friends entry and the user's stored friends.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMainPageTest {

    @Test
    public void theStoredFriendsAreListed() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(friend("2088000000000002", "Friend Two"));
        contacts.createOrUpdateAccountInfo(friend("2088000000000003", "Friend Three"));

        context.startApp(null, "20000186", null);
        Intent started = Await.startedActivity(ContactMainPageActivity.class);
        assertEquals(ContactMainPageActivity.class.getName(), started.getComponent().getClassName());
        ContactMainPageActivity page = Robolectric.buildActivity(ContactMainPageActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(Await.value("the friends in the list", () -> find(layOut(page), "Friend Three")));
        View shown = layOut(page);
        assertNotNull(find(shown, "Friend Two"));
        assertNotNull(find(shown, "New friends"));
    }

    @Test
    public void aRecreatedPageKeepsOneContactList() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class)
                .createOrUpdateAccountInfo(friend("2088000000000002", "Friend Two"));

        context.startApp(null, "20000186", null);
        Intent started = Await.startedActivity(ContactMainPageActivity.class);
        ActivityController<ContactMainPageActivity> controller =
                Robolectric.buildActivity(ContactMainPageActivity.class, started).setup();
        assertNotNull(Await.value("the friends in the list", () -> find(layOut(controller.get()), "Friend Two")));
        ContactMainPageActivity page = controller.recreate().get();
        page.getSupportFragmentManager().executePendingTransactions();
        int lists = 0;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactListMainPageFragment_) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }

    private static ContactAccount friend(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }

    static View layOut(android.app.Activity page) {
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return decor;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
