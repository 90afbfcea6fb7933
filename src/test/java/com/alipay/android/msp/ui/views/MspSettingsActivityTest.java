package com.alipay.android.msp.ui.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The cashier's settings: the settings app sends the cashier a settings order, which opens the
 * settings business and its page; the page shows the main settings page, whose title opens the
 * deduct page over it; the back key leaves the deduct page, then ends the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MspSettingsActivityTest {

    @Test
    public void settingsAppOpensTheSettingsPages() throws Exception {
        Bundle params = new Bundle();
        params.putString("user_id", "2088000000000002");
        params.putString("extern_token", "tok");
        params.putString("loginId", "user@example.com");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000024", params);

        Intent started = Await.startedActivity(MspSettingsActivity.class);
        assertNotNull(started);
        int bizId = started.getIntExtra("CallingPid", 0);
        assertNotNull(MspContextManager.getInstance().getTradeContextByBizId(bizId));

        ActivityController<MspSettingsActivity> controller = Robolectric.buildActivity(MspSettingsActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        MspSettingsActivity page = controller.get();
        assertFalse(page.isFinishing());
        assertTrue(page.getCurrentFragment() instanceof MspSettingsMainFragment);
        MspBaseFragment main = page.getCurrentFragment();
        assertNotNull(main.getView());

        // the title row opens the deduct page (a tap a second after the last one counts)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.getView().findViewById(R.id.mB).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getCurrentFragment() instanceof MspSettingsDeductFragment);
        assertNotNull(page.getCurrentFragment().getView().findViewById(R.id.mI));
        assertTrue(main.isHidden());

        // back leaves the deduct page for the main page; back again ends the settings
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isHidden());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertNull(MspContextManager.getInstance().getTradeContextByBizId(bizId));
    }
}
