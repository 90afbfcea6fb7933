package com.alipay.mobile.socialshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
 * A caller choosing whom to share with (the share service's choose page) opens the share entry page: the title bar says
 * where it goes, the search box and the recent chats list stand, headed by the row that opens
 * the contact list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryTest {

    @Test
    public void choosePageOpensTheShareEntry() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkShareService service = context.findServiceByInterface(SocialSdkShareService.class.getName());
        SocialMediaMessage message = new SocialMediaMessage();
        message.title = "A place worth a visit";
        service.openSharePage(message, null, new Picked());

        Intent started = Await.startedActivity(ShareEntryActivity_.class);
        assertNotNull(started);
        assertEquals(ShareEntryActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<ShareEntryActivity_> page = Robolectric.buildActivity(ShareEntryActivity_.class, started).setup();
        ShareEntryActivity_ entry = page.get();
        ShadowLooper.idleMainLooper();
        assertFalse(entry.isFinishing());
        assertEquals(entry.getString(R.string.text_share_title), entry.titleBar.getTitleText().getText().toString());
        assertNotNull(entry.multiChooseWidget.getmSearchBarInputBox());
        assertNotNull(entry.contactList.findViewById(R.id.open_contact_list));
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
