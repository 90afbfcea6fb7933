package com.alipay.android.phone.home.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app center's apps come by sync to the app manage service (AppManageService, as the sync
 * callback hands them over); the market (app id 20000081) then lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {

    @Test
    public void syncedAppsShowInTheMarket() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        AppManageService appManage = context.findServiceByInterface(AppManageService.class.getName());
        assertNotNull(appManage);
        JSONArray messages = new JSONArray()
                .put(message("APP_INFO_SYNC", app("20000056", "Pay bills")))
                .put(message("APP_INFO_SYNC", app("20000003", "Top up")))
                .put(message("STAGE_CONFIG_SYNC", stage("homeStage", "Home", "[\"20000056\"]", 1)))
                .put(message("STAGE_CONFIG_SYNC", stage("convenience", "Convenience", "[\"20000056\",\"20000003\"]", 2)));
        assertTrue(appManage.handleSyncData(messages.toString()));

        context.startApp(null, "20000081", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(AppMarketActivity.class);
        assertEquals(AppMarketActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AppMarketActivity> page = Robolectric.buildActivity(AppMarketActivity.class, started).setup();

        Await.until("the app 20000003 listed", () -> listsApp(page.get(), "20000003"));
        assertTrue(listsApp(page.get(), "20000003"));
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(page.get().getWindow().getDecorView(), "Top up"));
    }

    private static boolean listsApp(AppMarketActivity page, String appId) {
        if (page.dataHelper == null || page.dataHelper.marketItems == null) {
            return false;
        }
        for (BaseItemInfo item : page.dataHelper.marketItems) {
            if (item instanceof AppItemInfo && appId.equals(((AppItemInfo) item).appId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JSONObject message(String type, JSONObject info) throws Exception {
        JSONObject pl = new JSONObject().put("macSyncType", type).put("macSyncInfo", info.toString());
        return new JSONObject().put("pl", pl.toString());
    }

    static JSONObject app(String appId, String name) throws Exception {
        JSONObject base = new JSONObject().put("appId", appId).put("alipayApp", true).put("appSource", "alipay")
                .put("autoAuthorize", false).put("autoStatus", false).put("appTag", "").put("display", true)
                .put("pkgUrlNew", "").put("extra", "{}").put("h5AppCdnBaseUrl", "").put("icoUrl", "")
                .put("pkgType", "nativeApp").put("md5", "").put("name", name).put("needAuthorize", false)
                .put("thirdPkgName", "").put("pageUrl", "").put("status", "online").put("version", "1.0.0");
        JSONObject show = new JSONObject().put("appId", appId).put("bundleExtra", "").put("display", true)
                .put("icoUrl", "").put("movable", true).put("name", name).put("slogan", "")
                .put("stageExtProp", "").put("stageSchemaUri", "");
        return new JSONObject().put("locale", "en").put("isGray", false).put("parentStage", "marketStage")
                .put("baseInfo", base.toString()).put("showInfo", show.toString());
    }

    static JSONObject stage(String childStage, String name, String appIds, int rank) throws Exception {
        JSONObject config = new JSONObject().put("stageRank", String.valueOf(rank));
        return new JSONObject().put("childStage", childStage).put("parentStage", "marketStage")
                .put("childStageName", name).put("locale", "en").put("configMap", config.toString())
                .put("appIds", appIds);
    }
}
