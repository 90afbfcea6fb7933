package com.alipay.android.phone.home.market;

import static com.alipay.android.phone.home.market.MarketListTest.app;
import static com.alipay.android.phone.home.market.MarketListTest.message;
import static com.alipay.android.phone.home.market.MarketListTest.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An app of the market asks to be added to a home grid that is not full (app 20001123, scene
 * addAppToHome): the dialog names the app, and OK puts it among the home apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAppToHomeTest {

    @Test
    public void theDialogNamesTheAppToAdd() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        AppManageService appManage = context.findServiceByInterface(AppManageService.class.getName());
        JSONArray messages = new JSONArray()
                .put(message("APP_INFO_SYNC", app("20000056", "Pay bills")))
                .put(message("APP_INFO_SYNC", app("20000003", "Top up")))
                .put(message("STAGE_CONFIG_SYNC", stage("homeStage", "Home", "[\"20000056\"]", 1)))
                .put(message("STAGE_CONFIG_SYNC", stage("convenience", "Convenience", "[\"20000056\",\"20000003\"]", 2)));
        assertTrue(appManage.handleSyncData(messages.toString()));

        Bundle params = new Bundle();
        params.putString("scene", "addAppToHome");
        params.putString("targetAppId", "20000003");
        context.startApp(null, "20001123", params);
        Intent started = Await.startedActivity(AddAppToHomeActivity.class);
        AddAppToHomeActivity page = Robolectric.buildActivity(AddAppToHomeActivity.class, started).setup().get();

        AUNoticeDialog dialog = Await.value("the add dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AUNoticeDialog && latest.isShowing() ? (AUNoticeDialog) latest : null;
        });
        assertEquals("Add Top up to your home apps?", dialog.getMsg().getText().toString());
        dialog.getEnsureBtn().performClick();
        assertTrue(page.isFinishing());
        boolean onHome = false;
        for (App app : appManage.getHomeAppsFromLocal()) {
            onHome |= "20000003".equals(app.getAppId());
        }
        assertTrue(onHome);
    }

    /**
     * The page started without a target app (scene addAppToHome, no targetAppId) only closes: it
     * tells the home nothing. A later start for app 20000003 still gets its dialog.
     */
    @Test
    public void aStartWithoutTargetTellsTheHomeNothing() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        AppManageService appManage = context.findServiceByInterface(AppManageService.class.getName());
        JSONArray messages = new JSONArray()
                .put(message("APP_INFO_SYNC", app("20000056", "Pay bills")))
                .put(message("APP_INFO_SYNC", app("20000003", "Top up")))
                .put(message("STAGE_CONFIG_SYNC", stage("homeStage", "Home", "[\"20000056\"]", 1)))
                .put(message("STAGE_CONFIG_SYNC", stage("convenience", "Convenience", "[\"20000056\",\"20000003\"]", 2)));
        assertTrue(appManage.handleSyncData(messages.toString()));
        final List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.add(intent.getIntExtra("code", -1) + ":" + intent.getStringExtra("appId"));
            }
        }, new IntentFilter("kHomeEditModeNotification"));

        Bundle noTarget = new Bundle();
        noTarget.putString("scene", "addAppToHome");
        context.startApp(null, "20001123", noTarget);
        AddAppToHomeActivity closed = Robolectric.buildActivity(AddAppToHomeActivity.class,
                Await.startedActivity(AddAppToHomeActivity.class)).setup().get();
        assertTrue(closed.isFinishing());

        Bundle params = new Bundle();
        params.putString("scene", "addAppToHome");
        params.putString("targetAppId", "20000003");
        context.startApp(null, "20001123", params);
        Robolectric.buildActivity(AddAppToHomeActivity.class, Await.startedActivity(AddAppToHomeActivity.class)).setup();
        AUNoticeDialog dialog = Await.value("the add dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AUNoticeDialog && latest.isShowing() ? (AUNoticeDialog) latest : null;
        });
        assertEquals("Add Top up to your home apps?", dialog.getMsg().getText().toString());
        assertEquals("[]", told.toString());
    }
}
