package com.alipay.mobile.legotoolkit.rtsharelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.legotoolkit.rtsharelocation.ui.ShareLocationActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat's live location share (the users sharing, as the chat page hands them on) opens the share
 * map page, which says how many share and shows each sharer's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationPageTest {

    @Test
    public void theSharePageShowsTheSharers() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        ArrayList<LocationUserInfo> users = new ArrayList<LocationUserInfo>();
        users.add(new LocationUserInfo("2088000000000001", "Me", "", 30.27, 120.15));
        users.add(new LocationUserInfo("2088000000000002", "Alice", "", 30.28, 120.16));
        Bundle bundle = new Bundle();
        bundle.putSerializable("LBSShareUsers", users);
        RTShareLocationService service = context.findServiceByInterface(RTShareLocationService.class.getName());
        service.shareLocation(bundle, new RTShareLocationCallBack() {
            @Override
            public void onLocationUpdate(double latitude, double longitude) {
            }

            @Override
            public void onLocationSharingStop() {
            }
        });

        Intent started = Await.startedActivity(ShareLocationActivity.class);
        assertEquals(ShareLocationActivity.class.getName(), started.getComponent().getClassName());
        ShareLocationActivity page = Robolectric.buildActivity(ShareLocationActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView tip = page.findViewById(R.id.tip);
        Await.until("the sharers' count", () -> "2 people sharing their location".equals(tip.getText().toString()));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.gallery)).getChildCount());
    }

    @Test
    public void aSharerWithoutALocationYetStillOpensThePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // As a chat hands them on: Bob joined the share but has sent no position yet.
        ArrayList<LocationUserInfo> users = new ArrayList<LocationUserInfo>();
        users.add(new LocationUserInfo("2088000000000001", "Me", "", 30.27, 120.15));
        users.add(new LocationUserInfo("2088000000000002", "Alice", "", 30.28, 120.16));
        users.add(new LocationUserInfo("2088000000000003", "Bob", "", null));
        Bundle bundle = new Bundle();
        bundle.putSerializable("LBSShareUsers", users);
        RTShareLocationService service = context.findServiceByInterface(RTShareLocationService.class.getName());
        service.shareLocation(bundle, new RTShareLocationCallBack() {
            @Override
            public void onLocationUpdate(double latitude, double longitude) {
            }

            @Override
            public void onLocationSharingStop() {
            }
        });

        Intent started = Await.startedActivity(ShareLocationActivity.class);
        ShareLocationActivity page = Robolectric.buildActivity(ShareLocationActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView tip = page.findViewById(R.id.tip);
        Await.until("the sharers' count", () -> "3 people sharing their location".equals(tip.getText().toString()));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.gallery)).getChildCount());
    }
}
