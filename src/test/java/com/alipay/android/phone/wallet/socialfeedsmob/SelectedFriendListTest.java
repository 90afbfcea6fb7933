package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ui.SelectedFriendListActivity_;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A feed's "shared with" link starts app 20000281 with target "personlist" and the friends' ids:
 * the page lists the friends by name under a title with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedFriendListTest {

    @Test
    public void thePersonListLinkListsTheFriends() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(friend("2088000000000002", "Alice"));
        contacts.createOrUpdateAccountInfo(friend("2088000000000003", "Bob"));

        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20000281&target=personlist&ids=2088000000000002,2088000000000003"));
        Intent started = Await.startedActivity(SelectedFriendListActivity_.class);
        assertEquals(SelectedFriendListActivity_.class.getName(), started.getComponent().getClassName());

        SelectedFriendListActivity_ page = Robolectric.buildActivity(SelectedFriendListActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        ListView list = page.findViewById(R.id.option_user_list);
        Await.until("the friends' rows", () -> list.getAdapter().getCount() == 2);
        assertEquals("Alice", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Bob", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvUserName)).getText().toString());
        APTitleBar title = page.findViewById(R.id.option_user_title);
        assertEquals("Friends (2)", title.getTitleTextView().getText().toString());
    }

    private static ContactAccount friend(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }
}
