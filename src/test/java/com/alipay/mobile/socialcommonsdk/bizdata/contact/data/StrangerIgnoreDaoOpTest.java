package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.StrangerIgnore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ignoring a stranger in chat stores the ignore time for that stranger, and it reads back for
 * the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class StrangerIgnoreDaoOpTest {

    @Test
    public void anIgnoredStrangersTimeIsStoredAndReadBack() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000671");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        StrangerIgnoreDaoOp ignores = UserIndependentCache.getCacheObj(StrangerIgnoreDaoOp.class);
        ignores.setStrangerIgnoreTime("2088000000000672", 1700000000000L);

        StrangerIgnore stored = Await.value("the stranger's ignore row", () -> ignores.queryStrangerIgnoreForId("2088000000000672"));
        assertEquals(1700000000000L, stored.ignoreAddTime);
    }
}
