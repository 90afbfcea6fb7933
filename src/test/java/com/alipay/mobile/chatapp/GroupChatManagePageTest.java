package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alipay.mobile.chatapp.ui.GroupChatInfoUIActivity_;
import com.alipay.mobile.chatapp.ui.GroupChatManageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group info page's manage row opens the group manage page, which builds its rows. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatManagePageTest {

    @Test
    public void theManageRowOpensTheManagePage() throws Exception {
        GroupChatInfoUIActivity_ info = GroupChatInfoPageTest.openInfoPage();
        info.findViewById(R.id.group_chat_manager).performClick();

        Intent started = GroupChatInfoPageTest.nextStarted(GroupChatManageActivity_.class);
        assertEquals(GroupChatManageActivity_.class.getName(), started.getComponent().getClassName());
        GroupChatManageActivity_ page = Robolectric.buildActivity(GroupChatManageActivity_.class, started).setup().get();
        GroupChatInfoPageTest.layOut(page);
        assertFalse(page.isFinishing());
    }
}
