package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import static org.junit.Assert.assertEquals;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.search2.LocalSearcher;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A friend stored in the contacts database is indexed by the local search engine (the stand-in
 * for the native client_searcher): the search's contacts group finds the friend by a typed part
 * of the name, marked in the name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchContactTest {

    @Test
    public void aTypedPartOfAFriendsNameFindsTheFriend() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000007";
        friend.nickName = "Zelda Quill";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);

        LocalSearcher contacts = new LocalSearcher();
        List<GlobalSearchModel> found = Await.value("the friend found",
                () -> {
                    List<GlobalSearchModel> models = contacts.search(SearchCategory.Contacts, "quill");
                    return models.isEmpty() ? null : models;
                });
        assertEquals(1, found.size());
        assertEquals("2088000000000007", found.get(0).bizId);
        assertEquals("Zelda <font color='#108EE9'>Quill</font>", found.get(0).name);
    }
}
