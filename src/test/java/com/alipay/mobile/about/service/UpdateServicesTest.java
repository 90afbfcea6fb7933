package com.alipay.mobile.about.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.mobile.about.ui.AboutMainActivity_;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update service, given a single upgrade reminder while a page is open, shows the upgrade
 * dialog over it; "next time" closes it, and the same reminder is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServicesTest {

    @Test
    public void reminderShowsOnceAndNextTimePutsItOff() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "10000110", null);
        Intent started = Await.startedActivity(AboutMainActivity_.class);
        assertNotNull(started);
        Robolectric.buildActivity(AboutMainActivity_.class, started).setup();

        UpdateServices updateServices = context.findServiceByInterface(UpdateServices.class.getName());
        assertNotNull(updateServices);
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.resultStatus = 202;
        res.upgradeVersion = "99.0.0";
        res.newestVersion = "99.0.0";
        res.downloadURL = "https://download.invalid/client.apk";
        res.fullMd5 = "0123456789abcdef0123456789abcdef";
        res.guideTitle = "Version 99 is out";
        res.guideMemo = "Line one\\nLine two";
        updateServices.updateRpcRes(res);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Version 99 is out", ((TextView) dialog.findViewById(R.id.update_title_tv)).getText().toString());
        assertEquals("Line one\nLine two", ((TextView) dialog.findViewById(R.id.update_msg_tv)).getText().toString());
        TextView later = dialog.findViewById(R.id.update_cancel_tv);
        assertEquals("Next time", later.getText().toString());
        later.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        updateServices.updateRpcRes(res);
        ShadowLooper.idleMainLooper();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
