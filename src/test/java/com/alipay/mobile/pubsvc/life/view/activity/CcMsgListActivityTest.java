package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.db.helper.ChatMsgDbHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7001;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * A life account's comment messages page (in the manifest): it lists the signed-in user's unread
 * comment messages of the account from the chat store, one row each with the comment's text, and
 * marks them read; a comment that the server's delete notice (life reply sync) rewrote keeps its
 * row, with the notice's text.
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
        ListView list = (ListView) page.get().findViewById(ResourceIds.Ids.cc_message_list);
        // the list holds the footer row; the comment's row comes once the background load is done
        Await.until("the comment's row", () -> list.getAdapter().getCount() >= 2);
        assertFalse(page.get().isFinishing());
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView text = (TextView) adapter.getView(0, null, list).findViewById(ResourceIds.Ids.message_remind_content);
        assertEquals("Lovely bread", text.getText().toString());
        // the load marked the account's comments read
        Await.until("the comments read", () -> api.queryCcMsg(0, 20, user.getUserId(), comment.toId).isEmpty());
        assertTrue(api.queryCcMsg(0, 20, user.getUserId(), comment.toId).isEmpty());
    }

    @Test
    public void aDeletedCommentKeepsItsRowWithTheNoticeText() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000607");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        ChatSdkService chatSdk = context.findServiceByInterface(ChatSdkService.class.getName());
        ChatApiFacade api = chatSdk.getChatApi("20000042", user.getUserId());
        ChatMessage comment = new ChatMessage();
        comment.toId = "2015000000000607";
        comment.mBox = "comment";
        comment.bMsgId = "cc-607";
        comment.bTime = System.currentTimeMillis();
        comment.mType = "text";
        comment.mData = "{\"content\":\"Lovely bread\",\"operationType\":\"A\"}";
        comment.msgDirection = "r";
        comment.isRead = "n";
        assertTrue(api.addLegacyMessage(comment) > 0);
        final String stored = storedData(comment.bMsgId);

        // the server's notice that the comment was deleted, on the life reply sync
        JSONObject payload = new JSONObject();
        payload.put("mBox", "comment");
        payload.put("bMsgId", comment.bMsgId);
        payload.put("mFrom", comment.toId);
        payload.put("mData", "{\"content\":\"This comment was deleted\",\"operationType\":\"D\"}");
        JSONObject tunnel = new JSONObject();
        tunnel.put("appId", "20000042");
        tunnel.put("mId", "1|607");
        tunnel.put("mk", "mk-607");
        tunnel.put("st", "1");
        tunnel.put("pl", payload.toJSONString());
        JSONArray batch = new JSONArray();
        batch.add(tunnel);
        ProtoOnlineMsg msg = new ProtoOnlineMsg();
        msg.biz_type = "LIFE-REPLY";
        msg.biz_name = "LIFE-REPLY";
        msg.msg_id = "r607";
        msg.msg_data = batch.toJSONString();
        ProtoSyncOpCode7001 pb = new ProtoSyncOpCode7001();
        pb.principal_id = user.getUserId();
        pb.msg_list = new ArrayList<ProtoOnlineMsg>();
        pb.msg_list.add(msg);
        Await.until("the long link callback", () -> LongLinkManager2.getInstance().getLongLinkCallback() != null);
        LongLinkManager2.getInstance().onReceiveData(CurrentUserHelper.encodePacket(pb, 7001), null);
        Await.until("the comment's data rewritten", () -> !stored.equals(storedData(comment.bMsgId)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CcMsgListActivity_.class);
        intent.putExtra("publicId", comment.toId);
        ActivityController<CcMsgListActivity_> page = Robolectric.buildActivity(CcMsgListActivity_.class, intent).setup();
        ListView list = (ListView) page.get().findViewById(ResourceIds.Ids.cc_message_list);
        Await.until("the comment's row", () -> list.getAdapter().getCount() >= 2);
        TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(ResourceIds.Ids.message_remind_content);
        assertEquals("This comment was deleted", text.getText().toString());
    }

    /** The comment's mData column as the chat store holds it. */
    private static String storedData(String bMsgId) {
        Cursor cursor = ChatMsgDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT mData FROM chat_message WHERE bMsgId = ?", new String[]{bMsgId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
