package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.model.FollowAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The followed accounts' app (20000101) started for "followList" opens the followed list, whose
 * rows show the accounts the relation sync stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    @Test
    public void theFollowListShowsAFollowedAccount() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000107");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        FollowAccountInfo info = new FollowAccountInfo();
        info.followObjectId = "2015000000000107";
        info.name = "Harbour Gas";
        info.isFollow = "1";
        info.vip = "0";
        info.userVip = "0";
        new FollowAccountBiz().updateFollowAccountInfo(user.getUserId(), info, true);

        Bundle params = new Bundle();
        params.putString("target", "followList");
        context.startApp(null, "20000101", params);
        Intent started = Await.startedActivity(FollowListActivity.class);
        assertEquals(FollowListActivity.class.getName(), started.getComponent().getClassName());

        final FollowListActivity page = Robolectric.buildActivity(FollowListActivity.class, started).setup().get();
        final ListView list = (ListView) page.findViewById(ResourceIds.Id.list_view);
        String name = Await.value("the followed account's row", () -> {
            ListAdapter rows = list.getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                TextView row = (TextView) rows.getView(i, null, list).findViewById(ResourceIds.Id.follow_public_name);
                if (row != null && row.getText().length() > 0) {
                    return row.getText().toString();
                }
            }
            return null;
        });
        assertEquals("Harbour Gas", name);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCancelledTouchOnTheLettersHidesTheLetterPopup() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000108");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        Bundle params = new Bundle();
        params.putString("target", "followList");
        context.startApp(null, "20000101", params);
        Intent started = Await.startedActivity(FollowListActivity.class);
        final FollowListActivity page = Robolectric.buildActivity(FollowListActivity.class, started).setup().get();
        CustomBladeView letters = (CustomBladeView) page.findViewById(ResourceIds.Id.contacts_letters_list);

        // a touch at the top of the letters (the first one) shows its popup; the parent taking the gesture cancels it
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 0f, 0));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1f, 0f, 0));
        assertFalse(popup.isShowing());
    }
}
