package com.alipay.mobile.about.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.mobile.about.ui.AboutMainActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The about app, started by its app id, opens the about page: it shows the client's version and
 * the copyright line with this year in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    @Test
    public void aboutAppShowsTheVersionAndCopyright() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "10000110", null);

        Intent started = Await.startedActivity(AboutMainActivity_.class);
        assertNotNull(started);
        assertEquals(AboutMainActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<AboutMainActivity_> page = Robolectric.buildActivity(AboutMainActivity_.class, started).setup();
        assertFalse(page.get().isFinishing());
        String version = ((TextView) page.get().findViewById(R.id.about_version_view)).getText().toString();
        assertTrue(version, version.startsWith("Version "));
        String copyright = ((TextView) page.get().findViewById(R.id.about_copyright_view1)).getText().toString();
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertTrue(copyright, copyright.contains(year) && !copyright.contains("#endYear"));
    }
}
