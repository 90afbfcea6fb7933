package com.alipay.mobile.citycard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.HomePageActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.NFCService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The city card app (20000088) on a phone whose NFC is on: the program's own NFC reading is off
 * at first, so the home page asks to turn it on; its "Open" turns it on, and the page in front
 * takes the cards that are read.
 */
@RunWith(RobolectricTestRunner.class)
public class CityCardNfcTest {

    @Test
    public void homePageTurnsTheProgramsNfcReadingOn() throws Exception {
        AccountService accounts = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000014");
        user.setLogonId("card@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // a phone with NFC, switched on
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.NFC");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup();
        // for the signed-in user its start is done here; the pages it starts itself are passed over below
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000088", new Bundle());
        Intent started = Await.startedActivity(HomePageActivity.class);

        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
        AlertDialog dialog = Await.value("the NFC dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(page.getString(CityCardResources.dialog_nfc_is_not_enable_in_wallet), message.getText().toString());
        NFCService nfc = context.findServiceByInterface(NFCService.class.getName());
        assertFalse(nfc.isAlipayNfcEnable(page));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(nfc.isAlipayNfcEnable(page));
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        // the cards read while the page is in front go to the page
        assertEquals(page, shadowOf(adapter).getEnabledActivity());
        assertNotNull(shadowOf(adapter).getIntent());
    }
}
