package com.alipay.mobile.authlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.authlogin.ui.AliAuthLoginActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The authorization login app, started by its app id with an appKey on no silent list, opens the
 * normal auth login page with the caller's bundle and its start time.
 */
@RunWith(RobolectricTestRunner.class)
public class AliAuthLoginAppTest {

    @Test
    public void authLoginAppOpensTheNormalAuthPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("appKey", "some_app_key");
        context.startApp(null, "20000267", params);
        Intent started = Await.startedActivity(AliAuthLoginActivity_.class);
        assertNotNull(started);
        assertEquals(AliAuthLoginActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("some_app_key", started.getStringExtra("appKey"));
        assertTrue(started.hasExtra("TotalStartTime"));
    }
}
