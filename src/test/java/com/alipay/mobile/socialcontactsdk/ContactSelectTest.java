package com.alipay.mobile.socialcontactsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcontactsdk.contact.data.SocialSdkContactServiceImpl;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.GroupMemberSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A caller picks one contact through the contact service of the framework's table: the service
 * loads the contact module for the signed-in user and opens the friend select page; the friend
 * picked there reaches the caller's callback as the next operation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectTest {
    private static final String ME = "2088000000000001";

    @Test
    public void selectSingleAccountOpensTheFriendPageAndThePickReachesTheCaller() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkContactService service = context.findServiceByInterface(SocialSdkContactService.class.getName());
        assertTrue(service instanceof SocialSdkContactServiceImpl);

        final List<ContactAccount> picked = new ArrayList<ContactAccount>();
        final int[] operation = {-1};
        Bundle params = new Bundle();
        params.putString("title", "Pick a friend");
        service.selectSingleAccount(params, new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int op, Activity activity, View view, List<ContactAccount> list) {
                operation[0] = op;
                if (list != null) {
                    picked.addAll(list);
                }
                return false;
            }
        });

        // the service loads the contact module first, then the select template opens its page
        Intent started = Await.startedActivity(FriendSelectActivity.class);
        assertNotNull(started);
        assertTrue(service.isModuleLoaded());
        assertEquals(FriendSelectActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FriendSelectActivity> page = Robolectric.buildActivity(FriendSelectActivity.class, started).setup();
        FriendSelectActivity activity = page.get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.listView);

        // the user picks a friend and confirms: the page hands the pick to the caller
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.account = "friend@example.com";
        friend.nickName = "Friend";
        activity.selectedAccounts.put(friend.userId, friend);
        activity.processSureButton();
        Await.until("the operation", () -> operation[0] != -1);
        assertEquals(NextOperationCallback.GO_NEXT_CLICK, operation[0]);
        assertEquals(1, picked.size());
        assertEquals("2088000000000002", picked.get(0).userId);
    }

    @Test
    public void aPageThatRejectsItsParametersLeavesTheSessionToThePickOfTheFirstPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkContactService service = context.findServiceByInterface(SocialSdkContactService.class.getName());
        final List<ContactAccount> picked = new ArrayList<ContactAccount>();
        final int[] operation = {-1};
        service.selectSingleAccount(new Bundle(), new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(int op, Activity activity, View view, List<ContactAccount> list) {
                operation[0] = op;
                if (list != null) {
                    picked.addAll(list);
                }
                return false;
            }
        });
        Intent started = Await.startedActivity(FriendSelectActivity.class);
        ActivityController<FriendSelectActivity> page = Robolectric.buildActivity(FriendSelectActivity.class, started).setup();
        FriendSelectActivity activity = page.get();

        // a group member page of the same session opened without a group id closes itself at once
        Intent groupMembers = new Intent(activity, GroupMemberSelectActivity.class);
        groupMembers.putExtra("session_id", started.getLongExtra("session_id", 0L));
        ActivityController<GroupMemberSelectActivity> rejected = Robolectric.buildActivity(GroupMemberSelectActivity.class, groupMembers).setup();
        assertTrue(rejected.get().isFinishing());
        rejected.pause().stop().destroy();

        // the first page still hands its pick to the caller
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.account = "friend@example.com";
        friend.nickName = "Friend";
        activity.selectedAccounts.put(friend.userId, friend);
        activity.processSureButton();
        Await.until("the operation", () -> operation[0] != -1);
        assertEquals(NextOperationCallback.GO_NEXT_CLICK, operation[0]);
        assertEquals(1, picked.size());
        assertEquals("2088000000000002", picked.get(0).userId);
    }
}
