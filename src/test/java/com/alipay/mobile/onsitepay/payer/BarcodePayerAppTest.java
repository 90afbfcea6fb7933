package com.alipay.mobile.onsitepay.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay.R;
import com.alipay.mobile.onsitepay9.payer.InputPasswordActivity;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.OspTabHostActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay code app (20000056), started by its app id: while the user has not turned the pay code
 * on, it opens the page that turns it on; asked to show a payment's success (as the loop query
 * does when a shop has taken the code), it opens the success page with the paid amount, and the
 * store success page for a store trade.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePayerAppTest {

    private static MicroApplicationContext loggedIn() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        return context;
    }

    @Test
    public void payCodeAppOpensThePayCodeOpeningPage() throws Exception {
        MicroApplicationContext context = loggedIn();
        Bundle params = new Bundle();
        params.putString("source", "20000001");
        context.startApp(null, "20000056", params);

        Intent started = Await.startedActivity(InputPasswordActivity.class);
        assertNotNull(started);
        assertEquals(InputPasswordActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<InputPasswordActivity> page =
                Robolectric.buildActivity(InputPasswordActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        TextView open = page.get().findViewById(R.id.open_btn);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals(page.get().getString(R.string.enable_now), open.getText().toString());
    }

    @Test
    public void payCodeAppShowsThePaySuccessPage() throws Exception {
        MicroApplicationContext context = loggedIn();
        Bundle params = new Bundle();
        params.putString("actionType", "showSuccPage");
        params.putString("source", "loop_query");
        params.putString("return_caller_result",
                "{\"amount\":\"12.50\",\"tradeNo\":\"2026121300001\",\"titleText\":\"Corner shop\"}");
        context.startApp(null, "20000056", params);

        Intent started = Await.startedActivity(PaySuccessActivity.class);
        assertNotNull(started);
        assertEquals(PaySuccessActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PaySuccessActivity> page =
                Robolectric.buildActivity(PaySuccessActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        TextView amount = page.get().findViewById(R.id.real_amount_text);
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals(true, amount.getText().toString().contains("12.50"));
    }

    @Test
    public void payCodeAppShowsTheStorePaySuccessPage() throws Exception {
        MicroApplicationContext context = loggedIn();
        Bundle params = new Bundle();
        params.putString("actionType", "showSuccPage");
        params.putString("source", "loop_query");
        params.putString("return_caller_result", "{\"amount\":\"8.00\",\"tradeNo\":\"2026121300002\","
                + "\"extInfo\":\"{\\\"isLorreZoTrade\\\":true}\"}");
        context.startApp(null, "20000056", params);

        Intent started = Await.startedActivity(LorrezoPaySuccessActivity.class);
        assertNotNull(started);
        assertEquals(LorrezoPaySuccessActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LorrezoPaySuccessActivity> page =
                Robolectric.buildActivity(LorrezoPaySuccessActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        TextView amount = page.get().findViewById(R.id.real_amount_text);
        assertEquals(true, amount.getText().toString().contains("8.00"));
    }

    @Test
    public void turnOnNowTurnsThePayCodeOnAndOpensThePayCode() throws Exception {
        MicroApplicationContext context = loggedIn();
        Bundle params = new Bundle();
        params.putString("source", "20000001");
        context.startApp(null, "20000056", params);
        Intent started = Await.startedActivity(InputPasswordActivity.class);
        assertEquals(InputPasswordActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InputPasswordActivity> page =
                Robolectric.buildActivity(InputPasswordActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        // the user enters the right password in the cashier
        PhoneCashierPaymentResult verified = new PhoneCashierPaymentResult();
        verified.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        verified.setMemo("");
        verified.setResult("");
        PhoneCashierServiceImpl.setNextResult(verified);
        // the server takes the switch (the RPC stand-in's local data, in the running app's files)
        java.io.File answers = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        java.nio.file.Files.write(new java.io.File(answers, "alipay.livetradeprod.soundwave.modifyFacePaySwitch.json").toPath(),
                "{\"success\":true}".getBytes("UTF-8"));
        page.get().findViewById(R.id.open_btn).performClick();

        Intent tabHost = Await.startedActivity(OspTabHostActivity.class);
        assertNotNull(tabHost);
        assertEquals(OspTabHostActivity.class.getName(), tabHost.getComponent().getClassName());
    }

    private static void receivePayResults(MicroApplicationContext context, String dynamicId) {
        Bundle params = new Bundle();
        params.putString(BarcodePayerApp.STANDALONE, BarcodePayerApp.STANDALONE);
        params.putString(BarcodePayerApp.ACTION_KEY, BarcodePayerApp.ACTION_START_RECEIVE_PAY_RESULT);
        params.putString("KEY_DYNAMIC_CODE", dynamicId);
        context.startApp(null, "20000056", params);
        Await.until("the loop query of " + dynamicId, () -> FastStartHelper.getInstance().payCodeService != null
                && dynamicId.equals(FastStartHelper.getInstance().payCodeService.getDynamicId())
                && ServiceLocator.getLoopService().isLoopQuerying());
    }

    @Test
    public void paymentAfterAPreAuthGoesToTheResultPageAsAPayment() throws Exception {
        MicroApplicationContext context = loggedIn();
        // the shop freezes an amount on the first code (pre-auth), then takes a plain payment on the next
        receivePayResults(context, "286500000000000001");
        Intent push = new Intent("com.alipay.longlink.TRANSFER_20000056");
        push.putExtra("payload", "{\"action\":\"fundAuthFreezeSuccess\",\"dynamicId\":\"286500000000000001\","
                + "\"tradeNo\":\"2026121300003\",\"payMoney\":\"30.00\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(push);
        Intent preAuth = Await.startedActivity(PaySuccessActivity.class);
        assertEquals("pre_auth", preAuth.getStringExtra(PaySuccessPageInfo.KEY_PAY_TYPE));

        receivePayResults(context, "286500000000000002");
        push.putExtra("payload", "{\"action\":\"soundWavePaySuccessPush\",\"dynamicId\":\"286500000000000002\","
                + "\"tradeNo\":\"2026121300004\",\"payMoney\":\"12.50\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(push);
        Intent paid = Await.startedActivity(PaySuccessActivity.class);
        assertEquals("normal", paid.getStringExtra(PaySuccessPageInfo.KEY_PAY_TYPE));
    }
}
