package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.contactsapp.ui.FacingCreateChatRoom_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The face-to-face group (20000186, actionCreateFacingChatRoom) opens with its tip and the number
 * keyboard to type the shared code on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacingGroupPageTest {

    @Test
    public void theFaceToFacePageShowsItsTipAndKeyboard() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000671");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "actionCreateFacingChatRoom");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(FacingCreateChatRoom_.class);
        assertEquals(FacingCreateChatRoom_.class.getName(), started.getComponent().getClassName());
        FacingCreateChatRoom_ page = Robolectric.buildActivity(FacingCreateChatRoom_.class, started).setup().get();
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page),
                "Type the same four digits as the friends near you to join one group"));
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "7"));
    }
}
