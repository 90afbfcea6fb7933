package com.alipay.mobile.socialwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialwidget.ui.DiscussionSessionPage_;
import com.alipay.mobile.socialwidget.ui.PrivateMsgSessionPage_;
import com.alipay.mobile.socialwidget.ui.TaSessionPage_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The social route app, started as the chat app starts it for the session list (20000252,
 * actionType "sessionList"), opens the private-message list, which shows the private sessions of
 * the signed-in user's store; with actionType "taList" (20000288) it opens the TA list.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRouteAppTest {

    @Test
    public void theSessionListOpensThePrivateMessagePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // a private message from a stranger, as the session store keeps it
        ChatMsgObj message = new ChatMsgObj();
        message.clientMsgId = "pm-1";
        message.bizMemo = "Is the bike still for sale?";
        message.createTime = System.currentTimeMillis();
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete("2088000000000003", "7", message);

        Bundle params = new Bundle();
        params.putString("actionType", "sessionList");
        context.startApp(null, "20000252", params);
        Intent started = Await.startedActivity(PrivateMsgSessionPage_.class);
        assertNotNull(started);
        assertEquals(PrivateMsgSessionPage_.class.getName(), started.getComponent().getClassName());

        ActivityController<PrivateMsgSessionPage_> page = Robolectric.buildActivity(PrivateMsgSessionPage_.class, started).setup();
        ListView list = page.get().findViewById(R.id.stranger_list);
        TextView memo = Await.value("the first row's memo", () -> {
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                View row = list.getAdapter().getView(0, null, list);
                return (TextView) row.findViewById(R.id.item_memo);
            }
            return null;
        });
        assertNotNull(memo);
        assertEquals("Is the bike still for sale?", memo.getText().toString());
        page.pause().stop().destroy();
    }

    @Test
    public void theTaListOpensWithItsHeader() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "taList");
        context.startApp(null, "20000288", params);
        Intent started = Await.startedActivity(TaSessionPage_.class);
        assertEquals(TaSessionPage_.class.getName(), started.getComponent().getClassName());

        ActivityController<TaSessionPage_> page = Robolectric.buildActivity(TaSessionPage_.class, started).setup();
        ListView list = page.get().findViewById(R.id.stranger_list);
        assertEquals(1, list.getHeaderViewsCount());
        page.pause().stop().destroy();
    }

    @Test
    public void withNoParametersTheDiscussionListOpens() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000288", null);
        Intent started = Await.startedActivity(DiscussionSessionPage_.class);
        assertEquals(DiscussionSessionPage_.class.getName(), started.getComponent().getClassName());
    }
}
