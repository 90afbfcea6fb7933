package com.alipay.mobile.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.socialshare.ui.ShareDialogActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share service of the framework's table opens its share dialog page (in the manifest) with
 * the message to share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogServiceTest {

    @Test
    public void shareDialogOpensWithTheMessage() {
        SocialSdkShareService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkShareService.class.getName());
        assertNotNull(service);

        SocialMediaMessage message = new SocialMediaMessage();
        message.title = "A place worth a visit";
        service.showShareDialog(message, null, null);

        Intent page = Await.startedActivity(ShareDialogActivity_.class);
        assertNotNull(page);
        assertEquals(ShareDialogActivity_.class.getName(), page.getComponent().getClassName());
        SocialMediaMessage sent = (SocialMediaMessage) page.getSerializableExtra("socialMediaMessage");
        assertNotNull(sent);
        assertEquals("A place worth a visit", sent.title);
    }
}
