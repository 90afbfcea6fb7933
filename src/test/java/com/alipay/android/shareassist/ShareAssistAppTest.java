package com.alipay.android.shareassist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share app, started by its app id as the share service does, copies a shared link (type 32)
 * and says so; a share to QZone (type 256) goes to its channel, which fails without its SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAssistAppTest {

    @Test
    public void shareAppCopiesTheLink() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        context.updateActivity(top);

        ShareContent content = new ShareContent();
        content.setUrl("https://share.example/a");
        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 32);
        bundle.putString("biz", "test");
        bundle.putSerializable("share_content", content);
        context.startApp("", "10000012", bundle);
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQZoneShareGoesToItsChannel() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        context.updateActivity(top);

        ShareContent content = new ShareContent();
        content.setUrl("https://share.example/a");
        content.setContent("A page worth a look");
        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 256);
        bundle.putString("biz", "test");
        bundle.putSerializable("share_content", content);
        context.startApp("", "10000012", bundle);
        ShadowLooper.idleMainLooper();

        assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
    }
}
