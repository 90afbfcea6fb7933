package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.contactsapp.ui.ChatRoomTypeActivity_;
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

/**
 * The contacts app (20000186) started to build a new group ("actionType" actionBuildNewGroup)
 * opens the group type page, which lists the normal group first once the group stage is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTypePageTest {

    @Test
    public void buildingANewGroupListsTheGroupTypes() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000091");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        Bundle params = new Bundle();
        params.putString("actionType", "actionBuildNewGroup");
        context.startApp(null, "20000186", params);

        Intent started = Await.startedActivity(ChatRoomTypeActivity_.class);
        assertNotNull(started);
        assertEquals(ChatRoomTypeActivity_.class.getName(), started.getComponent().getClassName());

        ChatRoomTypeActivity_ page = Robolectric.buildActivity(ChatRoomTypeActivity_.class, started).setup().get();
        ListView list = page.findViewById(R.id.groupTypeList);
        assertNotNull(list);
        Await.until("the list adapter", () -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertNotNull(adapter);
        View first = adapter.getView(0, null, list);
        assertEquals(page.getString(R.string.normal_group),
                ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
