package com.alipay.android.phone.wallet.sharetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.ui.SendTextTokenActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The share token service, found through the framework by its interface, shares a text token:
 * the message with the signed token goes to the clipboard and the send page opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTokenServiceTest {

    @Test
    public void sharedTokenGoesToTheClipboardAndTheSendPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ShareTokenService service = (ShareTokenService) context.findServiceByInterface(ShareTokenService.class.getName());
        assertNotNull(service);

        service.shareToken("Gift", "Copy this: ", "ABCD1234", " and open the app");
        ShadowLooper.idleMainLooper();

        String signed = service.getVerifiedToken("ABCD1234");
        assertTrue(signed.startsWith("ABCD1234"));
        String content = "Copy this: " + signed + " and open the app";
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent started = Await.startedActivity(SendTextTokenActivity.class);
        assertNotNull(started);
        assertEquals(SendTextTokenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(content, started.getStringExtra("extra_share_content"));
        assertEquals("ABCD1234", started.getStringExtra("extra_share_token"));
    }
}
