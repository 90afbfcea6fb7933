package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A life account's comment messages page (in the manifest): it lists the signed-in user's unread
 * comment messages of the account from the chat store, one row each with the comment's text, and
 * marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class CcMsgListActivityTest {

    @Test
    public void commentPageListsTheAccountsUnreadComments() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000606");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        // a comment on the account's content, as the life sync stores it
        ChatSdkService chatSdk = context.findServiceByInterface(ChatSdkService.class.getName());
        ChatApiFacade api = chatSdk.getChatApi("20000042", user.getUserId());
        ChatMessage comment = new ChatMessage();
        comment.toId = "2015000000000606";
        comment.mBox = "comment";
        comment.bMsgId = "cc-606";
        comment.bTime = System.currentTimeMillis();
        comment.mType = "text";
        comment.mData = "{\"content\":\"Lovely bread\",\"operationType\":\"A\"}";
        comment.msgDirection = "r";
        comment.isRead = "n";
        assertTrue(api.addLegacyMessage(comment) > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CcMsgListActivity_.class);
        intent.putExtra("publicId", comment.toId);
        ActivityController<CcMsgListActivity_> page = Robolectric.buildActivity(CcMsgListActivity_.class, intent).setup();
        ListView list = (ListView) page.get().findViewById(ResourceIds.id.cc_message_list);
        // the list holds the footer row; the comment's row comes once the background load is done
        Await.until("the comment's row", () -> list.getAdapter().getCount() >= 2);
        assertFalse(page.get().isFinishing());
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView text = (TextView) adapter.getView(0, null, list).findViewById(ResourceIds.id.message_remind_content);
        assertEquals("Lovely bread", text.getText().toString());
        // the load marked the account's comments read
        Await.until("the comments read", () -> api.queryCcMsg(0, 20, user.getUserId(), comment.toId).isEmpty());
        assertTrue(api.queryCcMsg(0, 20, user.getUserId(), comment.toId).isEmpty());
    }
}
