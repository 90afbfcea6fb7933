package com.alipay.mobile.onsitepay9.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay code app (20000056) with the pay code on: the server's code shows under the bar code in
 * groups of four; when the shop has taken it, the server's push opens the success page with the
 * paid amount.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    /** The server's answer to an operation (the RPC stand-in reads it from the app's files). */
    private static void answer(String operationType, String json) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        folder.mkdirs();
        Files.write(new File(folder, operationType + ".json").toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void payCodeShowsTheCodeAndThenThePayment() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000056");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigUtilBiz.setOnsitepaySwitch("true");
        answer("alipay.livetradeprod.soundWave.getDynamicId",
                "{\"success\":true,\"dynamicId\":\"286512345678901234\"}");

        Bundle params = new Bundle();
        params.putString("source", "20000001");
        context.startApp(null, "20000056", params);
        Intent started = Await.startedActivity(OspTabHostActivity.class);
        assertEquals(OspTabHostActivity.class.getName(), started.getComponent().getClassName());
        OspTabHostActivity page = Robolectric.buildActivity(OspTabHostActivity.class, started).setup().get();

        Fragment barcode = page.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        TextView code = (TextView) barcode.getView().findViewById(OnsitePayResources.IdRes2.barcode_text);
        Await.until("the pay code", () -> code.getText().length() > 0);
        assertEquals("2865 1234 5678 9012 34", code.getText().toString());

        // the shop scans the code and takes the payment: the server's push over the long link
        Intent push = new Intent("com.alipay.longlink.TRANSFER_20000056");
        push.putExtra("payload", "{\"action\":\"soundWavePaySuccessPush\",\"dynamicId\":\"286512345678901234\","
                + "\"tradeNo\":\"2026121500056\",\"payMoney\":\"23.40\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(push);
        Intent success = Await.startedActivity(PaySuccessActivity.class);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity successPage = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        TextView amount = successPage.findViewById(OnsitePayResources.IdRes2.real_amount_text);
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("23.40"));
    }
}
