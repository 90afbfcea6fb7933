package com.alipay.android.phone.businesscommon.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.mobile.antui.basic.AUProcessButton;
import com.alipay.mobile.chatapp.ui.ChatSettingActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chats' settings row "clear cache" starts the storage clean app (20000775): its page scans
 * the app's space and shows it (the cache has a file, so its clear button is on); the clear button
 * deletes the cache and the page shows the cache empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanUITest {

    @Test
    public void scanShowsTheCacheAndClearEmptiesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        File cacheDir = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir();
        File cached = new File(cacheDir, "clean_test_picture.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        context.startApp(null, "20000724", new Bundle());
        ChatSettingActivity_ settings = Robolectric.buildActivity(ChatSettingActivity_.class,
                Await.startedActivity(ChatSettingActivity_.class)).setup().get();
        settings.findViewById(com.alipay.mobile.chatapp.R.id.clear_cache).performClick();
        Intent started = Await.startedActivity(CleanUI.class);

        ActivityController<CleanUI> controller = Robolectric.buildActivity(CleanUI.class, started).setup();
        CleanUI page = controller.get();
        View pie = page.findViewById(R.id.pie_layout);
        waitUntil(pie, View.VISIBLE);
        assertFalse(page.isFinishing());
        AUProcessButton clear = (AUProcessButton) page.findViewById(R.id.clean_cache_button);
        assertTrue(clear.isEnabled());
        TextView cacheSize = (TextView) page.findViewById(R.id.detail_left_top).findViewById(R.id.detail_size);
        assertFalse("0B".equals(cacheSize.getText().toString()));

        Thread.sleep(600);
        clear.performClick();
        Await.until("the cache cleared", () -> !clear.isProcessing() && "0B".equals(cacheSize.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(clear.isEnabled());
        assertEquals("0B", cacheSize.getText().toString());
        controller.pause().stop().destroy();
    }

    private static void waitUntil(View view, int visibility) throws InterruptedException {
        Await.until("the view visibility", () -> view.getVisibility() == visibility);
        assertEquals(visibility, view.getVisibility());
    }
}
