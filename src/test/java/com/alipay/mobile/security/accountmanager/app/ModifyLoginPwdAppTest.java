package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The login password app (20000017, the password setting page's row) hands the police center's
 * change-password page to the security web app (20000111), which opens it in the H5 container.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPwdAppTest {

    @Test
    public void loginPasswordAppOpensThePasswordPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000017", null);
        Intent started = Await.startedActivity(H5Activity.class);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        String url = Await.value("the page's url", () -> page.get().getH5Page() == null ? null : page.get().getH5Page().getUrl());
        assertTrue(url, url.startsWith("https://securitycenter.gateway.example/policecenter.htm?serviceId=wallet_10011&walletVersion="));
    }

    @Test
    public void aSiteLinkedFromThePasswordPageCannotUseTheBridge() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000017", null);
        Intent started = Await.startedActivity(H5Activity.class);
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        H5Page h5Page = Await.value("the page", () -> page.get().getH5Page());
        WebView webView = ((H5WebView) h5Page.getWebView()).getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The user follows a link to another site, which the web view loads itself.
        String link = "https://www.example.com/help.htm";
        assertFalse(client.shouldOverrideUrlLoading(webView, link));
        webView.loadUrl(link);

        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.example.HELP_DONE"));
        // That site's page goes to the security center's bridge url: the plugin takes it, but
        // sends nothing for a page outside the alipay domains.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "https://www.alipay.com/webviewbridge?action=broadcast&androidTopic=com.example.HELP_DONE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }
}
