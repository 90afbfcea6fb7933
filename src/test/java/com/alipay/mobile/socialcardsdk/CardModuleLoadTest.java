package com.alipay.mobile.socialcardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;
import com.alipay.mobile.socialcardwidget.service.HomeCardLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With a user signed in, the card load service of the framework's table (which the social SDK
 * loader calls) loads the home card module: the home card data is the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class CardModuleLoadTest {
    private static final String ME = "2088000000000002";

    @Test
    public void loaderLoadsTheCardModuleForTheSignedInUser() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        HomeCardLoadService cardService = context.findServiceByInterface(HomeCardLoadService.class.getName());
        assertNotNull(cardService);
        // What the social SDK loader does with it for the signed-in user (the loader also loads the
        // chat module, which a test must not leave behind).
        cardService.loadSocialCardModule(ME);
        assertTrue(cardService.isModuleLoaded());
        assertNotNull(HomeCardDataManager.getInstance());
        assertEquals(ME, HomeCardDataManager.getInstance().userId);
    }
}
