package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The group app (20000943) started with path "groupBoxHome" opens the community box: the page
 * builds from the group module's layout with its title bar, and its list holds the box header
 * (the message entry and the life-circle row) above the boxes' adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBoxPageTest {

    @Test
    public void theGroupBoxPathOpensTheCommunityBox() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("path", "groupBoxHome");
        context.startApp(null, "20000943", params);

        Intent started = Await.startedActivity(GroupBoxActivity.class);
        assertNotNull(started);
        assertEquals(GroupBoxActivity.class.getName(), started.getComponent().getClassName());

        GroupBoxActivity page = Robolectric.buildActivity(GroupBoxActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        APTitleBar titleBar = page.findViewById(R.id.group_box_title_bar);
        assertTrue(titleBar.isShown());
        APListView list = page.findViewById(R.id.group_box_list);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getHeaderViewsCount());
        assertNotNull(list.findViewById(R.id.group_box_search));
    }
}
