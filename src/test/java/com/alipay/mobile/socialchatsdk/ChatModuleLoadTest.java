package com.alipay.mobile.socialchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialchatsdk.chat.data.SocialConDataManager;
import com.alipay.mobile.socialshare.ui.ShareEntryActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With a user signed in, the social SDK loader loads the chat module: the chat service of the
 * framework's table sets up its sync manager for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatModuleLoadTest {
    private static final String ME = "2088000000000001";

    @Test
    public void loaderLoadsTheChatModuleForTheSignedInUser() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkChatService chatService = context.findServiceByInterface(SocialSdkChatService.class.getName());
        assertNotNull(chatService);
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        assertTrue(chatService.isModuleLoaded());
        assertTrue(chatService.isChatDataManagerGood(ME));

        // The chat module's sync manager is there for the user.
        SocialConDataManager manager = SocialConDataManager.getInstance();
        assertNotNull(manager);
        assertEquals(ME, manager.mCurrentUserId);
    }

    @Test
    public void aGoodsShareWithoutExtrasOpensTheShareEntry() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        // a goods card shared with a title only: no price, no extras map at all
        ShareContent goods = new ShareContent();
        goods.setContentType("goodsInfo");
        goods.setTitle("A teapot");
        SocialSdkChatService chatService = context.findServiceByInterface(SocialSdkChatService.class.getName());
        chatService.shareMessage(goods);

        Intent started = Await.startedActivity(ShareEntryActivity_.class);
        assertEquals(ShareEntryActivity_.class.getName(), started.getComponent().getClassName());
    }
}
