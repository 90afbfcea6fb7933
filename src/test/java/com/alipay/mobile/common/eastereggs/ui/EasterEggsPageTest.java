package com.alipay.mobile.common.eastereggs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.phone.mobilesdk.eastereggs.api.R;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The network easter eggs, opened by class name in a running app as the about page opens them:
 * the main page's rows show their words and open the net diagnosis and the http-dns pages, which show.
 */
@RunWith(RobolectricTestRunner.class)
public class EasterEggsPageTest {

    @Test
    public void eggRowsOpenTheirPages() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        context.startApp(null, "20000725", null);
        ShadowLooper.idleMainLooper();
        app.clearNextStartedActivities();
        context.startActivity(context.getTopApplication(), EasterEggsActivity.class.getName());
        Intent started = Await.startedActivity(EasterEggsActivity.class);
        assertNotNull(started);
        EasterEggsActivity eggs = Robolectric.buildActivity(EasterEggsActivity.class, started).setup().get();
        assertFalse(eggs.isFinishing());
        // the rows' words are the bundle's own strings (its byte 0x1b is shared with other modules)
        assertEquals("Network diagnosis",
                ((APTableView) eggs.findViewById(R.id.easter_eggs_net_diagnose_tbv)).getLeftText());

        assertTrue(eggs.findViewById(R.id.easter_eggs_net_diagnose_tbv).performClick());
        Intent diagnose = Await.startedActivity(NetDiagnoseActivity.class);
        assertEquals(NetDiagnoseActivity.class.getName(), diagnose.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(NetDiagnoseActivity.class, diagnose).setup().get().isFinishing());

        assertTrue(eggs.findViewById(R.id.easter_eggs_httpdns_tbv).performClick());
        Intent httpdns = Await.startedActivity(HttpdnsActivity.class);
        assertEquals(HttpdnsActivity.class.getName(), httpdns.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(HttpdnsActivity.class, httpdns).setup().get().isFinishing());
    }
}
