package com.alipay.mobile.socialshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialshare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the multi-select share page, the group chats row opens the group chat picker, which lists the
 * group the user chats in; picking it hands the group back as a chosen target.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGroupChatPickTest {

    private static final String GROUP = "0000000000000007";

    @Test
    public void theGroupChatsRowListsTheGroupsAndHandsTheChoiceBack() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        GroupInfo group = new GroupInfo();
        group.groupId = GROUP;
        group.groupName = "Hikers";
        group.masterUserId = "2088000000000001";
        group.groupMemberIds = new ArrayList<String>(Arrays.asList("2088000000000001", "2088000000000002", "2088000000000003"));
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(group, false);
        RecentSession session = new RecentSession();
        session.sessionId = "2_" + GROUP;
        session.itemType = 2;
        session.itemId = GROUP;
        session.displayName = "Hikers";
        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentSessionsFromMsg(Collections.singletonList(session));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMultiSelectActivity_.class);
        intent.putExtra("extra_max_select_count", 9);
        intent.putExtra("extra_chose_targets", new ArrayList<ShareTarget>());
        ShareMultiSelectActivity_ page = Robolectric.buildActivity(ShareMultiSelectActivity_.class, intent).setup().get();
        ListView recent = Await.value("the multi-select list", () -> (ListView) page.findViewById(R.id.recent_contacts));
        recent.getAdapter().getView(0, null, recent).performClick();

        Intent picker = Await.startedActivity(MultiSelectChatRoomActivity_.class);
        assertEquals(MultiSelectChatRoomActivity_.class.getName(), picker.getComponent().getClassName());
        MultiSelectChatRoomActivity_ rooms = Robolectric.buildActivity(MultiSelectChatRoomActivity_.class, picker).setup().get();
        assertFalse(rooms.isFinishing());
        ListView list = rooms.findViewById(R.id.chatRoomList);
        Await.until("the group row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.group_name);
        assertEquals("Hikers", name.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        rooms.titleBar.getRightButton().performClick();
        Intent result = org.robolectric.Shadows.shadowOf(rooms).getResultIntent();
        ArrayList<ShareTarget> chosen = (ArrayList<ShareTarget>) result.getSerializableExtra("extra_chose_targets");
        assertEquals(1, chosen.size());
        assertEquals(GROUP, chosen.get(0).getTargetId());
        assertEquals(2, chosen.get(0).getTargetType());
    }
}
