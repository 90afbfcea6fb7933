package com.alipay.mobile.onsitepay.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.wallet.buscode.BusCodeActivity;
import com.alipay.mobile.framework.Await;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay.R;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld_;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay code in its host (20000992), started from the launcher in front: asked to show a
 * payment's success it opens the success page; with the pay code on it shows the barcode pay
 * fragment in the launcher's container, and its bus code tab opens the bus code app.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePayerFragmentAppTest {

    /** A logged-in user who may log in again by himself and the launcher in front, as when the home page starts the pay code. */
    private static Activity launcherInFront() {
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup().get();
        // for the signed-in user its start is done here; the pages it starts itself are passed over below
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launcher;
    }

    @Test
    public void payCodeInHostShowsThePaySuccessPage() throws Exception {
        launcherInFront();
        Bundle params = new Bundle();
        params.putString("actionType", "showSuccPage");
        params.putString("source", "loop_query");
        params.putString("return_caller_result", "{\"amount\":\"6.60\",\"tradeNo\":\"2026121400001\"}");
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000992", params);

        Intent started = Await.startedActivity(PaySuccessActivity.class);
        assertNotNull(started);
        assertEquals(PaySuccessActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PaySuccessActivity> page = Robolectric.buildActivity(PaySuccessActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        TextView amount = page.get().findViewById(R.id.real_amount_text);
        assertTrue(amount.getText().toString().contains("6.60"));
    }

    @Test
    public void payCodeInHostShowsTheBarcodePayFragment() throws Exception {
        FragmentActivity launcher = (FragmentActivity) launcherInFront();
        ConfigUtilBiz.setOnsitepaySwitch("true");
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000992", new Bundle());

        Fragment barcode = Await.value("the barcode fragment", () -> {
            Fragment found = null;
            for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
                found = f instanceof BarcodePayLiteFragmentOld_ ? f : found;
            }
            return found;
        });
        assertNotNull(barcode);
        assertTrue(barcode.isResumed());
        assertNotNull(barcode.getView());
        // in the launcher's container of the apps shown over it
        View container = (View) barcode.getView().getParent();
        assertEquals(launcher.getResources().getIdentifier("launcher_fagment", "id", launcher.getPackageName()), container.getId());
    }

    @Test
    public void busCodeTabOpensTheBusCodeApp() throws Exception {
        FragmentActivity launcher = (FragmentActivity) launcherInFront();
        ConfigUtilBiz.setOnsitepaySwitch("true");
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        switches.busQrCodeSwitch = true;
        ConfigUtilBiz.writeOspSwitches(switches);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000992", new Bundle());
        Fragment barcode = Await.value("the barcode fragment", () -> {
            for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
                if (f instanceof BarcodePayLiteFragmentOld_ && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });

        // the tabs: pay code, bus code, scan ...
        ViewGroup tabs = (ViewGroup) barcode.getView().findViewById(R.id.osp_tabs);
        assertEquals("buscode", tabs.getChildAt(1).getTag());
        tabs.getChildAt(1).performClick();
        Intent page = Await.startedActivity(BusCodeActivity.class);
        assertEquals("onsitePay", page.getStringExtra("source"));
    }
}
