package com.alipay.mobile.chatsdk.broadcastrecv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.publiccore.client.model.FollowAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recent list's actions on a public account, handed to the chat SDK's intent service for the
 * signed-in user: an account the relation sync stored (FollowAccountBiz) is pinned to the top, set
 * to no disturb, and unpinned again in the follow tables.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgIntentServiceTest {

    @Test
    public void recentListActionsChangeTheAccountsRow() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000061");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        FollowAccountInfo info = new FollowAccountInfo();
        info.followObjectId = "2015000000000061";
        info.name = "A life account";
        info.isFollow = "1";
        info.vip = "0";
        new FollowAccountBiz().updateFollowAccountInfo(user.getUserId(), info, true);
        FollowAccountInfoDao dao = DaoHelper.getFollowAccountInfoDaoInstance();
        assertNotNull(dao.getFollowAccountBaseInfo(user.getUserId(), info.followObjectId));

        MsgIntentService service = Robolectric.buildService(MsgIntentService.class).create().get();
        service.onHandleIntent(new Intent("com.alipay.socialsdk.recentmarktop").putExtra("itemId", info.followObjectId));
        FollowAccountShowInfo shown = dao.getFollowAccountShowInfo(user.getUserId(), info.followObjectId);
        assertNotNull(shown);
        assertTrue(shown.top);

        service.onHandleIntent(new Intent("com.alipay.socialsdk.recentNotify").putExtra("itemId", info.followObjectId));
        assertTrue(dao.getFollowAccountBaseInfo(user.getUserId(), info.followObjectId).disturb);

        service.onHandleIntent(new Intent("com.alipay.socialsdk.recentmarkuntop").putExtra("itemId", info.followObjectId));
        assertFalse(dao.getFollowAccountShowInfo(user.getUserId(), info.followObjectId).top);
    }
}
