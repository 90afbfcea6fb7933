package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.membership.GroupFundFacade;
import com.alipay.mobile.contactsapp.membership.req.TransferOwnerReq;
import com.alipay.mobile.contactsapp.ui.GroupSingleSelectActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group owner picker (20000186, actionType transferOwner with the group's id) lists the stored
 * group's members; the member picked and confirmed is sent as the new owner, and the page returns
 * the success to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupOwnerPickerTest {

    private static final String GROUP = "0000000000006703";

    @Test
    public void thePickedMemberIsSentAsTheNewOwner() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000006721");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(account("2088000000006721", "Me Owner"));
        contacts.createOrUpdateAccountInfo(account("2088000000006722", "Dan Member"));
        contacts.createOrUpdateAccountInfo(account("2088000000006723", "Eve Member"));
        GroupInfo group = new GroupInfo();
        group.groupId = GROUP;
        group.groupName = "Fund";
        group.masterUserId = "2088000000006721";
        group.groupMemberIds = new ArrayList<String>(Arrays.asList("2088000000006721", "2088000000006722", "2088000000006723"));
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(group, false);
        CreateGroupTest.answer("com.alipay.mobile.contactsapp.membership.GroupFundFacade.transferOwner", "{\"resultStatus\":101}");
        BlockingQueue<Object> sent = CreateGroupTest.sent(GroupFundFacade.class, "transferOwner");

        Bundle params = new Bundle();
        params.putString("actionType", "transferOwner");
        params.putString("groupId", GROUP);
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(GroupSingleSelectActivity.class);
        assertEquals(GroupSingleSelectActivity.class.getName(), started.getComponent().getClassName());
        GroupSingleSelectActivity page = Robolectric.buildActivity(GroupSingleSelectActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.account_contacts_list);
        Await.until("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        int position = -1;
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Eve Member".contentEquals(((TextView) row.findViewById(R.id.contact_item_name)).getText())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        list.performItemClick(null, position, position);
        ((APTitleBar) page.findViewById(R.id.title_name)).getGenericButton().performClick();
        AUNoticeDialog confirm = Await.value("the transfer asked", () -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog
                ? (AUNoticeDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getEnsureBtn().performClick();

        TransferOwnerReq request = (TransferOwnerReq) Await.value("the transfer sent", sent::poll);
        assertEquals(GROUP, request.groupId);
        assertEquals("2088000000006723", request.masterId);
        Await.until("the page closed", page::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertTrue(Shadows.shadowOf(page).getResultIntent().getBooleanExtra("isSuccess", false));
    }

    private static ContactAccount account(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }
}
