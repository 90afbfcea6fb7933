package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alipay.mobile.contactsapp.ui.LabelListActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The contacts app (20000186) started with "actionType" userLabel opens the label list page,
 * which builds with its "new label" header row; a user without labels sees the empty view in
 * place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelListPageTest {

    @Test
    public void theLabelsStartOpensTheLabelList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        Bundle params = new Bundle();
        params.putString("actionType", "userLabel");
        context.startApp(null, "20000186", params);

        Intent started = Await.startedActivity(LabelListActivity_.class);
        assertNotNull(started);
        assertEquals(LabelListActivity_.class.getName(), started.getComponent().getClassName());

        LabelListActivity_ page = Robolectric.buildActivity(LabelListActivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(R.id.all_label_listview);
        View empty = page.findViewById(R.id.empty_view);
        assertEquals(1, list.getHeaderViewsCount());
        assertTrue(empty.isShown());
        assertFalse(list.isShown());
        assertFalse(page.isFinishing());
    }
}
