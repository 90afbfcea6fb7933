package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.ui.TFToAccountSendReceiptActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The transfer app started to send a transfer's receipt: once confirmed the receipt is sent and
 * the server's words show.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferReceiptTest {

    private static final String FACADE = "com.alipay.mobileprod.biz.transfer.TransferService.";

    @Before
    public void signIn() {
        AccountService accounts = context().findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the permissions the program's pages ask for, granted as the user does at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void confirmedReceiptIsSent() throws Exception {
        answer(FACADE + "receipt", "{\"resultStatus\":100,\"memo\":\"Receipt sent to Mei\"}");
        Bundle params = new Bundle();
        params.putString("actionType", "sendReceipt");
        params.putString("tradeNo", "T-0042");
        params.putString("title", "Send a receipt");
        params.putString("message", "Tell Mei the money is on its way?");
        context().startApp(null, "09999988", params);
        Intent started = Await.startedActivity(TFToAccountSendReceiptActivity_.class);
        assertEquals(TFToAccountSendReceiptActivity_.class.getName(), started.getComponent().getClassName());
        TFToAccountSendReceiptActivity_ page = Robolectric.buildActivity(TFToAccountSendReceiptActivity_.class, started)
                .setup().get();

        AlertDialog ask = Await.value("the receipt's question", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the receipt is sent", page::isFinishing);
        String shown = ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
        assertTrue(shown, shown != null && shown.contains("Receipt sent to Mei"));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static MicroApplicationContext context() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    private static void answer(String key, String json) throws IOException {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
