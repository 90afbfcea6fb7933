package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupHomeActivity_;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A community link (the group app, 20000943, path "homepage") opens the community's home page
 * with the link's parameters, and the page builds: its feed list and title bar are bound from the
 * group module's layout, and the community's feeds from the server stand in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAppTest {

    @Test
    public void aCommunityLinkOpensItsHomePage() throws Exception {
        GroupHomeMsgAdapter list = openHomePage();
        assertEquals("f1", list.cards.get(0).bizNo);
        assertEquals(2, list.cards.size());
    }

    /** Opens the home page of community-1 by its link and waits for its feeds. */
    static GroupHomeMsgAdapter openHomePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's answer, as local data of the RPC stand-in: the community with two feeds
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecommunity.queryCommunityInfo.json").toPath(),
                ("{\"resultStatus\":\"100\",\"memo\":\"\",\"hasJoined\":true,\"hasMore\":false,\"subscribed\":false,"
                        + "\"memberNum\":2,\"menuDisplayType\":0,\"appRows\":1,"
                        + "\"baseInfo\":{\"communityId\":\"community-1\",\"title\":\"Runners\",\"type\":0},\"feeds\":["
                        + "{\"feedId\":\"f1\",\"clientId\":\"c1\",\"communityId\":\"community-1\",\"tempId\":\"t\",\"tempData\":\"{}\"},"
                        + "{\"feedId\":\"f2\",\"clientId\":\"c2\",\"communityId\":\"community-1\",\"tempId\":\"t\",\"tempData\":\"{}\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "homepage");
        params.putString("groupId", "community-1");
        params.putString("sourceId", "link");
        context.startApp(null, "20000943", params);

        Intent started = Await.startedActivity(GroupHomeActivity_.class);
        assertNotNull(started);
        assertEquals(GroupHomeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("community-1", started.getStringExtra("groupId"));
        assertEquals("link", started.getStringExtra("sourceId"));

        GroupHomeActivity_ page = Robolectric.buildActivity(GroupHomeActivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        FloridListView feeds = page.findViewById(R.id.group_feeds_list);
        assertNotNull(feeds);
        assertNotNull(page.<APTitleBar>findViewById(R.id.group_title_bar));
        GroupHomeMsgAdapter list = (GroupHomeMsgAdapter) ((HeaderViewListAdapter) feeds.getAdapter()).getWrappedAdapter();
        Await.until("the cards", () -> !list.cards.isEmpty());
        return list;
    }
}
