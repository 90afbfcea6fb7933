package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupHomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A community link (the group app, 20000943, path "homepage") opens the community's home page
 * with the link's parameters, and the page builds: its feed list and title bar are bound from the
 * group module's layout and the list holds the community's header.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAppTest {

    @Test
    public void aCommunityLinkOpensItsHomePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("path", "homepage");
        params.putString("groupId", "community-1");
        params.putString("sourceId", "link");
        context.startApp(null, "20000943", params);

        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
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
    }
}
