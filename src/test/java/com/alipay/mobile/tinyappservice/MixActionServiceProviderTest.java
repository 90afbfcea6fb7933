package com.alipay.mobile.tinyappservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tiny app opens in the container's screen: the menu, through the mix action service handed over
 * at the container's start, shows the title bar favorite button and asks whether the signed-in
 * user keeps the app; the server says so, and the button shows the app as a favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class MixActionServiceProviderTest {

    @Test
    public void menuShowsTheAppAsAFavorite() throws Exception {
        LoggerFactory.getLogContext().setUserId("2088000000000001");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.minicenter.keep.isKeep.json").toPath(),
                "{\"success\":true,\"hasKeep\":true}".getBytes(StandardCharsets.UTF_8));
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());

        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/tiny.html");
        bundle.getParams().putString("appId", "2021000000000005");
        bundle.getParams().putString("isTinyApp", "YES");
        h5Service.startPage(null, bundle);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();

        TitleBarRightButtonView buttons = Await.valueWithClock("the favorite button marked", () -> {
            TitleBarRightButtonView shown = (TitleBarRightButtonView) activity.getWindow().getDecorView().findViewWithTag(H5TinyPopMenu.TAG_VIEW);
            return shown != null && "★".contentEquals(shown.getFavorite().getIconfontView().getText()) ? shown : null;
        });
        assertNotNull(buttons);
        assertEquals(View.VISIBLE, buttons.getFavorite().getVisibility());
        assertEquals("★", buttons.getFavorite().getIconfontView().getText().toString());
    }
}
