package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ui.RemindMessageListActivity_;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcardsdk.bizdata.data.RemindDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.Remind;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's messages link starts app 20000286 for the history of all scenes: the messages page
 * lists the reminds the user has (a friend's comment on a feed), under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindMessageListTest {

    @Test
    public void theMessagesLinkListsTheUsersReminds() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // a comment of a friend on the user's feed, as the sync stores it
        Remind remind = new Remind();
        remind.messageId = "m1";
        remind.bizType = "COMMENT";
        remind.actorType = "USER";
        remind.actorUserId = "2088000000000002";
        remind.actorName = "Alice";
        remind.content = "Lovely lake";
        remind.createTime = System.currentTimeMillis() - 60000;
        remind.cardType = "text";
        remind.cardText = "My day at the lake";
        remind.sceneCode = "LFC";
        UserIndependentCache.getCacheObj(RemindDaoOp.class).saveSyncRemind(Collections.singletonList(remind));

        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20000286&target=remindMessageList&actionType=check_history&source=profile"));
        Intent started = Await.startedActivity(RemindMessageListActivity_.class);
        assertEquals(RemindMessageListActivity_.class.getName(), started.getComponent().getClassName());

        RemindMessageListActivity_ page = Robolectric.buildActivity(RemindMessageListActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        APTitleBar title = page.findViewById(R.id.remind_message_title);
        assertEquals("Messages", title.getTitleTextView().getText().toString());
        ListView list = page.findViewById(R.id.remind_message_list);
        Await.until("the remind row", () -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.message_user_name);
        TextView content = row.findViewById(R.id.message_remind_content);
        TextView feed = row.findViewById(R.id.message_right_tv);
        assertEquals("Alice", name.getText().toString());
        assertEquals("Lovely lake", content.getText().toString());
        assertEquals("My day at the lake", feed.getText().toString());
    }
}
