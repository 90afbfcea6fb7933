package com.alipay.mobile.socialshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.socialshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A caller choosing whom to share with on the combined page (plugin type 1 of the share service's
 * choose page) opens the all-channel share page: the title bar says where it goes over the
 * search box, and the multi-select button waits for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryAllChannelTest {

    @Test
    public void choosePageOpensTheAllChannelPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkShareService service = context.findServiceByInterface(SocialSdkShareService.class.getName());
        SocialMediaMessage message = new SocialMediaMessage();
        message.title = "A place worth a visit";
        Bundle extras = new Bundle();
        extras.putInt("extra_plugin_type", 1);
        service.openSharePage(message, extras, new Picked());

        Intent started = Await.startedActivity(ShareEntryAllChannel_.class);
        assertNotNull(started);
        assertEquals(ShareEntryAllChannel_.class.getName(), started.getComponent().getClassName());

        ActivityController<ShareEntryAllChannel_> page = Robolectric.buildActivity(ShareEntryAllChannel_.class, started).setup();
        ShareEntryAllChannel_ entry = page.get();
        ShadowLooper.idleMainLooper();
        assertFalse(entry.isFinishing());
        assertEquals(entry.getString(R.string.text_share_title), entry.titleBar.getTitleText().getText().toString());
        assertNotNull(entry.chooseWidget.getmSearchBarInputBox());
        assertEquals(View.GONE, entry.titleBar.getRightButton().getVisibility());
    }

    /** The caller's handler: it takes the chosen targets itself. */
    private static final class Picked implements SocialSdkShareService.ShareResultHandler {
        @Override
        public void onShareCanceled(Bundle bundle) {
        }

        @Override
        public void onShareSucceed(Bundle extras) {
        }

        @Override
        public boolean onTargetSelected(Activity fromActivity, Bundle shareToExtras) {
            return true;
        }
    }
}
