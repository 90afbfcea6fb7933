package com.alipay.mobile.chatapp;

import static com.alipay.mobile.chatapp.GroupChatInfoPageTest.answer;
import static com.alipay.mobile.chatapp.GroupChatInfoPageTest.cellOf;
import static com.alipay.mobile.chatapp.GroupChatInfoPageTest.findText;
import static com.alipay.mobile.chatapp.GroupChatInfoPageTest.layOut;
import static com.alipay.mobile.chatapp.GroupChatInfoPageTest.openInfoPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.mobile.chatapp.ui.GroupChatInfoUIActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * On the group's info page the owner removes a member (long press, then tap): when the server
 * refuses, the member stays in the group and on the page, and the server's reason is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberRemovalTest {

    @Test
    public void aMemberTheServerRefusesToRemoveStays() throws Exception {
        answer("alipay.mobilechat.group.deleteMember", "{\"success\":false,\"resultCode\":300,\"resultDesc\":\"Not allowed\"}");
        GroupChatInfoUIActivity_ page = openInfoPage();
        View member = cellOf(findText(layOut(page), "Friend Two"));
        member.performLongClick();
        ShadowLooper.idleMainLooper();
        member = cellOf(findText(layOut(page), "Friend Two"));
        member.performClick();
        Await.until("the toast Not allowed", () -> "Not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast());
        GroupInfo stored = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).getGroupInfoWithoutAccount("0000000000000009");
        assertTrue(stored.groupMemberIds.contains("2088000000000002"));
        assertNotNull(findText(layOut(page), "Friend Two"));
    }
}
