package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity_;
import com.alipay.mobile.contactsapp.ui.FacingCreateChatRoom_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobilechat.biz.group.rpc.OnsiteRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteEnterReq;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteQueryReq;

import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The face-to-face group (20000186, actionCreateFacingChatRoom): the four digits typed are sent
 * with the user's location; the people who typed the same code are listed, and entering sends the
 * code again and opens the group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FacingGroupJoinTest {

    private static final String GROUP = "0000000000006702";

    @Test
    public void theTypedCodeListsThePeopleNearAndEntersTheGroup() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000006711");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // the user's place, known to the device
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.5);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).simulateLocation(here);
        CreateGroupTest.answer("alipay.mobilechat.biz.group.onsiteQueryService", "{\"success\":true,\"resultCode\":100,"
                + "\"voList\":[{\"userId\":\"2088000000006712\",\"nickName\":\"Cat Nearby\"}]}");
        CreateGroupTest.answer("alipay.mobilechat.biz.group.onsiteEnterService", "{\"success\":true,\"resultCode\":100,\"group\":{"
                + "\"groupId\":\"" + GROUP + "\",\"gmtCreate\":1765843200000,\"version\":1,\"threshold\":0,\"masterUserId\":\"2088000000006711\","
                + "\"memberInfos\":[{\"userId\":\"2088000000006711\",\"nickName\":\"Me\"},"
                + "{\"userId\":\"2088000000006712\",\"nickName\":\"Cat Nearby\"}]}}");
        BlockingQueue<Object> queries = CreateGroupTest.sent(OnsiteRpcService.class, "query");
        BlockingQueue<Object> entries = CreateGroupTest.sent(OnsiteRpcService.class, "enter");

        Bundle params = new Bundle();
        params.putString("actionType", "actionCreateFacingChatRoom");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(FacingCreateChatRoom_.class);
        assertEquals(FacingCreateChatRoom_.class.getName(), started.getComponent().getClassName());
        FacingCreateChatRoom_ page = Robolectric.buildActivity(FacingCreateChatRoom_.class, started).setup().get();
        for (String digit : new String[]{"5", "0", "2", "8"}) {
            ContactMainPageTest.find(ContactMainPageTest.layOut(page), digit).performClick();
        }

        OnsiteQueryReq query = (OnsiteQueryReq) Await.value("the code sent", queries::poll);
        assertEquals(5028, query.number);
        assertEquals("enter", query.bizType);
        assertEquals(30.25, query.lat, 0.0001);
        assertEquals(120.5, query.lng, 0.0001);
        // the page slides to the people found as it is drawn
        View enter = page.findViewById(R.id.confirmEnterChatRoom);
        Await.untilWithClock("the people near listed", () -> draw(page) && enter.isShown());
        GridView grid = page.findViewById(R.id.memberGrid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Cat Nearby", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString());
        enter.performClick();

        assertEquals(5028, ((OnsiteEnterReq) Await.value("the entering sent", entries::poll)).number);
        Intent chat = Await.startedActivity(GroupChatMsgActivity_.class);
        assertEquals(GroupChatMsgActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP, chat.getStringExtra("tUserId"));
        assertNotNull(UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(GROUP));
    }

    private static boolean draw(android.app.Activity page) {
        View decor = ContactMainPageTest.layOut(page);
        decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        return true;
    }
}
