package com.alipay.android.phone.discovery.envelope.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The envelope's "complete your details" page shows the real-name form without the overseas
 * entry; leaving it by back hands the caller result code 10.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthPageTest {

    @Test
    public void showsTheFormAndBackReportsNotVerified() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "auth");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Await.startedActivity(RealNameHostActivity.class);

        ActivityNavigator.startActivity(RealNameAuthActivity.class, new Bundle());
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(RealNameAuthActivity.class);
        assertEquals(RealNameAuthActivity.class.getName(), started.getComponent().getClassName());
        RealNameAuthActivity page = Robolectric.buildActivity(RealNameAuthActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(page.findViewById(R.id.btn_ok));
        assertEquals(page.getString(R.string.compelete_info_sub_content),
                ((TextView) page.findViewById(R.id.sub_content_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.overseas_entry).getVisibility());

        page.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(page);
        assertEquals(10, shadow.getResultCode());
    }
}
