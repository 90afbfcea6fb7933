package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.model.FollowAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The followed accounts' app (20000101) started as the friends tab starts it opens the accounts'
 * message list, whose row shows a followed account the relation sync stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PPServiceActivityTest {

    @Test
    public void theFollowedAccountsAppOpensTheList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000101");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        FollowAccountInfo info = new FollowAccountInfo();
        info.followObjectId = "2015000000000101";
        info.name = "Corner Bakery";
        info.isFollow = "1";
        info.vip = "0";
        info.userVip = "1";
        new FollowAccountBiz().updateFollowAccountInfo(user.getUserId(), info, true);

        Bundle params = new Bundle();
        params.putString("target", "chatList");
        params.putString("sourceId", "friend");
        context.startApp(null, "20000101", params);
        Intent started = Await.startedActivity(PPServiceActivity.class);
        assertNotNull(started);
        assertEquals(PPServiceActivity.class.getName(), started.getComponent().getClassName());

        PPServiceActivity page = Robolectric.buildActivity(PPServiceActivity.class, started).setup().get();
        ListView list = Await.value("the list's rows", () -> {
            ListView shown = (ListView) page.findViewById(ResourceIds.Id.public_home_list);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() != 0 ? shown : null;
        });
        assertFalse(page.isFinishing());
        assertEquals(1, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(ResourceIds.Id.follow_public_name);
        assertEquals("Corner Bakery", name.getText().toString());
    }
}
