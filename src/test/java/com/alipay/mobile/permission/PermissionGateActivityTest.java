package com.alipay.mobile.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.eg.android.AlipayGphone.AlipayLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's start, with the phone and storage permissions not yet granted, opens the
 * permission gate page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateActivityTest {

    @Test
    public void launcherStartOpensThePermissionGate() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(AlipayLogin.class, launch).setup();

        Intent gate = Await.startedActivity(PermissionGateActivity.class);
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(gate, 0).size());

        // nothing here records that the launcher activity started the process, so the gate page
        // lets the start go on and closes
        PermissionGateActivity page = Robolectric.buildActivity(PermissionGateActivity.class, gate).setup().get();
        assertEquals(0, PermissionGate.getInstance().getPermissionGateCountDownLatch().getCount());
        assertTrue(page.isFinishing());
    }
}
