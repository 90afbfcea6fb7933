package com.alipay.mobile.beehive.video.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's live player goes full screen at the page's request; the back key then leaves full
 * screen (the beehive plugin the container joins at start takes the page's physical back) and the
 * page hears of it; the next back is the page's again. The player element is made as the
 * container's embed view would make it (the container has no list of embed views yet).
 */
@RunWith(RobolectricTestRunner.class)
public class H5BeeVideoPlayerPluginTest {

    @Test
    public void backLeavesThePlayersFullScreen() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout pageArea = new FrameLayout(activity);
        activity.setContentView(pageArea);
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/live.html");
        H5Page page = h5Service.createPage(activity, bundle);

        H5BeeLivePlayerView element = new H5BeeLivePlayerView();
        element.onCreate(activity, page);
        Map<String, String> params = new HashMap<>();
        params.put("id", "live1");
        params.put("data", "{\"src\":\"https://example.com/live.flv\",\"mode\":\"live\"}");
        View player = element.getView(320, 180, "live-player", "live-player", params);
        assertNotNull(player);
        try {
            pageArea.addView(player, new FrameLayout.LayoutParams(320, 180));

            JSONObject full = new JSONObject();
            full.put("direction", 90);
            element.onReceivedMessage("requestFullScreen", full, null);
            BeeVideoPlayerViewWrapper wrapper = (BeeVideoPlayerViewWrapper) player;
            assertTrue(wrapper.isFullScreen());
            assertSame(activity.findViewById(android.R.id.content), player.getParent());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

            assertTrue(H5CoreTarget.dispatch(new H5Event.Builder()
                    .action(H5Plugin.CommonEvents.H5_PAGE_PHYSICAL_BACK).target(page).build(), null));
            ShadowLooper.idleMainLooper();
            assertFalse(wrapper.isFullScreen());
            assertSame(pageArea, player.getParent());
            WebView webView = ((H5WebView) page.getWebView()).getWebView();
            String told = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            assertTrue(String.valueOf(told), told != null && told.contains("nbcomponent.live-player.onFullScreenChange")
                    && told.contains("\"fullScreen\":false"));

            assertFalse(H5CoreTarget.dispatch(new H5Event.Builder()
                    .action(H5Plugin.CommonEvents.H5_PAGE_PHYSICAL_BACK).target(page).build(), null));
        } finally {
            H5BeePlayerFactory.getInstance().destroyView("live-player_live1");
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
    }
}
