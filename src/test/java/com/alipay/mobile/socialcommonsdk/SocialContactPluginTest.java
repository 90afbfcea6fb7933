package com.alipay.mobile.socialcommonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's call to save a social setting reaches the group/contact plugin that the social SDK's
 * metainfo registers with the container at start; the setting is stored for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialContactPluginTest {
    private static final String ME = "2088000000000003";

    @Test
    public void pageSavesASocialSettingThroughTheContactPlugin() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/settings.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        JSONObject param = new JSONObject();
        param.put("key", "showMyPhone");
        param.put("value", Boolean.TRUE);
        H5CoreTarget.dispatch(new H5Event.Builder().action("APSocialNebulaPlugin.saveSocialSettings")
                .param(param).target(page).build(), null);

        JSONObject saved = JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + ME, ""));
        assertNotNull(saved);
        assertEquals(Boolean.TRUE, saved.getBoolean("showMyPhone"));
    }
}
