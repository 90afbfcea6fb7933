package com.alipay.android.phone.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.android.phone.barcode.BarcodeAuthMainActivity;
import com.alipay.android.phone.barcode.BarcodeService;
import com.alipay.android.phone.barcode.IAlipayBarcode;
import com.alipay.android.phone.barcode.IAlipayBarcode$Stub;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A bound watch asks the watch pay code service for the user's authorization: the service opens
 * its link to the auth app (20000874), whose sign-in page hands the watch's auth info to the
 * cashier; the cashier answers 9000 with an auth code, and the watch gets success with that code
 * as the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeAuthAppTest {

    @Test
    public void watchAuthGoesThroughTheSignInPageToTheCashier() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000018");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the cashier grants the authorization: its result string carries the auth code
        PhoneCashierPaymentResult granted = new PhoneCashierPaymentResult();
        granted.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        granted.setResult("success=\"true\"&auth_code=\"WA-R2-18\"&result_code=\"200\"");
        PhoneCashierServiceImpl.setNextResult(granted);

        Intent bind = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BarcodeService.class));
        IBinder binder = Robolectric.buildService(BarcodeService.class, bind).create().get().onBind(bind);
        IAlipayBarcode barcode = IAlipayBarcode$Stub.asInterface(binder);
        Map<String, String> params = new HashMap<>();
        params.put("auth_info", "partner=\"2088000000000777\"&device=\"watch\"");
        params.put("sdk_version", "200");
        FutureTask<String> auth = new FutureTask<>(() -> barcode.execBarcodeBiz(1, params));
        new Thread(auth, "watch").start();

        // the service's link to the auth app, handled by the program's scheme service
        Intent link = Await.startedAction(Intent.ACTION_VIEW);
        assertEquals("20000874", link.getData().getQueryParameter("appId"));
        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(link.getData());
        Intent page = Await.startedActivity(BarcodeAuthMainActivity.class);
        assertEquals(BarcodeAuthMainActivity.class.getName(), page.getComponent().getClassName());
        BarcodeAuthMainActivity signIn = Robolectric.buildActivity(BarcodeAuthMainActivity.class, page).setup().get();

        String answer = Await.value("the watch's answer", () -> {
            try {
                return auth.isDone() ? auth.get() : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("success", new JSONObject(answer).getString("result"));
        assertEquals("WA-R2-18", new JSONObject(answer).getString("auth_code"));
        assertTrue(signIn.isFinishing());
    }
}
