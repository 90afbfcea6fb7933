package com.alipay.mobile.pubsvc.tmlife.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A TM-life app's settings page (in the manifest): it loads the app's settings, shows the app's
 * name and the merchant's phone and address; a follower who is not the owner gets the complaint
 * row and the unfollow button, and unfollowing closes the page with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class TMLifeSettingActivityTest {

    @Test
    public void settingsPageShowsTheAppAndUnfollows() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000714");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.tmlife.querySettings.json").toPath(),
                ("{\"success\":true,\"appInfo\":{\"appId\":\"2019000000000714\",\"appName\":\"Corner Bakery\","
                        + "\"appBelongCuser\":false,\"followed\":true},"
                        + "\"businessInfo\":{\"contactMobile\":\"0571-00000714\",\"fullAddress\":\"1 Market Street\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.publiccore.tmlife.doUnFollow.pb.json").toPath(),
                "{\"success\":true,\"resultCode\":0}".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMLifeSettingActivity_.class);
        intent.putExtra("publicId", "2019000000000714");
        ActivityController<TMLifeSettingActivity_> page = Robolectric.buildActivity(TMLifeSettingActivity_.class, intent).setup();
        View content = page.get().findViewById(R.id.setting_content_parent);
        // the settings come from a background load
        Await.until("the content shown", () -> content.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Corner Bakery", ((TextView) page.get().findViewById(R.id.tmlife_name)).getText().toString());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.tmlife_block_business_info).getVisibility());
        assertEquals("0571-00000714", page.get().contactDetailItem.getRightTextView().getText().toString());
        assertEquals(View.GONE, page.get().findViewById(R.id.tmlife_block_top).getVisibility());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.tmlife_block_complaint).getVisibility());
        View unfollow = page.get().findViewById(R.id.tmlife_unfollow);
        assertEquals(View.VISIBLE, unfollow.getVisibility());

        unfollow.performClick();
        Await.until("the page finishing", () -> page.get().isFinishing());
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page.get()).getResultCode());
    }
}
