package com.alipay.mobile.chatsdk.apiimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat SDK service as the framework gives it: the life app's chat API of the signed-in user
 * stores a received message of an account, reads it back by its local id and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSdkServiceImplTest {

    @Test
    public void lifeChatApiStoresAndReadsAMessage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000062");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        ChatSdkService service = context.findServiceByInterface(ChatSdkService.class.getName());
        assertTrue(service instanceof ChatSdkServiceImpl);
        ChatApiFacade api = service.getChatApi("20000042", user.getUserId());
        assertEquals(user.getUserId(), api.getUserId());

        ChatMessage msg = new ChatMessage();
        msg.toId = "2015000000000062";
        msg.bMsgId = "b-62";
        msg.bTime = System.currentTimeMillis();
        msg.mType = "text";
        msg.mSum = "hello";
        msg.msgDirection = "r";
        msg.isRead = "n";
        int localId = api.addLegacyMessage(msg);
        assertTrue(localId > 0);

        ChatMessage stored = api.queryLocalMsgByLocalId(localId);
        assertNotNull(stored);
        assertEquals("hello", stored.mSum);
        // the latest message, as the life pages ask for it: a page of 1 from offset 0
        assertEquals(1, api.queryLocalMsg(msg.toId, "", 1, 0).size());
        assertEquals(1, api.queryUnreadIdByTargetId(msg.toId).size());
        api.markMsgReaded(localId);
        assertEquals(0, api.queryUnreadIdByTargetId(msg.toId).size());
    }
}
