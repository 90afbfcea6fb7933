package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.contactsapp.ui.CreateFundsGroupActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A fund group for picked friends (20000186, Fund) opens its creation page: the entry amount to
 * set and the create button, which waits for an amount.
 */
@RunWith(RobolectricTestRunner.class)
public class FundGroupPageTest {

    @Test
    public void theFundGroupPageAsksForTheEntryAmount() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000681");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000682";
        friend.nickName = "Fay Fund";
        ArrayList<ContactAccount> picked = new ArrayList<ContactAccount>();
        picked.add(friend);
        Bundle params = new Bundle();
        params.putString("actionType", "Fund");
        params.putSerializable("selectPeople", picked);
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity();
        assertEquals(CreateFundsGroupActivity.class.getName(), started.getComponent().getClassName());
        CreateFundsGroupActivity page = Robolectric.buildActivity(CreateFundsGroupActivity.class, started).setup().get();
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Set the entry amount"));
        APButton create = page.findViewById(R.id.buttom_button);
        assertEquals("Create the group", create.getText().toString());
        assertFalse(create.isEnabled());
    }
}
