package com.alipay.mobile.chatsdk.broadcastrecv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicplatform.common.receiver.BroadcastHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-out broadcast reaches the chat SDK's receiver (framework table), which hands it to the
 * public platform's BroadcastHandlerService (manifest): the service clears the chat listeners
 * that registerChatApi kept, so a later account event reaches none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutInBroadcastReceiverTest {

    @Test
    public void logoutClearsTheChatListeners() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000071");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        final List<String> deleted = new ArrayList<String>();
        ChatSdkService chatSdk = context.findServiceByInterface(ChatSdkService.class.getName());
        assertNotNull(chatSdk);
        chatSdk.registerChatApi("20000042", user.getUserId(), new ChatApiFacade.ChatEventListener() {
            public void onAddorUpdate(String changedId, FollowAccountShowModel followInfoDetails) { }
            public void onDelete(String changedId, String from) { deleted.add(from); }
            public void onClearMsg(String changedId, String from) { }
            public void onDeleteShowItem(String changedId, String from) { }
            public void onReload(String msgBizType, List<FollowAccountShowModel> permanentMessages) { }
            public void onUpdateSendStatus(int id, String result) { }
            public void onReceiveMessage(ChatMessage msg) { }
            public void onFeedsReaded(String accountId) { }
        });
        MsgEventDispatch.getInstance().dispatchDelete(user.getUserId(), "2015000000000071");
        assertEquals(1, deleted.size());

        Intent logout = new Intent("com.alipay.security.logout");
        logout.putExtra("userId", user.getUserId());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(logout);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(BroadcastHandlerService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.alipay.security.logout", started.getAction());
        Robolectric.buildIntentService(BroadcastHandlerService.class, started).create().handleIntent();

        MsgEventDispatch.getInstance().dispatchDelete(user.getUserId(), "2015000000000072");
        assertEquals(1, deleted.size());
        assertTrue(deleted.contains("2015000000000071"));
    }

    @Test
    public void logoutWithoutExtrasClearsTheChatListeners() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000073");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        final List<String> deleted = new ArrayList<String>();
        ChatSdkService chatSdk = context.findServiceByInterface(ChatSdkService.class.getName());
        chatSdk.registerChatApi("20000042", user.getUserId(), new ChatApiFacade.ChatEventListener() {
            public void onAddorUpdate(String changedId, FollowAccountShowModel followInfoDetails) { }
            public void onDelete(String changedId, String from) { deleted.add(from); }
            public void onClearMsg(String changedId, String from) { }
            public void onDeleteShowItem(String changedId, String from) { }
            public void onReload(String msgBizType, List<FollowAccountShowModel> permanentMessages) { }
            public void onUpdateSendStatus(int id, String result) { }
            public void onReceiveMessage(ChatMessage msg) { }
            public void onFeedsReaded(String accountId) { }
        });
        MsgEventDispatch.getInstance().dispatchDelete(user.getUserId(), "2015000000000073");
        assertEquals(1, deleted.size());

        // the gesture page's sign-out sends the broadcast with no extras at all
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("com.alipay.security.logout"));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(BroadcastHandlerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(BroadcastHandlerService.class, started).create().handleIntent();

        MsgEventDispatch.getInstance().dispatchDelete(user.getUserId(), "2015000000000074");
        assertEquals(1, deleted.size());
    }
}
