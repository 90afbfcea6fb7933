package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The public account app (20000042) started for a service account opens its chat page, which
 * loads the account's layout from the server and shows its name and its chat list, whose row
 * shows the account's stored message until the account recalls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PPChatActivityTest {

    @Test
    public void theAccountAppOpensTheChatPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000042");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        // the server's layout of the account, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.userAccountLayout.getUserAccountLayout.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"bizCode\":0,\"layoutModel\":{\"publicId\":\"2015000000000042\","
                        + "\"publicName\":\"City Water\",\"canChat\":true}}").getBytes(StandardCharsets.UTF_8));
        // a message of the account already in the chat store: one article, no picture
        ChatMessage msg = new ChatMessage();
        msg.toId = "2015000000000042";
        msg.bMsgId = "b-42";
        msg.bTime = System.currentTimeMillis();
        msg.mType = "image-text";
        msg.mData = "{\"msgId\":\"m-42\",\"msgType\":\"image-text\",\"articles\":[{\"title\":\"Water bill\",\"text\":\"Your bill is ready\"}]}";
        msg.msgDirection = "r";
        msg.isRead = "n";
        ChatSdkService chats = context.findServiceByInterface(ChatSdkService.class.getName());
        chats.getChatApi("20000042", user.getUserId()).addLegacyMessage(msg);

        Bundle params = new Bundle();
        params.putString("publicId", "2015000000000042");
        params.putString("sourceId", "link");
        context.startApp(null, "20000042", params);
        Intent started = Await.startedActivity(PPChatActivity.class);
        assertNotNull(started);
        assertEquals(PPChatActivity.class.getName(), started.getComponent().getClassName());

        PPChatActivity page = Robolectric.buildActivity(PPChatActivity.class, started).setup().get();
        Await.until("the chat adapter", () -> page.homeFragment != null && page.homeFragment.chatAdapter != null);
        assertFalse(page.isFinishing());
        assertNotNull(page.homeFragment.chatAdapter.getChatApi());
        APTitleBar title = (APTitleBar) page.findViewById(ResourceIds.Id.title_bar);
        assertEquals("City Water", title.getTitleTextView().getText().toString());

        TextView text = Await.valueWithClock("the message text", () -> (TextView) page.findViewById(ResourceIds.Id.pub_jo_des));
        assertNotNull(text);
        assertEquals("Your bill is ready", text.getText().toString());
        assertEquals("Water bill", ((TextView) page.findViewById(ResourceIds.Id.pub_jo_title)).getText().toString());

        // the account recalls the message: its row goes
        ChatMessage recall = new ChatMessage();
        recall.toId = "2015000000000042";
        recall.mType = "recall";
        recall.mData = "{\"msgId\":\"m-43\",\"msgType\":\"recall\",\"recallMsgId\":\"b-42\"}";
        ((ChatApiFacade.ChatEventListener) page.homeFragment.chatAdapter).onReceiveMessage(recall);
        Await.until("the chat list emptied", () -> page.homeFragment.chatAdapter.getCount() == 0);
        assertEquals(0, page.homeFragment.chatAdapter.getCount());
    }
}
