package com.alipay.android.widget.fh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wealth tab's data app, started by its app id with an update and a toast, asks the tab's
 * data processor for fresh cards and keeps the asset order the toast gives.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneHomeAppTest {

    @Test
    public void fortuneHomeAppTakesTheUpdateAndTheAssetOrder() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("type", "update_data");
        params.putString("cardTypeId", "ALIPAY_WEALTH_TAB_ASSET_V2");
        params.putString("toast", "YUEBAO,FUND,STOCK");
        params.putString("source", "test");
        context.startApp(null, "20001688", params);
        Await.until("the asset order", () -> "YUEBAO,FUND,STOCK".equals(FortuneCacheService.getInstance().getAssetTag()));

        assertEquals(FortuneHomeApp.class, context.findAppById("20001688").getClass());
        assertEquals("YUEBAO,FUND,STOCK", FortuneCacheService.getInstance().getAssetTag());
    }

    @Test
    public void aPagesUpdateNoticeReachesTheWealthTab() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // a page tells the wealth tab to update, with the asset order to show
        Intent notice = new Intent("NEBULANOTIFY_fortunehome_update_notify");
        notice.putExtra("type", "update_data");
        notice.putExtra("toast", "FUND,YUEBAO");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(notice);
        Await.until("the asset tag FUND,YUEBAO", () -> "FUND,YUEBAO".equals(FortuneCacheService.getInstance().getAssetTag()));

        assertEquals("FUND,YUEBAO", FortuneCacheService.getInstance().getAssetTag());
    }
}
